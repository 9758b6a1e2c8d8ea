/*
 * Callback that receives the SDK's result codes with their messages.
 */
package com.m3839.fcm.sdk;

/**
 * 防沉迷回调，code 见 HykbCodeConstant（1000 到 1004）
 */
public interface IHykbFcmListener {

    void onFcm(int code, String message);
}
