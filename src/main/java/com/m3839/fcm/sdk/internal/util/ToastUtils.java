/*
 * Shows a short toast with the given text.
 */
package com.m3839.fcm.sdk.internal.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
