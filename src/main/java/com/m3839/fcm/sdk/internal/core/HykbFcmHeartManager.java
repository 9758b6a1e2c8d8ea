/*
 * Drives a once-per-second ticker on an Android Handler that counts down the remaining play time
 * and reports progress through a HeartListener. startHeart posts the first tick, and each tick
 * reschedules itself while not paused. stopHeart, setPause and setIgnoreNightMode remove or repost
 * it. Each tick checks the play window from HykbDateManager and detects a date change. It then
 * decrements the remaining seconds, fires onBeat every interval ticks and onCountDown at
 * registered moments, and halts once the time runs out or night mode begins.
 */
package com.m3839.fcm.sdk.internal.core;

import android.os.Handler;

import com.m3839.fcm.sdk.internal.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 心跳管理器
 */
final class HykbFcmHeartManager {
    private Handler mHandle;
    private HeartListener listener;
    private boolean isPause;//暂停计时器
    private boolean inNightMode;
    private boolean ignoreNightMode;
    private int currentSecond;
    private int interval;//间隔秒数
    private long remainingTime;//游戏剩余时间
    private String todayDate;
    private List<Integer> moments;//倒计时的时刻
    private boolean isRunning;//计时器是否运行中

    private HykbFcmHeartManager() {
        // The no-argument Handler binds to the Looper of the thread that first calls getInstance,
        // so every tick runs on that thread.
        mHandle = new Handler();
        isPause = false;
        inNightMode = false;
        ignoreNightMode = false;//是否禁用夜间模式
        currentSecond = 0;
        remainingTime = -1;//只有大于0才启用心跳
        moments = new ArrayList<>();
        isRunning = false;
    }

    public static HykbFcmHeartManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setPause(boolean pause) {
        isPause = pause;
        if (!isPause && !inNightMode) {
            // Removing first keeps a single pending tick; posting without it could leave two
            // chains running and count two seconds per real second.
            mHandle.removeCallbacks(timeRunnable);
            mHandle.post(timeRunnable);
        }
    }

    //禁用夜间模式
    public void setIgnoreNightMode(boolean ignore) {
        ignoreNightMode = ignore;
        if (ignoreNightMode) {
            inNightMode = false;
            mHandle.removeCallbacks(timeRunnable);
            mHandle.post(timeRunnable);
        }
    }

    public boolean isIgnoreNightMode() {
        return ignoreNightMode;
    }

    public void setHeartListener(HeartListener listener) {
        this.listener = listener;
    }

    public void startHeart(int interval) {
        todayDate = HykbDateManager.getInstance().getTodayDate();
        this.interval = interval;
        // The date and interval are refreshed even when already running, but only a stopped ticker
        // gets a new first post.
        if (isRunning) return;
        mHandle.post(timeRunnable);
        isRunning = true;
        isPause = false;
    }

    //设置剩余游戏时间 和倒计时时刻
    public void setRemainingTime(long time, List<Integer> moments) {
        remainingTime = time;
        if (moments != null) {
            // Moments are appended to the existing ones and never replaced, so repeated calls
            // accumulate values.
            this.moments.addAll(moments);
        }
    }

    public void stopHeart() {
        currentSecond = 0;
        mHandle.removeCallbacks(timeRunnable);
        isRunning = false;
    }

    /**
     * 心跳任务
     */
    private Runnable timeRunnable = new Runnable() {
        // One tick; a zero interval and night mode return before any time is counted or any beat
        // is reported.
        @Override
        public void run() {
            if (interval <= 0) {
                mHandle.removeCallbacks(timeRunnable);
                isPause = true;
                return;
            }
            //夜间模式开启，且非禁用状态
            if (!HykbDateManager.getInstance().betweenPlayTime()
                    && listener != null && !ignoreNightMode) {
                LogUtils.i("m3839", "夜间模式触发");
                inNightMode = true;
                isRunning = false;
                isPause = true;
                listener.onNightMode();
                return;
            }
            String nowDate = HykbDateManager.getInstance().getTodayDate();
            if (!nowDate.equals(todayDate) && listener != null) {
                todayDate = nowDate;
                listener.onNewDay();
            }
            // -1 marks that no remaining time was set and is never decremented.
            if (remainingTime != -1) {
                remainingTime--;
            }
            currentSecond += 1;
            if (currentSecond >= interval) {
                // With interval 60 and remainingTime starting at 3600, the 60th tick reports
                // onBeat(3540).
                if (currentSecond % interval == 0) {
                    if (remainingTime > 0 && listener != null) {
                        listener.onBeat(remainingTime);
                    }
                }
            }
            // 倒计时接口回调
            for (int i = 0; i < moments.size(); i++) {
                Integer value = moments.get(i);
                // The Integer is unboxed and widened for comparison with the long remaining time;
                // at most one countdown fires per tick.
                if (value == remainingTime) {
                    if (listener != null) {
                        LogUtils.i("m3839", "倒计时 -->" + remainingTime);
                        listener.onCountDown(value);
                    }
                    break;
                }
            }
            // 倒计时结束，暂停定时器
            if (remainingTime <= 0) {
                if (listener != null) {
                    currentSecond = 0;
                    listener.onBeat(remainingTime);
                    mHandle.removeCallbacks(timeRunnable);
                    isRunning = false;
                    isPause = true;
                    return;
                }
            }
            LogUtils.i("m3839", "currentSecond = " + currentSecond + ",remainingTime = " + remainingTime);
            // Pausing only stops rescheduling; setPause(false) posts the next tick again unless
            // night mode is active.
            if (!isPause) mHandle.postDelayed(this, 1000);
        }
    };

    public int getCurrentSecond() {
        return currentSecond;
    }

    public interface HeartListener {
        /**
         * 间隔interval秒后回调
         */
        void onBeat(long remainingTime);

        /**
         * 倒计时moment时刻回调
         */
        void onCountDown(Integer moment);

        /**
         * 当前系统已经到达第二天
         */
        void onNewDay();

        /**
         * 夜间模式
         */
        void onNightMode();
    }

    private static class SingletonHolder {
        private static final HykbFcmHeartManager INSTANCE = new HykbFcmHeartManager();
    }
}
