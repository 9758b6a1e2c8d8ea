/*
 * Walks each password screen flow as a player would, with real taps on the digit keyboard and
 * buttons. It checks the saved password, the reported codes, which screens finish and which open
 * next. Toast texts and titles identify each step's screen.
 */
package com.m3839.fcm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.m3839.fcm.sdk.internal.core.HykbFcmManager;
import com.m3839.fcm.sdk.internal.core.HykbFcmStorage;
import com.m3839.fcm.sdk.internal.ui.HykbFcmDialogActivity;
import com.m3839.fcm.sdk.internal.ui.HykbFcmModeActivity;
import com.m3839.fcm.sdk.internal.ui.HykbPasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The password screen and its flows, the night_mode action among them. */
public class PasswordFlowTest extends FcmTestCase {

    /**
     * With youth mode off, init opens the dialog. From there tv_fcm leads to the mode screen, and
     * tv_open_fcm leads to the screen that sets a new password.
     */
    private Activity setPasswordScreen() {
        startGame();
        Activity popup = nextScreen(HykbFcmDialogActivity.class);
        click(popup, "tv_fcm");
        Activity mode = nextScreen(HykbFcmModeActivity.class);
        click(mode, "tv_open_fcm");
        return nextScreen(HykbPasswordActivity.class);
    }

