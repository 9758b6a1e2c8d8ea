/*
 * Base for SDK screens: each instance is registered with ActivityStackManager for as long as it
 * lives, so stack-wide closing reaches it.
 */
package com.m3839.fcm.sdk.internal.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.m3839.fcm.sdk.internal.core.ActivityStackManager;

/**
 * SDK 界面基类，创建时入栈，销毁时出栈
 */
public class HykbBaseActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
