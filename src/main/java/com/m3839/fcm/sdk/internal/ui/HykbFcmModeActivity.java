/*
 * Shows the mode screen in one of three states chosen from intent extras: mode on in the day, mode
 * on at night, or mode off. Each state sets the title, a content text filled from HykbFcmManager's
 * time values, and which buttons appear. Most button clicks open HykbPasswordActivity with a set,
 * modify or close action. When the mode is on at night, a click instead tears down the SDK,
 * reports an exit code and finishes every tracked activity. At night the close icon is hidden and
 * the back key is blocked. Other exits go through finishEx, which requests the pop-up once for a
 * newly opened screen.
 */
package com.m3839.fcm.sdk.internal.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.m3839.fcm.sdk.HykbFcmSDK;
import com.m3839.fcm.sdk.internal.constant.HykbCodeConstant;
import com.m3839.fcm.sdk.internal.constant.HykbParamConstant;
import com.m3839.fcm.sdk.internal.constant.HykbStringConstant;
import com.m3839.fcm.sdk.internal.core.ActivityStackManager;
import com.m3839.fcm.sdk.internal.core.HykbFcmManager;
import com.m3839.fcm.sdk.internal.util.ConditionUtils;
import com.m3839.fcm.sdk.internal.util.ResourcesUtils;

public class HykbFcmModeActivity extends HykbBaseActivity {

