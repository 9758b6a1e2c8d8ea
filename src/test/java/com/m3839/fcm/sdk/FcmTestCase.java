/*
 * Drives the SDK from a bare host activity under Robolectric. Each test seeds storage and config,
 * starts the game, then moves the main looper's fake clock and reads the started intents, windows
 * and storage to see what the SDK did. Listener codes collect in codes in the order they arrive.
 * State that outlives a test is reset in setUpConfig and tearDown.
 */
package com.m3839.fcm.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.m3839.fcm.sdk.internal.core.HykbFcmManager;
import com.m3839.fcm.sdk.internal.core.HykbFcmStorage;
import com.m3839.fcm.sdk.internal.ui.HykbFcmModeActivity;
import com.m3839.fcm.sdk.internal.util.ConditionUtils;
import com.m3839.fcm.sdk.internal.util.ResourcesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A game that starts the SDK, and what a player does on its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FcmTestCase {
    /**
     * The day key for every storage read and write in the tests, taken once when the class loads.
     */
    protected static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    protected final List<Integer> codes = new ArrayList<>();
    protected final HykbFcmSDKConfig config = new HykbFcmSDKConfig();
    protected ActivityController<Activity> gameController;
    protected Activity game;

    @Before
    public void setUpConfig() {
        config.setContact("parent@example.com");
        // play hours around the clock, so that no test meets the night lock by chance
        config.setNightEndTime("0");
        config.setNightStartTime("24");
        // replaces the lists an earlier test left in the date manager
        config.setHolidayList(Collections.singletonList("2000-01-01"));
        config.setWorkdayList(Collections.singletonList("2000-01-01"));
        // the clock starts anew in each test while the last tap's time lives on: tap once now
        ConditionUtils.isFastDoubleClick();
    }

    @After
    public void tearDown() {
        // Passes true and then false, so the next test starts with the night lock not ignored
        // whatever this test set. destroy then removes the floats, stops the ticks and closes the
        // screens.
        HykbFcmManager.getInstance().setIgnoreNightMode(true);
        HykbFcmManager.getInstance().setIgnoreNightMode(false);
        HykbFcmSDK.getInstance().destroy();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Saves youth mode on, with this much time left today, as an earlier run would have. */
    protected void presetYouthMode(long remainingSeconds) {
        // Writes straight to storage before startGame, so init finds youth mode on.
        HykbFcmStorage.getInstance().saveFcmStatus(context(), true);
        HykbFcmStorage.getInstance().saveFcmRemainTime(context(), TODAY, remainingSeconds);
    }

    protected long savedRemainingTime() {
        return HykbFcmStorage.getInstance().getFcmRemainTime(context(), TODAY);
    }

    protected void startGame() {
        // setup runs create, start and resume, so the game is a resumed activity when init runs.
        gameController = Robolectric.buildActivity(Activity.class).setup();
        game = gameController.get();
        HykbFcmSDK.getInstance().init(game, config, new IHykbFcmListener() {
            @Override
            public void onFcm(int code, String message) {
                codes.add(code);
            }
        });
    }

    protected void idle(long seconds) {
        // Advances the main looper's fake clock and runs every task due within the span, such as
        // ticks and float timers, in time order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Opens the screen the SDK asked for last, and checks that it is of this class. */
    protected <T extends Activity> T nextScreen(Class<T> cls) {
        // Idling lets posted screen starts run first. getNextStartedActivity takes the intent off
        // the queue, so successive calls see successive screens. If none is left it returns null,
        // and the test fails at getComponent.
        idle(1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the same intent hands its extras to the new screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the tip float "青少年模式" once the countdown float has closed itself. */
    protected Activity openModeScreen() {
        // Three seconds let the countdown float close itself and leave the tip float.
        idle(3);
        floatWith("ll_fcm").performClick();
        return nextScreen(HykbFcmModeActivity.class);
    }

    protected Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static <V extends View> V view(Activity activity, String idName) {
        return activity.findViewById(ResourcesUtils.getId(activity, idName));
    }

    protected static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }

    /** A tap a second after the one before. */
    protected void click(Activity activity, String idName) {
        // The second between taps keeps ConditionUtils from rejecting this tap as a repeat. The
        // idle afterwards runs what the tap posted.
        idle(1);
        view(activity, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void pressBack(Activity activity) {
        // Sends down and then up, as a real press does. DigitKeyboard acts only on the first of
        // the two.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Taps keys on the screen's digit keyboard, by their labels. */
    protected static void pressKeys(Activity screen, String... labels) {
        ViewGroup keyboard = view(screen, "custom_key_board");
        for (String label : labels) {
            // A label with no matching key gives null and fails here.
            findByText(keyboard, label).performClick();
        }
    }

    /** Types the password on the keyboard and confirms it. */
    protected void enterPassword(Activity screen, String password) {
        // Splitting on the empty pattern gives one string per character, with no empty first
        // element: "1234" gives 1, 2, 3 and 4.
        pressKeys(screen, password.split(""));
        click(screen, "btn_sure");
    }

    private static View findByText(ViewGroup group, String label) {
        // Searches depth first and returns the first TextView whose text equals the label. The
        // blank spacer key would match only "".
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                View found = findByText((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            } else if (child instanceof TextView && label.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    /** The view of this id in the float windows that show, or null. */
    protected View floatWith(String idName) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(game.getWindowManager());
        for (View root : windowManager.getViews()) {
            View found = root.findViewById(ResourcesUtils.getId(game, idName));
            // Activity windows use a different type, so this check keeps only the SDK's float
            // windows.
            boolean isFloat = ((WindowManager.LayoutParams) root.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION;
            if (found != null && isFloat) {
                return found;
            }
        }
        return null;
    }

    protected void setAppInBackground(boolean background) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = context().getPackageName();
        process.pkgList = new String[]{context().getPackageName()};
        // AppUtils counts a cached process as background and a foreground one as not. The list
        // holds only this process, so nothing else changes the answer.
        process.importance = background ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }
}
