/*
 * Writes info-level messages to Android's log under the caller's tag.
 */
package com.m3839.fcm.sdk.internal.util;

import android.util.Log;

public final class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
