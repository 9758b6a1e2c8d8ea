/*
 * Drives the SDK's youth-mode screens under Robolectric through helpers inherited from
 * FcmTestCase: startGame starts the SDK, nextScreen yields the screen started for a given class,
 * and click, text and view find views by id name. Each test sets the config or a preset youth-mode
 * state first and then starts the game, so the screen chosen at start follows that setup. Listener
 * codes collect in codes, and nextIntent returns null when no further screen was started, which
 * lets a test prove that a tap opened exactly one screen or none.
 */
package com.m3839.fcm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.m3839.fcm.sdk.internal.constant.HykbStringConstant;
import com.m3839.fcm.sdk.internal.core.HykbFcmStorage;
import com.m3839.fcm.sdk.internal.ui.HykbContactActivity;
import com.m3839.fcm.sdk.internal.ui.HykbFcmDialogActivity;
import com.m3839.fcm.sdk.internal.ui.HykbFcmModeActivity;
import com.m3839.fcm.sdk.internal.ui.HykbPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The popup, the mode screen, the night reminder and the contact screen. */
public class ScreensTest extends FcmTestCase {

    /**
     * Reaches the mode screen the way a user does with youth mode off: first the start popup, then
     * its tv_fcm entry.
     */
    private Activity modeScreenFromPopup() {
        startGame();
        Activity popup = nextScreen(HykbFcmDialogActivity.class);
        click(popup, "tv_fcm");
        return nextScreen(HykbFcmModeActivity.class);
    }

    @Test
    public void popupOpensTheModeScreenAndClosesOnlyByItsButton() {
        startGame();
        Activity popup = nextScreen(HykbFcmDialogActivity.class);
        // Back must not dismiss the popup; only tv_know closes it.
        pressBack(popup);
        assertFalse(popup.isFinishing());
        click(popup, "tv_fcm");
        // tv_fcm starts the mode screen while the popup stays open, so tv_know can still be tapped
        // afterwards.
        assertEquals(HykbFcmModeActivity.class.getName(), nextIntent().getComponent().getClassName());
        click(popup, "tv_know");
        assertTrue(popup.isFinishing());
        // Across the start, the back press and both taps, the listener receives 1004 once and no
        // other code.
        assertEquals(Collections.singletonList(1004), codes);
    }

    /** The screen the tip float opens, with youth mode on. */
    private Activity openModeScreenWhileOn() {
        presetYouthMode(3600);
        startGame();
        // Building the activity from an explicit intent with key_fcm_is_open set to true opens the
        // screen in its youth-mode-on state directly, instead of reaching it through nextScreen.
        Intent intent = new Intent(game, HykbFcmModeActivity.class).putExtra("key_fcm_is_open", true);
        return Robolectric.buildActivity(HykbFcmModeActivity.class, intent).setup().get();
    }

    @Test
    public void modeScreenTextsFollowTheConfig() {
        // Today is listed as a holiday, so the off text shows the holiday hours of 3. The night
        // hours are set as strings but expected to be formatted as the ints 21 and 7.
        config.setNormalPlayTime(1.5F);
        config.setHolidayPlayTime(3);
        config.setHolidayList(Collections.singletonList(TODAY));
        config.setNightStartTime("21");
        config.setNightEndTime("7");
        Activity off = modeScreenFromPopup();
        assertEquals(String.format(HykbStringConstant.HYKB_FCM_MODE_CONTENT, 3F, 21, 7), text(off, "tv_content"));
        // With youth mode off there is nothing to close, so tv_close_fcm is hidden, and back
        // finishes this screen, unlike the popup.
        assertEquals(View.GONE, view(off, "tv_close_fcm").getVisibility());
        pressBack(off);
        assertTrue(off.isFinishing());

        Activity on = openModeScreenWhileOn();
        // With youth mode on, the text names both figures: the holiday 3F first, then the normal
        // 1.5F.
        assertEquals(String.format(HykbStringConstant.HYKB_FCM_MODE_OPEN_CONTENT, 3F, 1.5F, 21, 7), text(on, "tv_content"));
        assertEquals("关闭青少年模式", text(on, "tv_close_fcm"));
        click(on, "btn_close");
        assertTrue(on.isFinishing());

        // When holiday and normal hours are equal (both 1.5), the shorter _EX text with a single
        // hour figure is expected instead.
        config.setHolidayPlayTime(1.5F);
        on = openModeScreenWhileOn();
        assertEquals(String.format(HykbStringConstant.HYKB_FCM_MODE_OPEN_CONTENT_EX, 1.5F, 21, 7), text(on, "tv_content"));
    }

