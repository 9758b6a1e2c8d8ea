/*
 * Decides, from the device clock, whether today counts as a holiday and whether the current time
 * of day falls inside a configured play window. initConfig must run first. It supplies the holiday
 * and workday date lists that isHoliday checks before falling back to Saturday and Sunday, and the
 * start and end times that betweenPlayTime compares against. One lazily created instance, held by
 * the nested holder class, keeps this state for all callers.
 */
package com.m3839.fcm.sdk.internal.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期管理类
 */
final class HykbDateManager {
    private final static int TYPE_DAY_NONE = 0;
    private final static int TYPE_DAY_HOLIDAY = 1;
    private final static int TYPE_DAY_WORK = 2;
    /**
     * Shared "yyyy-MM-dd" formatter; list entries must use exactly this form to match today's
     * string.
     */
    private SimpleDateFormat sdf;
    private List<String> holidays;
    private List<String> workdays;
    private String dayStartTime;
    private String dayEndTime;

    private HykbDateManager() {
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        holidays = new ArrayList<>();
        workdays = new ArrayList<>();
    }

    public static HykbDateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 初始化，节假日、工作日、游戏开始时间、游戏结束时间，格式"19:00:00"
     */
    public void initConfig(List<String> holiday, List<String> workday,
                           String startTime, String endTime) {
        // A null or empty list keeps the previously stored dates, while the two times below are
        // overwritten even when null.
        if (holiday != null && holiday.size() > 0) {
            holidays.clear();
            holidays.addAll(holiday);
        }
        if (workday != null && workday.size() > 0) {
            workdays.clear();
            workdays.addAll(workday);
        }
        dayStartTime = startTime;
        dayEndTime = endTime;
    }

    /**
     * 获取节假日信息 节假日、工作日或则普通日
     */
    private int getDateType() {
        // Stays none when today appears in neither list; a date present in both lists ends as a
        // workday because the workday check runs second.
        int dateType = TYPE_DAY_NONE;
        Date date = new Date();
        String stringDate = sdf.format(date);
        if (holidays.size() > 0) {
            for (String holiday : holidays) {
                if (holiday.equals(stringDate)) {
                    dateType = TYPE_DAY_HOLIDAY;
                    break;
                }
            }
        }
        if (workdays.size() > 0) {
            for (String workday : workdays) {
                if (workday.equals(stringDate)) {
                    dateType = TYPE_DAY_WORK;
                }
            }
        }
        return dateType;
    }

    /**
     * 是否周末
     */
    private boolean isWeekend() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
                calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }

    /**
     * 是否是节假日
     */
    public boolean isHoliday() {
        int type = getDateType();
        if (type == TYPE_DAY_HOLIDAY) {
            return true;
        } else if (type == TYPE_DAY_WORK) {
            return false;
        } else {
            // The calendar weekday decides only when no list entry matches today.
            return isWeekend();
        }
    }

    /**
     * 判断时间是否在某个时间段
     */
    public boolean belongCalendar(Date nowTime, Date beginTime, Date endTime) {
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);
        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        // Both bounds are exclusive, so a time exactly equal to begin or end yields false.
        return date.after(begin) && date.before(end);
    }

    /**
     * 判断是否在游戏时间段内
     */
    public boolean betweenPlayTime() {
        // Parsing "HH:mm:ss" strings puts all three times on the same base day, so only the time
        // of day is compared; with start "08:00:00", end "22:00:00" and a current 12:30:00 the
        // result is true.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        Date now = null;
        Date begin = null;
        Date end = null;
        try {
            now = format.parse(format.format(new Date()));
            begin = format.parse(dayStartTime);
            end = format.parse(dayEndTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return belongCalendar(now, begin, end);
    }

    /**
     * 根据时间获取小时
     */
    public int parseTime(String gameTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(gameTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // For "19:00:00" this returns 19.
        return date.getHours();
    }

    /**
     * 获取当天日期
     *
     * @return yyyy-MM-dd
     */
    public String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    }

    private static class SingletonHolder {
        private static final HykbDateManager INSTANCE = new HykbDateManager();
    }
}
