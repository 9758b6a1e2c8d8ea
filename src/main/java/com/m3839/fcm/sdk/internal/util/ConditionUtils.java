/*
 * Debounces taps with one shared static clock, so every call counts as a tap.
 */
package com.m3839.fcm.sdk.internal.util;

import android.os.SystemClock;

public final class ConditionUtils {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * Starting at -500 makes the first call's delta at least 500, so the first call never counts
     * as a repeat.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * 是否快速重复点击：距上一次点击不足 500 毫秒
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long delta = time - lastClickTime;
        lastClickTime = time;
        return delta >= 0 && delta < MIN_CLICK_DELAY_TIME;
    }
}
