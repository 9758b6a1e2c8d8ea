/*
 * Click callback that also hands over the float, so the handler can cancel it.
 */
package com.m3839.fcm.sdk.internal.widget;

import android.view.View;

/**
 * 悬浮窗内控件的点击回调
 */
public interface OnClickListener<V extends View> {

    void onClick(HykbFloatView floatView, V view);
}
