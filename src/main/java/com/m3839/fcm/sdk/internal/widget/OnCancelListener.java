/*
 * Called once a float's timer has closed it.
 */
package com.m3839.fcm.sdk.internal.widget;

/**
 * 悬浮窗到时自动关闭的回调
 */
public interface OnCancelListener {

    void onCancel();
}
