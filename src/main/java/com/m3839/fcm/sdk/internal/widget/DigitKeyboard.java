/*
 * Builds a four-row, three-column digit pad in code and reports taps to one listener. Digit keys
 * pass their label string, and the delete key makes a separate call. Callers also feed it key
 * events, so that back hides the pad first while it is visible.
 */
package com.m3839.fcm.sdk.internal.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3839.fcm.sdk.internal.util.ScreenUtils;

/**
 * 数字键盘：0 到 9 和删除键
 */
public class DigitKeyboard extends LinearLayout {
    private static final String KEY_DELETE = "删除";
    /**
     * The empty label at index 9 is a blank spacer under 7, which puts 0 under 8. createKey gives
     * the spacer no background and no click handler.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", KEY_DELETE};
    private static final int COLUMNS = 3;
    private DigitKeyboardClickListener listener;

    public DigitKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The grey parent shows through the 1 dp margins around each key and reads as grid lines.
        setBackgroundColor(Color.parseColor("#D0D0D0"));
        int margin = ScreenUtils.dip2px(context, 1);
        LinearLayout row = null;
        // A new 50 dp row starts at every multiple of COLUMNS: indexes 0, 3, 6 and 9 open rows,
        // giving four rows. Each key has width 0 and weight 1, so the three keys share a row
        // equally.
        for (int i = 0; i < KEYS.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context, 50)));
            }
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(margin, margin, margin, margin);
            row.addView(createKey(context, KEYS[i]), params);
        }
    }

    private TextView createKey(Context context, final String key) {
        TextView keyView = new TextView(context);
        keyView.setText(key);
        keyView.setGravity(Gravity.CENTER);
        keyView.setTextSize(20);
        keyView.setTextColor(Color.parseColor("#222222"));
        if (key.isEmpty()) {
            return keyView;
        }
        keyView.setBackgroundColor(KEY_DELETE.equals(key) ? Color.parseColor("#EEEEEE") : Color.WHITE);
        keyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped.
                if (listener == null) {
                    return;
                }
                if (KEY_DELETE.equals(key)) {
                    listener.delete();
                } else {
                    listener.click(key);
                }
            }
        });
        return keyView;
    }

    public void setOnDigitKeyboardClickListener(DigitKeyboardClickListener listener) {
        this.listener = listener;
    }

    /**
     * 键盘显示时返回键隐藏键盘
     *
     * @return true 表示已处理该按键
     */
    public boolean dispatchKeyEventInFullScreen(KeyEvent event) {
        // A back press arrives as a down event and an up event. The first one, while the pad is
        // visible, hides it and is consumed. The second finds the pad gone and returns false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && getVisibility() == VISIBLE) {
            setVisibility(GONE);
            return true;
        }
        return false;
    }

    public interface DigitKeyboardClickListener {
        void click(String digit);

        void delete();
    }
}
