package com.m3839.fcm.sdk.internal.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts delayed work onto the main thread through one shared Handler bound to the main looper,
 * whatever thread the caller is on.
 */
public final class HandlerUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 延时 delayMillis 毫秒后在主线程执行
     */
    public static void runPostDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