    private void assertWrongPasswordRejected(Activity screen, String toast) {
        // 0000 is never the right password in these tests: it is not the one set, the one to
        // confirm, or the default.
        enterPassword(screen, "0000");
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A rejected entry clears the field and keeps the screen open.
        assertEquals("", text(screen, "et_password"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void turnOnSavesThePasswordReports1002AndShowsTheCountdownOnClose() {
        config.setNormalPlayTime(2);
        config.setHolidayPlayTime(2);
        Activity set = setPasswordScreen();
        // Setting asks twice: the first entry opens a second password screen titled for
        // confirming.
        enterPassword(set, "1234");
        Activity confirm = nextScreen(HykbPasswordActivity.class);
        assertEquals("确认密码", text(confirm, "tv_title"));
        assertWrongPasswordRejected(confirm, "与第一次输入密码不一致");

        enterPassword(confirm, "1234");
        assertEquals("1234", HykbFcmStorage.getInstance().getPassword(context(), ""));
        // Only 1002 arrives, because the rejected confirmation reports nothing.
        assertEquals(Collections.singletonList(1002), codes);
        assertTrue(set.isFinishing() && confirm.isFinishing());
        Activity opened = nextScreen(HykbFcmModeActivity.class);
        // With the mode on, the same button now offers to change the password. The countdown float
        // stays hidden until the mode screen closes.
        assertEquals("修改密码", text(opened, "tv_open_fcm"));
        assertNull(floatWith("tv_tip"));

        click(opened, "btn_close");
        // 2 configured hours show as 2 hours.
        assertEquals("今日剩余游戏时长：2小时", ((TextView) floatWith("tv_tip")).getText().toString());
    }

    /** Youth mode on with the password 1234: taps this button on the mode screen. */
    private Activity tapOnModeScreen(String button) {
        presetYouthMode(3600);
        // Saved before startGame, so every password screen checks against 1234.
        HykbFcmStorage.getInstance().savePassword(context(), "1234");
        startGame();
        Activity mode = openModeScreen();
        click(mode, button);
        return mode;
    }

    @Test
    public void changePasswordChecksTheCurrentOneAndReturnsToTheModeScreen() {
        Activity mode = tapOnModeScreen("tv_open_fcm");
        Activity current = nextScreen(HykbPasswordActivity.class);
        assertWrongPasswordRejected(current, "密码输入错误，请重试");

        // Changing the password asks for the current one, then the new one twice.
        enterPassword(current, "1234");
        Activity newPassword = nextScreen(HykbPasswordActivity.class);
        enterPassword(newPassword, "5678");
        Activity again = nextScreen(HykbPasswordActivity.class);
        assertEquals("再次输入新密码", text(again, "tv_title"));
        enterPassword(again, "5678");
        assertEquals("5678", HykbFcmStorage.getInstance().getPassword(context(), ""));
        assertTrue(current.isFinishing() && newPassword.isFinishing() && again.isFinishing());
        // All three password screens finish, while the mode screen beneath them stays open.
        assertFalse(mode.isFinishing());
    }

    @Test
    public void turnOffReports1001AndClosesEverySdkScreen() {
        Activity mode = tapOnModeScreen("tv_close_fcm");
        Activity screen = nextScreen(HykbPasswordActivity.class);
        assertWrongPasswordRejected(screen, "密码输入错误，请重试");
        // the built-in default counts only while no password is saved
        enterPassword(screen, "3839");
        assertFalse(screen.isFinishing());

        enterPassword(screen, "1234");
        // 1002 arrived when the game started with the mode on, and 1001 reports turning it off.
        assertEquals(Arrays.asList(1002, 1001), codes);
        assertFalse(HykbFcmManager.getInstance().getFcmStatus());
        assertTrue(mode.isFinishing() && screen.isFinishing());
        assertNull(floatWith("ll_fcm"));
        idle(120);
        // After turning off, the saved time reads 0 and no tick changes it over 120 seconds.
        assertEquals(0, savedRemainingTime());
    }

    private Activity continueScreen() {
        presetYouthMode(0);
        // 0 seconds plus today's lock flag make startGame lead straight to the continue screen.
        HykbFcmStorage.getInstance().saveFcmNotTime(context(), TODAY, true);
        startGame();
        return nextScreen(HykbPasswordActivity.class);
    }

    @Test
    public void continueAfterTheLockGivesTodaysTimeAgainAndReports1004() {
        config.setNormalPlayTime(1);
        config.setHolidayPlayTime(1);
        Activity screen = continueScreen();
        // Back does not close this screen.
        pressBack(screen);
        assertFalse(screen.isFinishing());
        assertWrongPasswordRejected(screen, "密码输入错误，请重试");

        // No password is saved, so the built-in default 3839 is accepted.
        enterPassword(screen, "3839");
        // 1002 and then 1004 arrive once play resumes.
        assertEquals(Arrays.asList(1002, 1004), codes);
        assertFalse(HykbFcmManager.getInstance().getFcmNotTime());
        // Continuing clears the lock flag and restores the full configured hour, 3600 seconds,
        // which the float shows as 60 minutes.
        assertEquals(3600, savedRemainingTime());
        assertEquals("今日剩余游戏时长：60分钟", ((TextView) floatWith("tv_tip")).getText().toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exitGameOnTheContinueScreenReports1000() {
        Activity screen = continueScreen();
        click(screen, "tv_exit_game");
        // Exiting reports 1000 and nothing else.
        assertEquals(Collections.singletonList(1000), codes);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nightModeActionLiftsTheNightLock() {
        config.setNightStartTime("12");
        config.setNightEndTime("12");
        presetYouthMode(3600);
        startGame();
        // Start and end both at 12 put the current moment in night mode.
        assertTrue(HykbFcmManager.getInstance().isInNightMode());
        // nothing in the SDK opens this action yet: open it over the night reminder
        Activity reminder = nextScreen(HykbFcmModeActivity.class);
        HykbPasswordActivity.openPasswordActivity(reminder, "night_mode", "夜间模式提醒", "", "立即验证", "");
        Activity screen = nextScreen(HykbPasswordActivity.class);
        assertEquals(View.GONE, view(screen, "btn_close").getVisibility());
        assertWrongPasswordRejected(screen, "密码输入错误，请重试");

        // The default 3839 works here because no password is saved.
        enterPassword(screen, "3839");
        assertFalse(HykbFcmManager.getInstance().isInNightMode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void keyboardFillsFourDigitsAndBackHidesIt() {
        Activity screen = setPasswordScreen();
        View sure = view(screen, "btn_sure");
        // Three digits keep btn_sure disabled. The fourth enables it, and the fifth is ignored.
        pressKeys(screen, "1", "2", "3");
        assertFalse(sure.isEnabled());
        pressKeys(screen, "4", "5");
        assertEquals("1234", text(screen, "et_password"));
        assertTrue(sure.isEnabled());
        // Deleting back to three digits disables it again.
        pressKeys(screen, "删除");
        assertEquals("123", text(screen, "et_password"));
        assertFalse(sure.isEnabled());

        View keyboard = view(screen, "custom_key_board");
        // The first back only hides the keyboard. Tapping the field shows it again, and a back
        // while it is hidden finishes the screen.
        pressBack(screen);
        assertEquals(View.GONE, keyboard.getVisibility());
        assertFalse(screen.isFinishing());
        click(screen, "et_password");
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        pressBack(screen);
        pressBack(screen);
        assertTrue(screen.isFinishing());
    }
}
