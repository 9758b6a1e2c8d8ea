/*
 * Exposes the SDK through one lazily created singleton. init hands the game's activity, config and
 * listener to HykbFcmManager and then picks the first step. destroy passes straight to the
 * manager.
 */
package com.m3839.fcm.sdk;

import android.app.Activity;
import android.content.Intent;

import com.m3839.fcm.sdk.internal.core.HykbFcmManager;
import com.m3839.fcm.sdk.internal.ui.HykbFcmDialogActivity;

/**
 * 防沉迷 SDK 入口
 */
public class HykbFcmSDK {
    private HykbFcmSDK() {
    }

    //懒汉单例
    private static class SingletonHolder {
        private final static HykbFcmSDK INSTANCE = new HykbFcmSDK();
    }

    //获取单例
    public static HykbFcmSDK getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 初始化：青少年模式未开启时弹出提示，已开启且今日还有时长时继续计时
     */
    public void init(Activity activity, HykbFcmSDKConfig config, IHykbFcmListener listener) {
        HykbFcmManager manager = HykbFcmManager.getInstance();
        manager.initFcmConfig(activity, config, listener);
        // When the status is on but getFcmNotTime is true, neither branch runs, so init itself
        // starts no countdown.
        if (!manager.getFcmStatus()) {
            activity.startActivity(new Intent(activity, HykbFcmDialogActivity.class));
        } else if (!manager.getFcmNotTime()) {
            manager.startFcm(manager.getRemainingTime());
        }
    }

    public void destroy() {
        HykbFcmManager.getInstance().destroy();
    }
}
