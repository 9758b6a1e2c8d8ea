/*
 * Keeps the SDK's open screens in a list in opening order. HykbBaseActivity's lifecycle fills and
 * empties it, so the SDK can close every screen, or everything above one screen.
 */
package com.m3839.fcm.sdk.internal.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 界面栈，按打开顺序保存
 */
public class ActivityStackManager {
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStackManager() {
    }

    //懒汉单例
    private static class SingletonHolder {
        private final static ActivityStackManager INSTANCE = new ActivityStackManager();
    }

    //获取单例
    public static ActivityStackManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有界面
     */
    public void finishAllActivity() {
        // Iterates over a copy, so a removeActivity reached while finishing cannot change the list
        // being walked.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * 关闭最上层的 cls 界面之上的所有界面，保留该界面
     */
    public void removeAboveActivities(Class<? extends Activity> cls) {
        // Walks down from the newest screen, removing and finishing each one that is not of class
        // cls until the topmost cls is met. If no screen matches, every screen is closed. Because
        // each screen is removed before it finishes, its later onDestroy finds nothing left to
        // remove.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (cls.equals(activities.get(i).getClass())) {
                return;
            }
            activities.remove(i).finish();
        }
    }
}
