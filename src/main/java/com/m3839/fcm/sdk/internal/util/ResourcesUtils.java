/*
 * Looks up resource ids by name and type in the app's own package at run time. getIdentifier
 * returns 0 when no resource of that name exists, so callers get 0 rather than an error.
 */
package com.m3839.fcm.sdk.internal.util;

import android.content.Context;

/**
 * 按名称查找资源，资源合并进游戏包后仍能找到
 */
public final class ResourcesUtils {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
