/*
 * Holds the play-time settings and substitutes built-in defaults in its getters whenever a value
 * is unset or invalid, so callers never receive a zero play time, a password of the wrong length
 * or an empty night time. The holiday and workday lists start empty and are returned by reference,
 * so a caller can fill them in place.
 */
package com.m3839.fcm.sdk.internal.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置信息类
 */
final class HykbFcmConfig {

    /**
     * 默认的密码信息
     */
    private static final String DEFAULT_PASSWORD = "3839";
    /**
     * 正常时间游戏时长配置
     */
    private static final float DEFAULT_NORMAL_PLAY_TIME = 3 / 2F;
    /**
     * 节假日游戏时长配置
     */
    private static final float DEFAULT_HOLIDAY_PLAY_TIME = 3;
    /**
     * 夜间模式时间配置
     */
    private static final String DEFAULT_NIGHT_START_TIME = "22:00:00";
    private static final String DEFAULT_NIGHT_END_TIME = "8:00:00";

    /**
     * 正常时间游戏时长
     */
    private float normalPlayTime;
    /**
     * 节假日游戏时长
     */
    private float holidayPlayTime;
    /**
     * 联系方式
     */
    private String contact;
    /**
     * 初始密码
     */
    private String defaultPassword;
    /**
     * 节假日信息
     */
    private List<String> holidayList;
    /**
     * 工作日信息
     */
    private List<String> workdayList;
    /**
     * 夜间开始时间
     */
    private String nightStartTime;
    /**
     * 夜间结束时间
     */
    private String nightEndTime;

    /**
     * 创建空的节假日、工作日配置
     */
    public HykbFcmConfig() {
        holidayList = new ArrayList<>();
        workdayList = new ArrayList<>();
    }

    public float getNormalPlayTime() {
        // Zero or a negative value, including the unset field default of 0, falls back to 1.5.
        return normalPlayTime <= 0 ? DEFAULT_NORMAL_PLAY_TIME : normalPlayTime;
    }

    public void setNormalPlayTime(float normalPlayTime) {
        this.normalPlayTime = normalPlayTime;
    }

    public float getHolidayPlayTime() {
        // Same rule as the normal play time: anything not above zero yields 3.
        return holidayPlayTime <= 0 ? DEFAULT_HOLIDAY_PLAY_TIME : holidayPlayTime;
    }

    public void setHolidayPlayTime(float holidayPlayTime) {
        this.holidayPlayTime = holidayPlayTime;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDefaultPassword() {
        // Only a value of exactly four characters is kept; "12345", "" or null all return the
        // default.
        if (TextUtils.isEmpty(defaultPassword) || defaultPassword.length() != 4) {
            return DEFAULT_PASSWORD;
        }
        return defaultPassword;
    }

    public void setDefaultPassword(String defaultPassword) {
        this.defaultPassword = defaultPassword;
    }

    public List<String> getHolidayList() {
        return holidayList;
    }

    public void setHolidayList(List<String> holidayList) {
        this.holidayList = holidayList;
    }

    public List<String> getWorkdayList() {
        return workdayList;
    }

    public void setWorkdayList(List<String> workdayList) {
        this.workdayList = workdayList;
    }

    public String getNightStartTime() {
        // The stored value holds only the hour, so "21" becomes "21:00:00"; the default is already
        // a full time string.
        return TextUtils.isEmpty(nightStartTime) ? DEFAULT_NIGHT_START_TIME : nightStartTime + ":00:00";
    }

    public void setNightStartTime(String nightStartTime) {
        this.nightStartTime = nightStartTime;
    }

    public String getNightEndTime() {
        return TextUtils.isEmpty(nightEndTime) ? DEFAULT_NIGHT_END_TIME : nightEndTime + ":00:00";
    }

    public void setNightEndTime(String nightEndTime) {
        this.nightEndTime = nightEndTime;
    }
}
