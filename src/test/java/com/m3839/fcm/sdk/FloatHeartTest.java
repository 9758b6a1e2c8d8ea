/*
 * Checks the countdown across fake-clock seconds. It covers ticks lowering the saved remaining
 * time, the lock at zero, how the two floats hand over, the pause while in the background, and
 * destroy stopping everything. Storage holds seconds, while the float shows minutes or hours.
 */
package com.m3839.fcm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.m3839.fcm.sdk.internal.core.HykbFcmManager;
import com.m3839.fcm.sdk.internal.ui.HykbPasswordActivity;

import org.junit.Test;

/** The heartbeat's time lock, the floats, background and destroy. */
public class FloatHeartTest extends FcmTestCase {

    private String floatText(String idName) {
        View view = floatWith(idName);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    @Test
    public void timeLockWarnsAtFiveMinutesThenOpensTheContinueScreen() {
        // 0.1 hours is 360 seconds, which the float shows as 6 minutes. After 60 seconds 300 are
        // left, shown as 5 minutes, and 300 more reach zero and the lock.
        config.setNormalPlayTime(0.1F);
        config.setHolidayPlayTime(0.1F);
        presetYouthMode(0);
        startGame();
        assertEquals("今日剩余游戏时长：6分钟", floatText("tv_tip"));
        idle(60);
        assertEquals(300, savedRemainingTime());
        assertEquals("今日剩余游戏时长：5分钟", floatText("tv_tip"));

        idle(300);
        assertTrue(HykbFcmManager.getInstance().getFcmNotTime());
        Activity screen = nextScreen(HykbPasswordActivity.class);
        // The text quotes the configured hours, 0.1, not the seconds played.
        assertEquals(String.format(
                "今日你已累计使用%s小时。根据青少年模式规则，今日无法继续使用，或由监护人输入密码后继续使用，合理安排使用时间。", 0.1F),
                text(screen, "tv_content"));
        assertEquals(View.GONE, view(screen, "btn_close").getVisibility());
    }

    @Test
    public void countdownFloatGivesWayToTheTipFloatThatOpensTheModeScreen() {
        presetYouthMode(5400);
        startGame();
        // 5400 seconds show as 1.5 hours. Elsewhere, 3600 shows as 60 minutes and 7200 as 2 hours.
        assertEquals("今日剩余游戏时长：1.5小时", floatText("tv_tip"));
        // Closing the countdown float leaves the tip float, whose ll_fcm opens the mode screen
        // with key_fcm_is_open set to true.
        floatWith("iv_close").performClick();
        assertNull(floatWith("tv_tip"));
        assertEquals("青少年模式", floatText("tv_title"));
        floatWith("ll_fcm").performClick();
        Intent mode = nextIntent();
        assertTrue(mode.getBooleanExtra("key_fcm_is_open", false));

        HykbFcmSDK.getInstance().destroy();
        // On a second start, the tip float is absent at first and shows once the countdown float
        // has closed itself within 3 seconds.
        startGame();
        assertNull(floatWith("ll_fcm"));
        idle(3);
        assertNull(floatWith("tv_tip"));
        assertEquals("青少年模式", floatText("tv_title"));
    }

    @Test
    public void backgroundPausesTheCountdownUntilTheGameReturns() {
        presetYouthMode(3000);
        startGame();
        idle(60);
        assertEquals(2940, savedRemainingTime());

        // Background plus stop: 120 seconds away leave 2940 untouched, and 60 seconds after
        // returning give 2880.
        setAppInBackground(true);
        gameController.pause().stop();
        idle(120);
        assertEquals(2940, savedRemainingTime());

        setAppInBackground(false);
        gameController.restart().resume();
        idle(60);
        assertEquals(2880, savedRemainingTime());

        // back within the second, while a tick is still queued: one tick a second still
        setAppInBackground(true);
        gameController.pause().stop();
        setAppInBackground(false);
        gameController.restart().resume();
        idle(60);
        // 2820 and no less: the quick return added no second ticker.
        assertEquals(2820, savedRemainingTime());
    }

    @Test
    public void liftingTheNightLockWhileTickingKeepsOneTickASecond() {
        presetYouthMode(3000);
        startGame();
        HykbFcmManager.getInstance().setIgnoreNightMode(true);
        // Called twice while ticking, and 60 seconds still take exactly 60 from 3000.
        HykbFcmManager.getInstance().setIgnoreNightMode(true);
        idle(60);
        assertEquals(2940, savedRemainingTime());
    }

    @Test
    public void destroyHidesTheFloatsStopsTheHeartbeatAndClosesTheScreens() {
        presetYouthMode(905);
        startGame();
        Activity mode = openModeScreen();
        idle(2);
        // 905 seconds show as 15 minutes.
        assertEquals("今日剩余游戏时长：15分钟", floatText("tv_tip"));
        assertEquals("青少年模式", floatText("tv_title"));

        HykbFcmSDK.getInstance().destroy();
        assertNull(floatWith("tv_tip"));
        assertNull(floatWith("tv_title"));
        assertTrue(mode.isFinishing());
        idle(120);
        // No tick writes to storage after destroy, so the saved value stays at 905.
        assertEquals(905, savedRemainingTime());
    }

    @Test
    public void newDayGivesTodaysFullTimeAgain() {
        config.setNormalPlayTime(1);
        config.setHolidayPlayTime(1);
        presetYouthMode(100);
        startGame();
        // the heartbeat's call when the date changes
        HykbFcmManager.getInstance().onNewDay();
        // The new day sets the full configured hour, 3600 seconds, whatever was left before.
        assertEquals(3600, savedRemainingTime());
    }
}
