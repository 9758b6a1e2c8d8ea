/*
 * Confirms that launching the example game starts the SDK and shows the popup with its standard
 * text.
 */
package com.m3839.fcm.sdk.example;

import static org.junit.Assert.assertEquals;

import com.m3839.fcm.sdk.FcmTestCase;
import com.m3839.fcm.sdk.internal.constant.HykbStringConstant;
import com.m3839.fcm.sdk.internal.ui.HykbFcmDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExampleGameActivityTest extends FcmTestCase {

    @Test
    public void startingTheGameOpensTheYouthModePopup() {
        // setup drives the activity through onCreate, which runs the SDK init just as a real start
        // would.
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        HykbFcmDialogActivity popup = nextScreen(HykbFcmDialogActivity.class);
        assertEquals(HykbStringConstant.HYKB_FCM_CONTENT, text(popup, "tv_content"));
    }
}
