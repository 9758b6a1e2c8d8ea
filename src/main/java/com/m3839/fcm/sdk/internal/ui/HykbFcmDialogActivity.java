/*
 * Shows a notice dialog with three texts. One text opens HykbFcmModeActivity, and another finishes
 * the dialog and reports a UI-dismiss code to the listener held by HykbFcmManager. Key presses
 * never reach the default Activity handling. On API level 26 only, before super.onCreate, it uses
 * reflection to check whether the window theme is translucent or floating. If it is, it clears the
 * requested screen orientation in the activity's own ActivityInfo.
 */
package com.m3839.fcm.sdk.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.m3839.fcm.sdk.internal.constant.HykbCodeConstant;
import com.m3839.fcm.sdk.internal.constant.HykbStringConstant;
import com.m3839.fcm.sdk.internal.core.HykbFcmManager;
import com.m3839.fcm.sdk.internal.util.ResourcesUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HykbFcmDialogActivity extends HykbBaseActivity {

    private TextView contentTv, fcmTv, knowTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This must run before super.onCreate, because on API 26 that call rejects a fixed
        // orientation for a translucent or floating window. On other API levels both reflective
        // calls are skipped.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {//8.0
            if (isTranslucentOrFloating()) {
                fixOrientation();
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtils.getLayoutId(this, "hykb_activity_fcm_dialog"));

        initView();
        initListener();
    }

    private void initView() {
        contentTv = findViewById(ResourcesUtils.getId(this, "tv_content"));
        fcmTv = findViewById(ResourcesUtils.getId(this, "tv_fcm"));
        knowTv = findViewById(ResourcesUtils.getId(this, "tv_know"));

        contentTv.setText(HykbStringConstant.HYKB_FCM_CONTENT);
        fcmTv.setText(HykbStringConstant.HYKB_FCM_ENTER);
        knowTv.setText(HykbStringConstant.HYKB_FCM_KNOW);
    }

    private void initListener() {
        fcmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HykbFcmDialogActivity.this, HykbFcmModeActivity.class);
                // The dialog stays open beneath the mode screen. Only the other button finishes
                // it.
                startActivity(intent);
            }
        });

        knowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish() only schedules teardown, so the listener is notified while this
                // activity still exists.
                HykbFcmManager.getInstance().getListener().onFcm(HykbCodeConstant.HYKB_CODE_FCM_UI_DISMISS, HykbCodeConstant.HYKB_MSG_FCM_UI_DISMISS);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so the default Activity key handling,
        // including the back key, never runs for this dialog.
        return false;
    }

    /**
     * 反射hook isTranslucentOrFloating 判断透明或者dialog
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the hidden Window styleable index array and obtains this activity's theme
            // values for it. It then passes them to the hidden static
            // ActivityInfo.isTranslucentOrFloating. Any reflection failure is logged and yields
            // false, so fixOrientation is then skipped.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * 反射修改 Activity 的 mActivityInfo，将屏幕方向设为未指定
     */
    private boolean fixOrientation() {
        try {
            // Changes the ActivityInfo held in Activity's private mActivityInfo field in place. On
            // failure the stack trace is logged and false is returned, and onCreate ignores that
            // result.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
