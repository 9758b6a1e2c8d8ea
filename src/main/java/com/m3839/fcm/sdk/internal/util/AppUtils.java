/*
 * Tells whether the app has no foreground process by scanning the running processes' package lists
 * for its own package name.
 */
package com.m3839.fcm.sdk.internal.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class AppUtils {

    /**
     * 应用是否处于后台：没有本应用的进程在前台运行
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // No process list at all counts as background.
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only IMPORTANCE_FOREGROUND counts, so a cached process of this package still reads
            // as background. The tests fake a paused game this way.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.pkgList != null) {
                for (String pkg : process.pkgList) {
                    if (pkg.equals(context.getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
