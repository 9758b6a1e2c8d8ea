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
import com.m3839.fcm.sdk.internal.core.ActivityStackManager;
import com.m3839.fcm.sdk.internal.core.HykbFcmManager;
import com.m3839.fcm.sdk.internal.util.ConditionUtils;
import com.m3839.fcm.sdk.internal.util.ResourcesUtils;

/**
 * Youth mode screen in three forms: settings when on, a night reminder when on at night, and an
 * intro when off.
 */
public class HykbFcmModeActivity extends HykbBaseActivity {

    private ImageView closeBtn;
    private TextView titleTv, contentTv, openFcmTv, closeFcmTv;
    private boolean isOpenFcm, isNightMode, isNewFcm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtils.getLayoutId(this, "hykb_activity_fcm_mode"));
        // All three extras default to false, so an intent without them shows the intro.
        isOpenFcm = getIntent().getBooleanExtra(HykbParamConstant.HYKB_KEY_FCM_IS_OPEN, false);
        isNightMode = getIntent().getBooleanExtra(HykbParamConstant.HYKB_KEY_IS_NIGHT_MODE, false);
        isNewFcm = getIntent().getBooleanExtra(HykbParamConstant.HYKB_KEY_FCM_NEW, false);

        initView();
        initListener();
    }

    private void initView() {
        closeBtn = findViewById(ResourcesUtils.getId(this, "btn_close"));
        titleTv = findViewById(ResourcesUtils.getId(this, "tv_title"));
        contentTv = findViewById(ResourcesUtils.getId(this, "tv_content"));
        openFcmTv = findViewById(ResourcesUtils.getId(this, "tv_open_fcm"));
        closeFcmTv = findViewById(ResourcesUtils.getId(this, "tv_close_fcm"));

        if (isOpenFcm && !isNightMode) {//开启青少年并且不是夜间模式
            titleTv.setText("青少年模式开启");
            String contentStrHoliday = "开启青少年模式后，将自动开启时间锁，时间锁在节假日为%1$s小时，非节假日为%2$s小时。单日使用时长超过限制时间，需输入密码才能继续使用。\n\n青少年模式下，每日晚%3$s时至次日早%4$s时无法进入游戏。";
            String contentStrWorkday = "开启青少年模式后，将自动开启时间锁，时间锁为%1$s小时。单日使用时长超过限制时间，需输入密码才能继续使用。\n\n青少年模式下，每日晚%2$s时至次日早%3$s时无法进入游戏。";
            // diffFcm() picks the four-argument holiday text (holiday hours, normal hours, night
            // start, night end), otherwise the three-argument one. Positional indexes must match
            // this argument order.
            String contentStr = HykbFcmManager.getInstance().diffFcm() ? getFormatString(contentStrHoliday, HykbFcmManager.getInstance().getHolidayPlayTime(),
                    HykbFcmManager.getInstance().getNormalPlayTime(),
                    HykbFcmManager.getInstance().getNightStartTime(),
                    HykbFcmManager.getInstance().getNightEndTime())
                    : getFormatString(contentStrWorkday,
                    HykbFcmManager.getInstance().getNormalPlayTime(),
                    HykbFcmManager.getInstance().getNightStartTime(),
                    HykbFcmManager.getInstance().getNightEndTime());

            contentTv.setText(contentStr);
            openFcmTv.setText("修改密码");
            closeFcmTv.setText("关闭青少年模式");
            closeFcmTv.setVisibility(View.VISIBLE);
        } else if (isOpenFcm) {
            titleTv.setText("夜间模式提醒");
            String contentStr = "为呵护青少年健康成长，在青少年模式下，晚上%1$s时至次日早上%2$s时，无法进入游戏。";
            contentStr = getFormatString(contentStr, HykbFcmManager.getInstance().getNightStartTime(), HykbFcmManager.getInstance().getNightEndTime());
            contentTv.setText(contentStr);

            openFcmTv.setText("退出游戏");
            closeFcmTv.setText("关闭青少年模式");
            closeFcmTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setText("青少年模式");
            String contentStr = "为呵护未成年人健康成长，游戏内特别推出青少年模式，该模式下可限制游戏时长等，请监护人主动选择，并设置监护密码。"
                    + "\n\n开启青少年模式后，将自动开启时间锁，时间锁为%1$s小时。单日使用时长超过限制时间，需输入密码才能继续使用。"
                    + "\n\n青少年模式下，每日晚%2$s时至次日早%3$s时无法进入游戏。"
                    + "\n\n开启青少年模式，需先设置独立密码，如忘记密码可通过申诉重置密码。";
            // The intro shows today's play time as the time lock hours, not the normal play time.
            contentStr = getFormatString(contentStr, HykbFcmManager.getInstance().getTodayPlayTime()
                    , HykbFcmManager.getInstance().getNightStartTime(),
                    HykbFcmManager.getInstance().getNightEndTime());
            contentTv.setText(contentStr);

            openFcmTv.setText("开启青少年模式");
            closeFcmTv.setVisibility(View.GONE);
        }
    }

    /**
     * Extra arguments are ignored; too few throw MissingFormatArgumentException.
     */
    private String getFormatString(String contentStr, Object... args) {
        return String.format(contentStr, args);
    }

    private void initListener() {
        // In night mode the close button is hidden, leaving only exiting the game or turning the
        // mode off.
        if (isNightMode) {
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
                // Repeated fast taps are dropped so the target screen opens once.
                if (ConditionUtils.isFastDoubleClick())
                    return;
                // Night mode button means exit: the SDK is destroyed, code 1000 is reported, then
                // every tracked activity is finished.
                if (isOpenFcm && isNightMode) {
                    HykbFcmSDK.getInstance().destroy();
                    HykbFcmManager.getInstance().handleCallBack(HykbCodeConstant.HYKB_CODE_EXIT_GAME, HykbCodeConstant.HYKB_MSG_EXIT_GAME);
                    //销毁所有界面
                    ActivityStackManager.getInstance().finishAllActivity();
                } else if (isOpenFcm) {
                    // The mode keys tell the password screen which flow to run, so they must match
                    // the keys it checks.
                    HykbPasswordActivity.openPasswordActivity(
                            HykbFcmModeActivity.this, HykbParamConstant.HYKB_VALUE_ACTION_MODIFY_PASSWORD, "修改密码",
                            "请输入当前密码", "下一步", "");

                } else {
                    HykbPasswordActivity.openPasswordActivity(
                            HykbFcmModeActivity.this, HykbParamConstant.HYKB_VALUE_ACTION_SET_PASSWORD, "设置密码",
                            "启动青少年模式，需先设置独立密码", "下一步", "");
                }
            }
        });

        closeFcmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConditionUtils.isFastDoubleClick())
                    return;
                HykbPasswordActivity.openPasswordActivity(
                        HykbFcmModeActivity.this, HykbParamConstant.HYKB_VALUE_ACTION_CLOSE_FCM, "关闭青少年模式",
                        "请输入密码确认", "下一步", "");
            }
        });
    }

    /**
     * finishEx is the one exit path for both the close button and back.
     */
    private void finishEx() {
        finish();
        //只有首次触发时才设置弹窗显示
        if (isNewFcm) {
            // isNewFcm is cleared, so the popup flag is set at most once per screen.
            HykbFcmManager.getInstance().setShowFcmPop();
            isNewFcm = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In night mode super is skipped, so back does not reach onBackPressed and the screen
        // stays open.
        return handleBackEventForFcm(event) ? false : super.onKeyDown(keyCode, event);
    }

    //夜间模式下屏蔽返回键
    private boolean handleBackEventForFcm(KeyEvent event) {
        return isNightMode && event.getKeyCode() == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void onBackPressed() {
        finishEx();
    }
}
