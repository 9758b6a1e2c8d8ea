/*
 * Shows the integration a game needs: build a HykbFcmSDKConfig with a contact, daily hours and a
 * night window, call init with the host activity and a listener, and call destroy when the
 * activity goes away. The listener closes the game when the SDK reports the exit code.
 */
package com.m3839.fcm.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.m3839.fcm.sdk.HykbFcmSDK;
import com.m3839.fcm.sdk.HykbFcmSDKConfig;
import com.m3839.fcm.sdk.IHykbFcmListener;
import com.m3839.fcm.sdk.internal.constant.HykbCodeConstant;

/**
 * Example game: starts the youth-mode SDK the way a game does.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HykbFcmSDKConfig config = new HykbFcmSDKConfig();
        config.setContact("service@example.com");
        config.setNormalPlayTime(1.5F);
        config.setHolidayPlayTime(3);
        config.setNightStartTime("22");
        config.setNightEndTime("8");
        // init runs in onCreate, so the SDK starts with the game's first screen. The listener logs
        // every code it receives.
        HykbFcmSDK.getInstance().init(this, config, new IHykbFcmListener() {
            @Override
            public void onFcm(int code, String message) {
                Log.i("ExampleGame", "onFcm " + code + " " + message);
                if (code == HykbCodeConstant.HYKB_CODE_EXIT_GAME) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the init in onCreate, so each game activity starts and ends the SDK once.
        HykbFcmSDK.getInstance().destroy();
        super.onDestroy();
    }
}
