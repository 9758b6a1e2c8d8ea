/*
 * Checks what starting the SDK does for each stored youth-mode state, and which config values
 * decide today's hours and the defaults. Each test presets storage or config, calls startGame,
 * then reads the listener codes, the started screen, the tip float or the values HykbFcmManager
 * computes. Some tests call startGame again after changing the config, and their later assertions
 * expect the new config to take effect.
 */
package com.m3839.fcm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.m3839.fcm.sdk.internal.core.HykbFcmManager;
import com.m3839.fcm.sdk.internal.core.HykbFcmStorage;
import com.m3839.fcm.sdk.internal.ui.HykbFcmDialogActivity;
import com.m3839.fcm.sdk.internal.ui.HykbPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

/** Starting the SDK, and the config rules it rests on. */
public class StartTest extends FcmTestCase {

    @Test
    public void youthModeOffOpensThePopupAndEmptyContactReports1003() {
        // With youth mode off, the empty contact makes 1003 the only reported code, and the popup
        // still opens.
        config.setContact("");
        startGame();
        assertEquals(Collections.singletonList(1003), codes);
        nextScreen(HykbFcmDialogActivity.class);
    }

    @Test
    public void youthModeOnResumesFromTheSavedRemainingTime() {
        // Remaining time is in seconds: 1000 s shows as 16 minutes (1000 / 60 = 16.67, truncated),
        // and 60 s of idle leaves 940 saved.
        presetYouthMode(1000);
        startGame();
        assertEquals(Collections.singletonList(1002), codes);
        assertEquals("今日剩余游戏时长：16分钟", ((android.widget.TextView) floatWith("tv_tip")).getText().toString());
        idle(60);
        assertEquals(940, savedRemainingTime());
    }

    @Test
    public void todayUsedUpOpensTheContinuePasswordScreen() {
        // No time left plus today's saved flag opens the password screen to continue playing. That
        // screen has no close button and reports no code.
        presetYouthMode(0);
        HykbFcmStorage.getInstance().saveFcmNotTime(context(), TODAY, true);
        startGame();
        Activity screen = nextScreen(HykbPasswordActivity.class);
        assertEquals("输入青少年模式密码", text(screen, "tv_title"));
        assertEquals(View.GONE, view(screen, "btn_close").getVisibility());
        assertTrue(codes.isEmpty());
    }

    @Test
    public void holidayWorkdayAndWeekendDecideTodaysHours() {
        config.setNormalPlayTime(1);
        config.setHolidayPlayTime(2);
        // Today is in the holiday list, so the holiday hours of 2 apply.
        config.setHolidayList(Arrays.asList("2000-01-01", TODAY));
        startGame();
        assertEquals(2F, HykbFcmManager.getInstance().getTodayPlayTime(), 0);

        // listed as both, today is a workday
        config.setWorkdayList(Collections.singletonList(TODAY));
        // Starting again recomputes the hours from the changed lists.
        startGame();
        assertEquals(1F, HykbFcmManager.getInstance().getTodayPlayTime(), 0);

        // With today on neither list, the day of week decides: Saturday or Sunday gets the holiday
        // hours, other days the normal hours.
        config.setHolidayList(Collections.singletonList("2000-01-01"));
        config.setWorkdayList(Collections.singletonList("2000-01-01"));
        startGame();
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        assertEquals(weekend ? 2F : 1F, HykbFcmManager.getInstance().getTodayPlayTime(), 0);
    }

    @Test
    public void configDefaults() {
        // A config with only a default password shows the fallbacks for everything left unset: 1.5
        // and 3 hours, and night from 22 to 8.
        HykbFcmSDKConfig empty = new HykbFcmSDKConfig();
        empty.setDefaultPassword("12345");
        HykbFcmSDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), empty, null);
        HykbFcmManager manager = HykbFcmManager.getInstance();
        assertEquals(1.5F, manager.getNormalPlayTime(), 0);
        assertEquals(3F, manager.getHolidayPlayTime(), 0);
        assertEquals(22, manager.getNightStartTime());
        assertEquals(8, manager.getNightEndTime());
        // Here the stored default is 3839, not the 12345 set on the config, and init accepts a
        // null listener.
        assertEquals("3839", HykbFcmStorage.getInstance().getDefaultPassword(context(), ""));

        // A default password set on the shared config and applied by startGame replaces the stored
        // one.
        config.setDefaultPassword("2468");
        startGame();
        assertEquals("2468", HykbFcmStorage.getInstance().getDefaultPassword(context(), ""));
    }
}
