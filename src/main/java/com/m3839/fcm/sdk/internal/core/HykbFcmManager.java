/*
 * Enforces a daily play-time allowance on a host activity. initFcmConfig stores the configuration
 * and the host activity. startFcm then loads today's allowance in seconds into HykbFcmHeartManager
 * and starts its beats. The HeartListener callbacks save the remaining time, show the float views,
 * and open the password or mode screens when time runs out or night mode begins. State is held in
 * this singleton and in HykbFcmStorage, keyed by today's date, so the remaining time survives a
 * restart. initFcmConfig must run first, because storage, floats and screens all use the stored
 * activity as their context.
 */
package com.m3839.fcm.sdk.internal.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.m3839.fcm.sdk.HykbFcmSDKConfig;
import com.m3839.fcm.sdk.IHykbFcmListener;
import com.m3839.fcm.sdk.internal.constant.HykbCodeConstant;
import com.m3839.fcm.sdk.internal.constant.HykbParamConstant;
import com.m3839.fcm.sdk.internal.constant.HykbStringConstant;
import com.m3839.fcm.sdk.internal.ui.HykbContactActivity;
import com.m3839.fcm.sdk.internal.ui.HykbFcmModeActivity;
import com.m3839.fcm.sdk.internal.ui.HykbPasswordActivity;
import com.m3839.fcm.sdk.internal.util.AppUtils;
import com.m3839.fcm.sdk.internal.util.HandlerUtils;
import com.m3839.fcm.sdk.internal.util.LogUtils;
import com.m3839.fcm.sdk.internal.util.ResourcesUtils;
import com.m3839.fcm.sdk.internal.util.ScreenUtils;
import com.m3839.fcm.sdk.internal.widget.HykbFloatView;
import com.m3839.fcm.sdk.internal.widget.OnCancelListener;
import com.m3839.fcm.sdk.internal.widget.OnClickListener;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HykbFcmManager implements HykbFcmHeartManager.HeartListener {
    private static final String TAG = "m3839";

    /**
     * Passed to startHeart as the beat interval on every start.
     */
    private static final int interval = 60;
    private Activity activity;
    /**
     * Seconds values 900, 600 and 300, handed to the heart manager together with every remaining
     * time that startFcm sets.
     */
    private List<Integer> moments = new ArrayList<>();

    /**
     * Countdown float; set back to null whenever it is cancelled or closed, so the next
     * showFcmFloat builds a fresh one.
     */
    private HykbFloatView hykbFcmFloatView;
    /**
     * Long-lived float showing the mode title; clicking it opens HykbFcmModeActivity.
     */
    private HykbFloatView hykbTipFloatView;

    /**
     * All times in this class are seconds, so an hour is 3600.
     */
    private static final long HOUR_UNIT =  60 * 60;

    private static final long MINUTE_UNIT = 60;

    private HykbFcmConfig config;
    private IHykbFcmListener listener;

    /**
     * Set when the whole app goes to the background, so onActivityStarted resumes the heart only
     * when the app comes back.
     */
    private boolean isFromBackGround;

    /**
     * When true, startFcm's fresh-allowance path skips its first countdown float; setShowFcmPop
     * shows it later and clears the flag.
     */
    private boolean isNewFcm;

    /**
     * Delay passed to HandlerUtils.runPostDelayed before the night-mode screen opens.
     */
    private static final long DELAY_TIME = 200;


    //懒汉单例
    private static class SingletonHolder {
        private final static HykbFcmManager INSTANCE = new HykbFcmManager();
    }

    /**
     * The listener is registered once here, since the holder creates the singleton only once; the
     * moments are added in descending order.
     */
    private HykbFcmManager() {
        HykbFcmHeartManager.getInstance().setHeartListener(this);

        moments.add(15 * 60);
        moments.add(10 * 60);
        moments.add(5 * 60);
    }

    //获取单例
    public static HykbFcmManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void onBeat(long remainTime) {
        String day = HykbDateManager.getInstance().getTodayDate();
        //计时时长保存
        HykbFcmStorage.getInstance().saveFcmRemainTime(activity, day, remainTime);
        boolean fcmStatus = getFcmStatus();
        //没有可用时长
        if (remainTime <= 0 && fcmStatus) {
            hideTipFloat();
            HykbFcmStorage.getInstance().saveFcmNotTime(activity, day, true);
            //显示输入密码页面
            String content = String.format(HykbStringConstant.HYKB_FCM_CONTINUE_FCM_TIP, getTodayPlayTime());
            HykbPasswordActivity.openPasswordActivity(activity, HykbParamConstant.HYKB_VALUE_ACTION_CONTINUE_FCM, HykbStringConstant.HYKB_FCM_CONTINUE_FCM, content, HykbStringConstant.HYKB_FCM_IMMEDIATE_VERIFY, "");
        }
    }

    @Override
    public void onCountDown(final Integer time) {
        // The time is in seconds and becomes whole minutes by long division, e.g. 600 → 10 and 599
        // → 9.
        showFcmFloat(String.format(HykbStringConstant.HYKB_FCM_FLOAT_TIP_MINUTE, time / MINUTE_UNIT));
    }

    @Override
    public void onNightMode() {
        LogUtils.i(TAG, "onNightMode ");
        // The activity field is read when the runnable runs, so it targets whichever host
        // onActivityResumed recorded by then.
        HandlerUtils.runPostDelayed(new Runnable() {
            @Override
            public void run() {
                hideFcmFloat();
                hideTipFloat();
                Intent intent = new Intent(activity, HykbFcmModeActivity.class);
                intent.putExtra(HykbParamConstant.HYKB_KEY_FCM_IS_OPEN, true);
                intent.putExtra(HykbParamConstant.HYKB_KEY_IS_NIGHT_MODE, true);
                activity.startActivity(intent);
            }
        }, DELAY_TIME);
    }

    @Override
    public void onNewDay() {
        // -1 forces startFcm down its fresh-allowance branch, resetting to today's full play time.
        startFcm(-1);
    }

    /**
     * A missing contact is only reported through the listener; setup still continues. The call
     * ends with checkFcmNotTime, so a day that is already used up reopens the password screen
     * right away.
     */
    public void initFcmConfig(Activity activity, HykbFcmSDKConfig config, IHykbFcmListener listener) {
        this.activity = activity;
        this.config = parseConfig(config);
        this.listener = listener;
        HykbFcmStorage.getInstance().saveDefaultPassword(activity, this.config.getDefaultPassword());
        HykbDateManager.getInstance().initConfig(this.config.getHolidayList(), this.config.getWorkdayList(), this.config.getNightEndTime(), this.config.getNightStartTime());
        if (TextUtils.isEmpty(this.config.getContact()) && listener != null) {
            listener.onFcm(HykbCodeConstant.HYKB_CODE_CONTACT_EMPTY, HykbCodeConstant.HYKB_MSG_CONTACT_EMPTY);
        }

        checkFcmNotTime();
    }

    /**
     * Opens the password screen only when today's exhausted flag is set; the message shows today's
     * configured hours.
     */
    public void checkFcmNotTime() {
        boolean fcmNotTime = getFcmNotTime();
        if (fcmNotTime) {
            String content = String.format(HykbStringConstant.HYKB_FCM_CONTINUE_FCM_TIP, getTodayPlayTime());
            HykbPasswordActivity.openPasswordActivity(activity, HykbParamConstant.HYKB_VALUE_ACTION_CONTINUE_FCM, HykbStringConstant.HYKB_FCM_CONTINUE_FCM, content, HykbStringConstant.HYKB_FCM_IMMEDIATE_VERIFY, "");
        }
    }

    /**
     * A null sdkConfig yields a default HykbFcmConfig, so config is never null after
     * initFcmConfig.
     */
    private HykbFcmConfig parseConfig(HykbFcmSDKConfig sdkConfig) {
        HykbFcmConfig config = new HykbFcmConfig();
        if (sdkConfig != null) {
            config.setNormalPlayTime(sdkConfig.getNormalPlayTime());
            config.setHolidayPlayTime(sdkConfig.getHolidayPlayTime());
            config.setContact(sdkConfig.getContact());
            config.setDefaultPassword(sdkConfig.getDefaultPassword());
            config.setHolidayList(sdkConfig.getHolidayList());
            config.setWorkdayList(sdkConfig.getWorkdayList());
            config.setNightStartTime(sdkConfig.getNightStartTime());
            config.setNightEndTime(sdkConfig.getNightEndTime());
        }
        return config;
    }

    /**
     * A remainingTime of 0 or less starts a fresh allowance of today's hours × 3600; a positive
     * value resumes from that many seconds. Both paths then start the heart, register the
     * lifecycle callbacks and report HYKB_CODE_OPEN_FCM.
     */
    public void startFcm(long remainingTime) {
        HykbFcmStorage.getInstance().saveFcmStatus(activity, true);
        if (remainingTime <= 0) {
            // The cast truncates, e.g. 1.5 h → 5400 s.
            long remainSecondTime = (long) (getTodayPlayTime() * HOUR_UNIT);
            HykbFcmHeartManager.getInstance().setRemainingTime(remainSecondTime, moments);
            String day = HykbDateManager.getInstance().getTodayDate();
            HykbFcmStorage.getInstance().saveFcmRemainTime(activity, day, remainSecondTime);
            if (!isNewFcm) {
                // Over an hour shows the configured hours as they are; exactly 3600 falls through
                // to the minute text, showing 60.
                if (remainSecondTime > HOUR_UNIT) {
                    showFcmFloat(String.format(HykbStringConstant.HYKB_FCM_FLOAT_TIP_HOUR, getTodayPlayTime()));
                } else {
                    showFcmFloat(String.format(HykbStringConstant.HYKB_FCM_FLOAT_TIP_MINUTE, getLeftMinuteTime(remainSecondTime)));
                }
            }
        } else {
            HykbFcmHeartManager.getInstance().setRemainingTime(remainingTime, moments);
            if (remainingTime > HOUR_UNIT) {
                // Whole hours print as an integer, e.g. 7200 → 2; otherwise one decimal rounded
                // half-up, e.g. 5400 → "1.5". Values of 3600 or less print as minutes.
                if (remainingTime % HOUR_UNIT == 0) {
                    showFcmFloat(String.format(HykbStringConstant.HYKB_FCM_FLOAT_TIP_HOUR, remainingTime / HOUR_UNIT));
                } else {
                    DecimalFormat df = new DecimalFormat("#.0");
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    showFcmFloat(String.format(HykbStringConstant.HYKB_FCM_FLOAT_TIP_HOUR, df.format(remainingTime*1.0f/HOUR_UNIT)));
                }
            } else {
                showFcmFloat(String.format(HykbStringConstant.HYKB_FCM_FLOAT_TIP_MINUTE, getLeftMinuteTime(remainingTime)));
            }

        }
        HykbFcmHeartManager.getInstance().startHeart(interval);
        registerActivityLifecycleCallbacks();

        //回调方法
        handleCallBack(HykbCodeConstant.HYKB_CODE_OPEN_FCM, HykbCodeConstant.HYKB_MSG_OPEN_FCM);
    }

    public void setNewFcm(boolean newFcm) {
        this.isNewFcm = newFcm;
    }

    /**
     * Applies the same formatting as startFcm's resume branch, but to the remaining time stored
     * for today, then clears isNewFcm.
     */
    public void setShowFcmPop() {
        long remainingTime = getRemainingTime();
        if (remainingTime > HOUR_UNIT) {
            if (remainingTime % HOUR_UNIT == 0) {
                showFcmFloat(String.format(HykbStringConstant.HYKB_FCM_FLOAT_TIP_HOUR, remainingTime / HOUR_UNIT));
            } else {
                DecimalFormat df = new DecimalFormat("#.0");
                df.setRoundingMode(RoundingMode.HALF_UP);
                showFcmFloat(String.format(HykbStringConstant.HYKB_FCM_FLOAT_TIP_HOUR, df.format(remainingTime*1.0f/HOUR_UNIT)));
            }
        } else {
            showFcmFloat(String.format(HykbStringConstant.HYKB_FCM_FLOAT_TIP_MINUTE, getLeftMinuteTime(remainingTime)));
        }
        setNewFcm(false);
    }

    /**
     * Less than a minute rounds up to 1, so the float never shows 0; otherwise the value is
     * floored, e.g. 45 → 1 and 125 → 2.
     */
    public int getLeftMinuteTime(long remainingTime) {
        if (remainingTime < MINUTE_UNIT) {
            return 1;
        }
        return (int) (remainingTime / MINUTE_UNIT);
    }

    public void setIgnoreNightMode(boolean ignoreNightMode) {
        HykbFcmHeartManager.getInstance().setIgnoreNightMode(ignoreNightMode);
    }

    /**
     * The listener is told before the status is cleared. Today's remaining time is set to 0, and
     * the heart and the lifecycle callbacks are stopped.
     */
    public void closeFcm() {
        hideTipFloat();
        //回调方法
        handleCallBack(HykbCodeConstant.HYKB_CODE_CLOSE_FCM, HykbCodeConstant.HYKB_MSG_CLOSE_FCM);

        HykbFcmStorage.getInstance().saveFcmStatus(activity, false);
        String day = HykbDateManager.getInstance().getTodayDate();
        HykbFcmStorage.getInstance().saveFcmRemainTime(activity, day, 0L);
        HykbFcmHeartManager.getInstance().stopHeart();
        unregisterActivityLifecycleCallbacks();
    }

    /**
     * Lazily creates a default config, so the getters work before initFcmConfig.
     */
    private HykbFcmConfig getConfig() {
        if (config == null) {
            config = new HykbFcmConfig();
        }
        return config;
    }

    /**
     * Night mode applies only when the current time is outside the allowed play window and no
     * ignore flag is set on the heart manager.
     */
    public boolean isInNightMode() {
        boolean between = HykbDateManager.getInstance().betweenPlayTime();
        boolean ignoreNightMode = HykbFcmHeartManager.getInstance().isIgnoreNightMode();
        return !between && !ignoreNightMode;
    }

    public float getHolidayPlayTime() {
        return getConfig().getHolidayPlayTime();
    }

    public float getNormalPlayTime() {
        return getConfig().getNormalPlayTime();
    }

    public String getContact() {
        return getConfig().getContact();
    }

    public float getTodayPlayTime() {
        // Chooses the holiday or normal allowance, in hours, based on HykbDateManager.isHoliday().
        return HykbDateManager.getInstance().isHoliday() ? config.getHolidayPlayTime() : getConfig().getNormalPlayTime();
    }

    public int getNightStartTime() {
        return HykbDateManager.getInstance().parseTime(getConfig().getNightStartTime());
    }

    public int getNightEndTime() {
        return HykbDateManager.getInstance().parseTime(getConfig().getNightEndTime());
    }

    /**
     * 获取剩余时长
     */
    public long getRemainingTime() {
        // Returns 0 when nothing is stored under today's date, as on the first read of a new day.
        String day = HykbDateManager.getInstance().getTodayDate();
        return HykbFcmStorage.getInstance().getFcmRemainTime(activity, day);
    }

    /**
     * 获取时长统计功能开启状态
     *
     * @return true 开启状态
     */
    public boolean getFcmStatus() {
        return HykbFcmStorage.getInstance().getFcmStatus(activity, false);
    }

    /**
     * 获取没有时长状态
     *
     * @return true 今日累计时长用完
     */
    public boolean getFcmNotTime() {
        String day = HykbDateManager.getInstance().getTodayDate();
        return HykbFcmStorage.getInstance().getFcmNotTime(activity, day);
    }

    public void saveFcmNotTime() {
        // Writes false, clearing today's exhausted flag so checkFcmNotTime no longer opens the
        // password screen.
        String day = HykbDateManager.getInstance().getTodayDate();
        HykbFcmStorage.getInstance().saveFcmNotTime(activity, day, false);
    }

    public boolean diffFcm() {
        // True when holidays and normal days have different allowances.
        return getNormalPlayTime() != getHolidayPlayTime();
    }

    public IHykbFcmListener getListener() {
        return listener;
    }

    /**
     * Does nothing when no listener was given.
     */
    public void handleCallBack(int state, String message) {
        if (getListener() != null) {
            getListener().onFcm(state, message);
        }
    }

    /**
     * Hides both floats, stops the heart and the lifecycle callbacks, and resets isNewFcm. The
     * stored status and remaining time are left as they are.
     */
    public void destroy() {
        hideTipFloat();
        hideFcmFloat();
        HykbFcmHeartManager.getInstance().stopHeart();
        ActivityStackManager.getInstance().finishAllActivity();
        unregisterActivityLifecycleCallbacks();
        setNewFcm(false);
    }

    /**
     * Shows only while tracking is on and it is not night mode. An existing float gets its text
     * updated and is shown again. A new one lasts 3000, offset half a screen width left and a
     * quarter height up. Auto-cancel and the close button both clear the field and show the tip
     * float, so the countdown hands over to the tip.
     */
    public void showFcmFloat(String content) {
        if (getFcmStatus() && !isInNightMode()) {
            if (hykbFcmFloatView != null) {
                hykbFcmFloatView
                        .setText(ResourcesUtils.getId(activity, "tv_tip"), content)
                        .setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                LogUtils.i("m3838", "自动关闭悬浮球");
                                hykbFcmFloatView = null;
                                showTipFloat();
                            }
                        })
                        .show();
            } else {
                hykbFcmFloatView = new HykbFloatView(activity)
                        .setDuration(3 * 1000)
                        .setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                LogUtils.i("m3838", "自动关闭悬浮球");
                                hykbFcmFloatView = null;
                                showTipFloat();
                            }
                        })
                        .setView(ResourcesUtils.getLayoutId(activity, "hykb_float_count_down"))
                        .setXOffset(-ScreenUtils.getScreenWidth(activity) / 2)
                        .setYOffset(-ScreenUtils.getScreenHeight(activity) / 4)
                        .setText(ResourcesUtils.getId(activity, "tv_tip"), content)
                        .setOnClickListener(ResourcesUtils.getId(activity, "iv_close"),
                                new OnClickListener<ImageView>() {
                                    @Override
                                    public void onClick(HykbFloatView hykbFloatView, ImageView view) {
                                        hykbFloatView.cancel();
                                        hykbFcmFloatView = null;
                                        showTipFloat();
                                    }
                                })
                        .show();
            }
        }
    }

    /**
     * A visible tip float is only updated; a hidden one is shown again with its title; otherwise a
     * new one is built near the top edge. Tracking must be on and it must not be night mode.
     */
    public void showTipFloat() {
        if (getFcmStatus() && !isInNightMode()) {
            if (hykbTipFloatView != null && hykbTipFloatView.isShow()) {
                hykbTipFloatView.update();
                return;
            }
            if (hykbTipFloatView != null) {
                hykbTipFloatView
                        .setText(ResourcesUtils.getId(activity, "tv_title"), HykbStringConstant.HYKB_FCM_MODE_TITLE)
                        .show();
                return;
            }
            hykbTipFloatView = new HykbFloatView(activity)
                    .setYOffset(-ScreenUtils.getScreenHeight(activity) + ScreenUtils.dip2px(activity, 18))
                    .setView(ResourcesUtils.getLayoutId(activity, "hykb_float_fcm"))
                    .setText(ResourcesUtils.getId(activity, "tv_title"), HykbStringConstant.HYKB_FCM_MODE_TITLE)
                    .setOnClickListener(ResourcesUtils.getId(activity, "ll_fcm"), new OnClickListener<LinearLayout>() {
                        @Override
                        public void onClick(HykbFloatView view, LinearLayout v) {
                            Intent intent = new Intent(activity, HykbFcmModeActivity.class);
                            intent.putExtra(HykbParamConstant.HYKB_KEY_FCM_IS_OPEN, true);
                            activity.startActivity(intent);
                        }
                    })
                    .show();
        }
    }

    public void hideTipFloat() {
        if (hykbTipFloatView != null) {
            hykbTipFloatView.cancel();
            hykbTipFloatView = null;
        }
    }

    public void hideFcmFloat() {
        if (hykbFcmFloatView != null) {
            hykbFcmFloatView.cancel();
            hykbFcmFloatView = null;
        }
    }

    /**
     * Unregistering first keeps a single registration when startFcm runs again, e.g. from
     * onNewDay.
     */
    private void registerActivityLifecycleCallbacks() {
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    private void unregisterActivityLifecycleCallbacks() {
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Resumes the heart only if today's time is not used up, so a pending password screen
            // keeps it paused.
            if (isFromBackGround) {
                if (!getFcmNotTime()) {
                    HykbFcmHeartManager.getInstance().setPause(false);
                }
                isFromBackGround = false;
            }
        }


        @Override
        public void onActivityResumed(Activity mActivity) {
            // Records the newest foreground activity as the host for floats and screens. The SDK's
            // own contact, mode and password screens never become the host.
            if (!HykbContactActivity.class.equals(mActivity.getClass())
                    && !HykbFcmModeActivity.class.equals(mActivity.getClass())
                    && !HykbPasswordActivity.class.equals(mActivity.getClass())
                    && !activity.equals(mActivity)) {
                Log.i("devuser", "activity = " + mActivity);
                activity = mActivity;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtils.i(TAG, "onActivityStopped");
            // Pauses only when the whole app is in the background, not on moves between
            // activities.
            if (AppUtils.isAppIsInBackground(activity)) {
                LogUtils.i(TAG, "isAppIsInBackground");
                isFromBackGround = true;
                HykbFcmHeartManager.getInstance().setPause(true);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
