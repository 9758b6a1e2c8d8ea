/*
 * Carries the game's anti-addiction settings as plain fields with getters and setters. Nothing is
 * checked or copied here: the lists handed in are kept by reference, so later changes to them show
 * through. Play times are hours as floats, so 0.1 means 360 seconds and 1.5 means 5400. The night
 * bounds are hour strings. A field the game never sets stays 0 or null.
 */
package com.m3839.fcm.sdk;

import java.util.List;

/**
 * 游戏传入的防沉迷配置，未设置的值使用默认配置
 */
public class HykbFcmSDKConfig {
    /**
     * 正常时间游戏时长（小时）
     */
    private float normalPlayTime;
    /**
     * 节假日游戏时长（小时）
     */
    private float holidayPlayTime;
    /**
     * 找回密码的联系方式
     */
    private String contact;
    /**
     * 初始密码，4位
     */
    private String defaultPassword;
    /**
     * 节假日，格式 yyyy-MM-dd
     */
    private List<String> holidayList;
    /**
     * 调休工作日，格式 yyyy-MM-dd
     */
    private List<String> workdayList;
    /**
     * 夜间开始时间，小时，如 "22"
     */
    private String nightStartTime;
    /**
     * 夜间结束时间，小时，如 "8"
     */
    private String nightEndTime;

    public float getNormalPlayTime() {
        return normalPlayTime;
    }

    public void setNormalPlayTime(float normalPlayTime) {
        this.normalPlayTime = normalPlayTime;
    }

    public float getHolidayPlayTime() {
        return holidayPlayTime;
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
        return nightStartTime;
    }

    public void setNightStartTime(String nightStartTime) {
        this.nightStartTime = nightStartTime;
    }

    public String getNightEndTime() {
        return nightEndTime;
    }

    public void setNightEndTime(String nightEndTime) {
        this.nightEndTime = nightEndTime;
    }
}
