/*
 * Persists tracking state in one private SharedPreferences file through put and get helpers that
 * dispatch on the value's type. The remaining seconds are stored under the date string itself, and
 * the exhausted flag under the date plus a suffix. Each new day therefore reads the defaults 0 and
 * false, while the open flag and passwords use fixed keys.
 */
package com.m3839.fcm.sdk.internal.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储spf
 */
public class HykbFcmStorage {
    private HykbFcmStorage() {
    }

    //懒汉单例
    private static class SingletonHolder {
        private final static HykbFcmStorage INSTANCE = new HykbFcmStorage();
    }

    //获取单例
    public static HykbFcmStorage getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final String KEY_FCM_OPEN = "hykb_fcm_open";

    /**
     * Only ever appended to a date string, so the stored key differs from the open flag's key.
     */
    private static final String KEY_FCM_NOT_TIME = "hykb_fcm_open";

    private static final String KEY_PASSWORD = "hykb_password";

    private static final String KEY_DEFAULT_PASSWORD = "hykb_default_password";

    private static final String FILE_NAME = "hykb_single_fcm";

    /**
     * Chooses the editor method from the value's runtime class name; other types write nothing but
     * still call apply. A null value throws NullPointerException at getClass. apply updates memory
     * at once and writes to disk in the background.
     */
    private void put(Context context, String key, Object object) {
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (Integer.class.getSimpleName().equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if (Boolean.class.getSimpleName().equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if (Float.class.getSimpleName().equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if (Long.class.getSimpleName().equals(type)) {
            editor.putLong(key, (Long) object);
        } else if (String.class.getSimpleName().equals(type)) {
            editor.putString(key, (String) object);
        }

        editor.apply();
    }

    /**
     * The default's class selects the getter, so the default must be non-null. An unsupported type
     * returns null.
     */
    private Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String type = defaultObject.getClass().getSimpleName();
        if (Integer.class.getSimpleName().equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (Boolean.class.getSimpleName().equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (Float.class.getSimpleName().equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (Long.class.getSimpleName().equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (String.class.getSimpleName().equals(type)) {
            return sp.getString(key, (String) defaultObject);
        }
        return null;
    }

    public void saveFcmStatus(Context context, boolean flag) {
        put(context, KEY_FCM_OPEN, flag);
    }

    public boolean getFcmStatus(Context context, boolean defaultFlag) {
        return (boolean) get(context, KEY_FCM_OPEN, defaultFlag);
    }

    public void saveFcmRemainTime(Context context, String day, long remainTime) {
        put(context, day, remainTime);
    }

    public long getFcmRemainTime(Context context, String day) {
        // 0L is a Long and so reaches getLong; an Integer 0 would reach getInt instead.
        return (long) get(context, day, 0L);
    }

    public void saveFcmNotTime(Context context, String day, boolean flag) {
        put(context, day + KEY_FCM_NOT_TIME, flag);
    }

    public boolean getFcmNotTime(Context context, String day) {
        return (boolean) get(context, day + KEY_FCM_NOT_TIME, false);
    }

    public void savePassword(Context context, String password) {
        put(context, KEY_PASSWORD, password);
    }

    public String getPassword(Context context, String defaultPassword) {
        return (String) get(context, KEY_PASSWORD, defaultPassword);
    }

    public void saveDefaultPassword(Context context, String password) {
        put(context, KEY_DEFAULT_PASSWORD, password);
    }

    public String getDefaultPassword(Context context, String defaultPassword) {
        return (String) get(context, KEY_DEFAULT_PASSWORD, defaultPassword);
    }


}
