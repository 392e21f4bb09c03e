/*
 * Robolectric tests of the voice-command path, where Sbixby.runAction looks up the handler the app
 * registered at startup and passes it the context, the action id and a callback. The answers from
 * that callback collect in mAnswers. The tests check the JSON answers, the on/off state stored in
 * PreferenceUtils and the activity each command starts. For turning off, they go on to build
 * FlashLightActivity from that intent and check that it leaves and restores brightness. The
 * handler, action and result-helper classes are also called directly with inputs the assistant
 * would not send.
 */
package com.samsung.android.watch.flashlight.bixby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;

import com.samsung.android.sdk.bixby2.Sbixby;
import com.samsung.android.watch.flashlight.Application;
import com.samsung.android.watch.flashlight.ApplicationConstants;
import com.samsung.android.watch.flashlight.FlashLightActivity;
import com.samsung.android.watch.flashlight.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BixbyActionTest {
    private static final String SUCCESS = "{\"result\":\"success\"}";
    private static final String ALREADY_SET = "{\"result\":\"alreadyset\"}";

    private final android.app.Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Holds each callback answer in order of arrival; JUnit creates a new test instance per test,
     * so the list starts empty each time.
     */
    private final List<String> mAnswers = new ArrayList<>();

    /** Sends a voice command the way the assistant does. */
    private void say(String actionId) {
        // getInstance throws unless Sbixby was initialized, so this works only after the app's
        // startup has run.
        Sbixby.getInstance().runAction(actionId, null, mAnswers::add);
    }

    private Intent nextStartedActivity() {
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void appStartRegistersAHandlerForBothCommands() {
        // The Robolectric application must be the app's own class, whose start registers both
        // action ids.
        assertTrue(mApp instanceof Application);

        say(BixbyConstants.ACTION_BIXBY_FLASHLIGHT_TURN_ON);
        say(BixbyConstants.ACTION_BIXBY_FLASHLIGHT_TURN_OFF);
        assertEquals(List.of(SUCCESS, SUCCESS), mAnswers);
    }

    @Test
    public void turnOnStoresOnAndOpensTheFlashlight() {
        say("TurnOnFlashlight");

        assertEquals(List.of(SUCCESS), mAnswers);
        assertTrue(PreferenceUtils.isFlashlightEnabled(mApp));
        Intent started = nextStartedActivity();
        assertEquals(FlashLightActivity.class.getName(), started.getComponent().getClassName());
        // The screen is started from an application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP is checked as well.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                started.getFlags());
    }

    @Test
    public void turnOffStoresOffAndTheScreenGoesAwayRestoringBrightness() {
        ContentResolver resolver = mApp.getContentResolver();
        // Brightness 120 in mode 0 is the state the closing screen must put back.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 120);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        // Stored as on first, since otherwise the command would answer alreadyset and start
        // nothing.
        PreferenceUtils.updateFlashlightEnabledState(mApp, true);

        say("TurnOffFlashlight");
        assertEquals(List.of(SUCCESS), mAnswers);
        assertFalse(PreferenceUtils.isFlashlightEnabled(mApp));
        Intent started = nextStartedActivity();
        assertEquals(ApplicationConstants.INTENT_BIXBY_FLASHLIGHT_TURN_OFF, started.getAction());

        ActivityController<FlashLightActivity> controller =
                Robolectric.buildActivity(FlashLightActivity.class, started).setup();
        // A screen built from the turn-off intent moves its task to the back and then finishes on
        // pause.
        assertTrue(shadowOf(controller.get()).isTaskMovedToBack());
        controller.pause();
        assertTrue(controller.get().isFinishing());
        controller.stop().destroy();
        assertEquals(120, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    @Test
    public void turnOffWhenAlreadyOffStartsNothing() {
        say("TurnOffFlashlight");

        assertEquals(List.of(ALREADY_SET), mAnswers);
        assertNull(nextStartedActivity());
    }

    @Test
    public void unknownOrUnusableCommandsAnswerAsTheyShould() {
        // An action id the handler does not know gets no answer and leaves the stored state
        // unchanged.
        new BixbyActionHandler().executeAction(mApp, "TurnOnTorch", null, mAnswers::add);
        assertEquals(List.of(), mAnswers);
        assertFalse(PreferenceUtils.isFlashlightEnabled(mApp));

        // A null context at doAction answers failure, while the no-argument action given the app
        // context answers alreadyset with the state off.
        new BixbyFlashlightTurnOnOffAction(mApp, true).doAction(null, null, mAnswers::add);
        new BixbyFlashlightTurnOnOffAction().doAction(mApp, null, mAnswers::add);
        assertEquals(List.of("{\"result\":\"failure\"}", ALREADY_SET), mAnswers);
        // A null result converts to an empty string.
        assertEquals("", new BixbyResultCallbackHelper().convertToString(null));
    }

    @Test
    public void storedStateOnlyRefusesOffWhenAlreadyOff() {
        // Returns false only for off while already off; on is accepted even when it is already on.
        assertFalse(PreferenceUtils.updateFlashlightEnabledState(mApp, false));
        assertTrue(PreferenceUtils.updateFlashlightEnabledState(mApp, true));
        assertTrue(PreferenceUtils.updateFlashlightEnabledState(mApp, true));
        assertTrue(PreferenceUtils.updateFlashlightEnabledState(mApp, false));
        assertFalse(PreferenceUtils.isFlashlightEnabled(mApp));
    }
}
