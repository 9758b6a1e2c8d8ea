/*
 * Wraps a view added straight to the activity's WindowManager as a small centred window. It is set
 * up through chained setters and then shown. setView must come before setText and
 * setOnClickListener, which search inside the inflated view. show adds or updates the window and,
 * when a duration is set, arms a main-thread timer. Both the timer and cancel remove the window,
 * but only the timer calls the cancel listener, and isShow keeps addView and removeView paired.
 */
package com.m3839.fcm.sdk.internal.widget;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 显示在 activity 之上的悬浮窗，设置时长后到时自动关闭
 */
public class HykbFloatView {
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private View view;
    /**
     * Milliseconds before the float closes itself, as passed to postDelayed. A value of 0 or less
     * leaves the window up until cancel is called.
     */
    private int duration;
    private boolean isShow;
    private OnCancelListener cancelListener;

    /**
     * 到时自动关闭
     */
    private final Runnable autoCancel = new Runnable() {
        @Override
        public void run() {
            cancel();
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        }
    };

    public HykbFloatView(Activity activity) {
        this.activity = activity;
        windowManager = activity.getWindowManager();
        params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // TYPE_APPLICATION is also how the tests tell these floats apart from activity windows.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        // Not focusable, so keys and the soft keyboard stay with the activity. Not touch modal, so
        // touches outside the float reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    }

    public HykbFloatView setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public HykbFloatView setView(int layoutId) {
        view = LayoutInflater.from(activity).inflate(layoutId, null);
        return this;
    }

    public HykbFloatView setXOffset(int x) {
        params.x = x;
        return this;
    }

    public HykbFloatView setYOffset(int y) {
        params.y = y;
        return this;
    }

    public HykbFloatView setText(int viewId, CharSequence text) {
        ((TextView) view.findViewById(viewId)).setText(text);
        return this;
    }

    public <V extends View> HykbFloatView setOnClickListener(int viewId, final OnClickListener<V> listener) {
        view.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                // The caller chooses V and nothing checks it here. A V that does not match the
                // view's class fails with ClassCastException only once the value is used as V.
                listener.onClick(HykbFloatView.this, (V) v);
            }
        });
        return this;
    }

    public HykbFloatView setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    /**
     * 显示，已显示时更新；有时长时重新计时
     */
    public HykbFloatView show() {
        if (isShow) {
            update();
        } else {
            windowManager.addView(view, params);
            isShow = true;
        }
        if (duration > 0) {
            // Removing the pending close first keeps only one armed, so calling show again
            // restarts the full duration.
            handler.removeCallbacks(autoCancel);
            handler.postDelayed(autoCancel, duration);
        }
        return this;
    }

    /**
     * 移除悬浮窗，不回调 OnCancelListener
     */
    public void cancel() {
        handler.removeCallbacks(autoCancel);
        // When the window is not showing, cancel only drops the timer, so repeat calls do nothing
        // more.
        if (isShow) {
            windowManager.removeView(view);
            isShow = false;
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void update() {
        if (isShow) {
            windowManager.updateViewLayout(view, params);
        }
    }
}
