/*
 * Holds a PIN of at most four characters. addPassword and deleteLastPassword edit the end of the
 * text, and a watcher reports every change to one listener: full at length four, changed at any
 * other length.
 */
package com.m3839.fcm.sdk.internal.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 密码输入框，最多 4 位数字
 */
public class PasswordEditText extends EditText {
    private static final int PASSWORD_LENGTH = 4;
    private PasswordFullListener listener;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                String password = s.toString();
                // Every change is reported, deletes and clearing to "" included, so the listener
                // also sees the text shrink. Exactly 4 characters go to passwordFull and any other
                // length goes to passwordChanged.
                if (password.length() == PASSWORD_LENGTH) {
                    listener.passwordFull(password);
                } else {
                    listener.passwordChanged(password);
                }
            }
        });
    }

    public void addPassword(String digit) {
        // A fifth digit is ignored: with "1234" showing, adding "5" leaves "1234". The cap applies
        // only to this method, not to text set by other means.
        if (length() < PASSWORD_LENGTH) {
            append(digit);
        }
    }

    public void deleteLastPassword() {
        if (length() > 0) {
            // Removes the last character. On empty text it does nothing.
            getText().delete(length() - 1, length());
        }
    }

    public void setOnPasswordFullListener(PasswordFullListener listener) {
        this.listener = listener;
    }

    public interface PasswordFullListener {
        /**
         * 输满 4 位
         */
        void passwordFull(String password);

        /**
         * 其他变化
         */
        void passwordChanged(String password);
    }
}