    private ImageView closeBtn;
    private TextView titleTv, contentTv, openFcmTv, closeFcmTv;
    /**
     * All three flags come from intent extras read in onCreate and default to false when absent.
     */
    private boolean isOpenFcm, isNightMode, isNewFcm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtils.getLayoutId(this, "hykb_activity_fcm_mode"));
        isOpenFcm = getIntent().getBooleanExtra(HykbParamConstant.HYKB_KEY_FCM_IS_OPEN, false);
        isNightMode = getIntent().getBooleanExtra(HykbParamConstant.HYKB_KEY_IS_NIGHT_MODE, false);
        isNewFcm = getIntent().getBooleanExtra(HykbParamConstant.HYKB_KEY_FCM_NEW, false);

        // The flags must be read before these two calls, because both of them branch on the flags.
        initView();
        initListener();
    }

    private void initView() {
        closeBtn = findViewById(ResourcesUtils.getId(this, "btn_close"));
        titleTv = findViewById(ResourcesUtils.getId(this, "tv_title"));
        contentTv = findViewById(ResourcesUtils.getId(this, "tv_content"));
        openFcmTv = findViewById(ResourcesUtils.getId(this, "tv_open_fcm"));
        closeFcmTv = findViewById(ResourcesUtils.getId(this, "tv_close_fcm"));

        // The states map as follows. Open in the day gives the modify-password and close buttons.
        // Open at night gives the exit-game and close buttons. Not open gives only the open
        // button, whatever isNightMode is.
        if (isOpenFcm && !isNightMode) {//开启青少年并且不是夜间模式
            titleTv.setText(HykbStringConstant.HYKB_FCM_MODE_OPEN_TITLE);
            // diffFcm() picks the template. When true, it fills four values: holiday time, normal
            // time, night start and night end. Otherwise it fills three values: normal time and
            // the night window.
            String contentStr = HykbFcmManager.getInstance().diffFcm() ? getFormatString(HykbStringConstant.HYKB_FCM_MODE_OPEN_CONTENT, HykbFcmManager.getInstance().getHolidayPlayTime(),
                    HykbFcmManager.getInstance().getNormalPlayTime(),
                    HykbFcmManager.getInstance().getNightStartTime(),
                    HykbFcmManager.getInstance().getNightEndTime())
                    : getFormatString(HykbStringConstant.HYKB_FCM_MODE_OPEN_CONTENT_EX,
                    HykbFcmManager.getInstance().getNormalPlayTime(),
                    HykbFcmManager.getInstance().getNightStartTime(),
                    HykbFcmManager.getInstance().getNightEndTime());

            contentTv.setText(contentStr);
            openFcmTv.setText(HykbStringConstant.HYKB_FCM_MODE_MODIFY_PASSWORD_BUTTON);
            closeFcmTv.setText(HykbStringConstant.HYKB_FCM_MODE_CLOSE_BUTTON);
            closeFcmTv.setVisibility(View.VISIBLE);
        } else if (isOpenFcm) {
            titleTv.setText(HykbStringConstant.HYKB_FCM_NIGHT_MODE_TITLE);
            String contentStr = getFormatString(HykbStringConstant.HYKB_FCM_NIGHT_MODE_CONTENT, HykbFcmManager.getInstance().getNightStartTime(), HykbFcmManager.getInstance().getNightEndTime());
            contentTv.setText(contentStr);

            openFcmTv.setText(HykbStringConstant.HYKB_FCM_EXIT_GAME);
            closeFcmTv.setText(HykbStringConstant.HYKB_FCM_MODE_CLOSE_BUTTON);
            closeFcmTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setText(HykbStringConstant.HYKB_FCM_MODE_TITLE);
            // In the off state the text shows today's play time and the night window, and
            // closeFcmTv is set to GONE so no close action is offered.
            String contentStr = getFormatString(HykbStringConstant.HYKB_FCM_MODE_CONTENT, HykbFcmManager.getInstance().getTodayPlayTime()
                    , HykbFcmManager.getInstance().getNightStartTime(),
                    HykbFcmManager.getInstance().getNightEndTime());
            contentTv.setText(contentStr);

            openFcmTv.setText(HykbStringConstant.HYKB_FCM_MODE_OPEN_BUTTON);
            closeFcmTv.setVisibility(View.GONE);
        }
    }

    private String getFormatString(String contentStr, Object... args) {
        // This is a plain String.format over the varargs. Too few arguments for the template's
        // specifiers make it throw, and extra arguments are ignored.
        return String.format(contentStr, args);
    }

    private void initListener() {
        if (isNightMode) {
            // The close icon is hidden only in night mode. Combined with the blocked back key,
            // this removes both usual ways to dismiss the night screen.
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishEx();
            }
        });

        openFcmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ConditionUtils judges too fast after the previous one are ignored, so
                // a burst of taps does not start several screens or teardowns.
                if (ConditionUtils.isFastDoubleClick())
                    return;
                if (isOpenFcm && isNightMode) {
                    // At night the order is: destroy the SDK, report the exit-game code through
                    // HykbFcmManager, then finish every activity tracked by ActivityStackManager.
                    HykbFcmSDK.getInstance().destroy();
                    HykbFcmManager.getInstance().handleCallBack(HykbCodeConstant.HYKB_CODE_EXIT_GAME, HykbCodeConstant.HYKB_MSG_EXIT_GAME);
                    //销毁所有界面
                    ActivityStackManager.getInstance().finishAllActivity();
                } else if (isOpenFcm) {
                    // Each password action here passes an empty string as the last argument.
                    HykbPasswordActivity.openPasswordActivity(
                            HykbFcmModeActivity.this, HykbParamConstant.HYKB_VALUE_ACTION_MODIFY_PASSWORD, HykbStringConstant.HYKB_FCM_MODIFY_PASSWORD,
                            HykbStringConstant.HYKB_FCM_MODIFY_PASSWORD_TIP, HykbStringConstant.HYKB_FCM_NEXT_STEP, "");

                } else {
                    HykbPasswordActivity.openPasswordActivity(
                            HykbFcmModeActivity.this, HykbParamConstant.HYKB_VALUE_ACTION_SET_PASSWORD, HykbStringConstant.HYKB_FCM_SET_PASSWORD,
                            HykbStringConstant.HYKB_FCM_SET_PASSWORD_TIP, HykbStringConstant.HYKB_FCM_NEXT_STEP, "");
                }
            }
        });

        closeFcmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same fast-tap guard as the other button before opening the
                // close-mode password screen.
                if (ConditionUtils.isFastDoubleClick())
                    return;
                HykbPasswordActivity.openPasswordActivity(
                        HykbFcmModeActivity.this, HykbParamConstant.HYKB_VALUE_ACTION_CLOSE_FCM, HykbStringConstant.HYKB_FCM_CLOSE_FCM,
                        HykbStringConstant.HYKB_FCM_CLOSE_FCM_TIP, HykbStringConstant.HYKB_FCM_NEXT_STEP, "");
            }
        });
    }

    private void finishEx() {
        // Clearing isNewFcm after the first call keeps setShowFcmPop from running twice if
        // finishEx is reached again, for example by back and then close, before the activity is
        // gone.
        finish();
        //只有首次触发时才设置弹窗显示
        if (isNewFcm) {
            HykbFcmManager.getInstance().setShowFcmPop();
            isNewFcm = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In night mode a back key returns false without calling super, so it is dropped. Every
        // other key, and back in day mode, gets the default handling.
        return handleBackEventForFcm(event) ? false : super.onKeyDown(keyCode, event);
    }

    //夜间模式下屏蔽返回键
    private boolean handleBackEventForFcm(KeyEvent event) {
        return isNightMode && event.getKeyCode() == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back behavior so that leaving by back also records the pop-up flag
        // for a newly opened screen.
        finishEx();
    }
}