    @Test
    public void nightLockOpensTheReminderThatOnlyExitOrTurnOffLeave() {
        // The test expects an equal night start and end of 12, together with youth mode on and
        // time left, to open the night reminder at start instead of the tip float.
        config.setNightStartTime("12");
        config.setNightEndTime("12");
        presetYouthMode(3600);
        startGame();
        Activity reminder = nextScreen(HykbFcmModeActivity.class);
        assertEquals("夜间模式提醒", text(reminder, "tv_title"));
        assertEquals(String.format(HykbStringConstant.HYKB_FCM_NIGHT_MODE_CONTENT, 12, 12), text(reminder, "tv_content"));
        // btn_close is hidden and back is ignored, so the reminder can be left only through its
        // two bottom actions.
        assertEquals(View.GONE, view(reminder, "btn_close").getVisibility());
        assertNull(floatWith("tv_tip"));
        pressBack(reminder);
        assertFalse(reminder.isFinishing());

        click(reminder, "tv_close_fcm");
        // tv_close_fcm starts a screen carrying key_action close_fcm and leaves the reminder open;
        // tv_open_fcm then reports 1000 and finishes the reminder.
        assertEquals("close_fcm", nextIntent().getStringExtra("key_action"));
        click(reminder, "tv_open_fcm");
        assertTrue(codes.contains(1000));
        assertTrue(reminder.isFinishing());
    }

    /**
     * Calls onClick on the first ClickableSpan of tv_get_password directly, because a plain view
     * click does not reach a span. Throws ArrayIndexOutOfBoundsException if the text has no
     * clickable span.
     */
    private static void clickLink(Activity screen) {
        TextView link = view(screen, "tv_get_password");
        Spanned text = (Spanned) link.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
    }

    @Test
    public void forgotPasswordShowsTheContactHighlighted() {
        presetYouthMode(0);
        // No remaining time plus today's saved flag makes the start open the password screen,
        // whose link is the forgotten-password entry.
        HykbFcmStorage.getInstance().saveFcmNotTime(context(), TODAY, true);
        config.setContact("");
        startGame();
        clickLink(nextScreen(HykbPasswordActivity.class));
        assertEquals("游戏未设置找回密码联系方式", ShadowToast.getTextOfLatestToast());
        // With an empty contact the link only shows a toast and starts no screen.
        assertNull(nextIntent());

        config.setContact("parent@example.com");
        // Starting again applies the new contact, so the same link now opens the contact screen.
        startGame();
        clickLink(nextScreen(HykbPasswordActivity.class));
        Activity contact = nextScreen(HykbContactActivity.class);
        Spanned content = (Spanned) ((TextView) view(contact, "tv_content")).getText();
        // Only the first foreground colour span is checked, and its range must cover exactly the
        // contact string.
        ForegroundColorSpan span = content.getSpans(0, content.length(), ForegroundColorSpan.class)[0];
        assertEquals("parent@example.com",
                content.subSequence(content.getSpanStart(span), content.getSpanEnd(span)).toString());
        click(contact, "btn_close");
        assertTrue(contact.isFinishing());
    }

    @Test
    public void fastSecondTapOpensNoSecondScreen() {
        Activity mode = modeScreenFromPopup();
        // Time is advanced once before tapping; the two direct performClick calls that follow
        // happen with no time between them.
        idle(1);
        view(mode, "tv_open_fcm").performClick();
        view(mode, "tv_open_fcm").performClick();
        // The back-to-back taps start only one screen.
        assertNotNull(nextIntent());
        assertNull(nextIntent());
        // A further tap through click is expected to open a screen again.
        click(mode, "tv_open_fcm");
        assertNotNull(nextIntent());
    }
}
