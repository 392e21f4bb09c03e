/*
 * Robolectric tests that drive FlashLightActivity through its lifecycle and through synthetic taps
 * and rotary-bezel scrolls. They then read back the system brightness settings, the window flags,
 * the background color and the hint text. Each test starts from launch, which seeds brightness 120
 * in automatic mode so that the restore on leaving can be checked, and the After hook tears down
 * any screen still alive. Timer-driven view changes are checked in two steps:
 * awaitPostToMainThread waits in real time until a task is queued on the paused main looper, and
 * an explicit idle then runs it.
 */
package com.samsung.android.watch.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlashLightActivityTest {
    /**
     * Prefix shared by the two quick-panel actions and by the permission those broadcasts are
     * checked against.
     */
    private static final String QUICK_PANEL = "com.google.android.apps.wearable.systemui.";

    /**
     * The test application; its settings provider and its record of sent broadcasts are what the
     * assertions read.
     */
    private final android.app.Application mContext = RuntimeEnvironment.getApplication();
    private final ContentResolver mResolver = mContext.getContentResolver();
    /**
     * Set by launch and replaced on each relaunch, so the After hook only closes the most recent
     * screen.
     */
    private ActivityController<FlashLightActivity> mController;

    /** Launches the screen as the launcher does, the watch's brightness set beforehand. */
    private FlashLightActivity launch() {
        // 120 and automatic mode both differ from what the screen sets, so a restored value can be
        // told apart from a leftover one.
        Settings.System.putInt(mResolver, Settings.System.SCREEN_BRIGHTNESS, 120);
        Settings.System.putInt(mResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Intent launcher = mContext.getPackageManager()
                .getLaunchIntentForPackage(mContext.getPackageName());
        // setup takes the activity through create, start and resume, so tests read its brightness
        // and views directly after launch returns.
        mController = Robolectric.buildActivity(FlashLightActivity.class, launcher).setup();
        return mController.get();
    }

    private void close() {
        // Runs the remaining lifecycle steps in their required order.
        mController.pause().stop().destroy();
    }

    @After
    public void closeOpenScreen() {
        // Skips screens that a test already destroyed itself.
        if (mController != null && !mController.get().isDestroyed()) {
            close();
        }
    }

    private int brightness() {
        // -1 shows that the setting was never written.
        return Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    private int mode() {
        return Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1);
    }

    private static int background(FlashLightActivity activity) {
        // Assumes the root view's background is a plain ColorDrawable; the cast fails otherwise.
        return ((ColorDrawable) activity.findViewById(R.id.flash_light_activity).getBackground())
                .getColor();
    }

    private static void tap(FlashLightActivity activity) {
        // A down and an up at one point, both at time 0, count as a single tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Turns the bezel one notch; a positive axis value turns it down, as on the watch. */
    private static void turnBezel(FlashLightActivity activity, float axisValue) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        // The rotary-encoder source and the scroll axis are what RotaryEncoderHelper reads, so
        // both must be set on the single pointer.
        coords.setAxisValue(MotionEvent.AXIS_SCROLL, axisValue);
        activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1,
                new MotionEvent.PointerProperties[] {properties},
                new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_ROTARY_ENCODER, 0));
    }

    /**
     * Waits in real time until one of the screen's java.util.Timer tasks posts its view change to
     * the main thread, which has not run it yet.
     */
    private static void awaitPostToMainThread(long millis) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        // The shadowed main looper is paused, so a post from the Timer thread stays queued and
        // isIdle turns false; the loop fails once the deadline passes with nothing posted.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("nothing was posted to the main thread",
                    System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    @Test
    public void launchFadesToFullBrightnessInManualModeWithTheScreenKeptOn() {
        FlashLightActivity activity = launch();

        assertEquals(255, brightness());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, mode());
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(Color.WHITE, background(activity));
    }

    @Test
    public void firstLaunchShowsTouchHintThenBezelHint() throws Exception {
        // Turning the touch-bezel setting on is what makes a bezel hint follow the touch hint.
        Settings.Global.putInt(mResolver, "setting_touch_bezel_on", 1);
        TextView body = launch().findViewById(R.id.body_text);
        String touchHint = mContext.getString(R.string.touch_the_screen_to_change_brightness);
        String bezelHint = mContext.getString(R.string.you_can_also_use_the_bezel_to_change_brightness);

        assertEquals(touchHint, body.getText().toString());
        // The text must still be the touch hint while the post waits unrun, which shows the switch
        // goes through the main thread; the Timer gets up to 6 seconds.
        awaitPostToMainThread(6000);
        assertEquals(touchHint, body.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(bezelHint, body.getText().toString());
        assertEquals(View.VISIBLE, body.getVisibility());
    }

    @Test
    public void withoutBezelTouchHintHidesAndLaterLaunchesShowNone() throws Exception {
        TextView body = launch().findViewById(R.id.body_text);
        assertEquals(mContext.getString(R.string.touch_the_screen_to_change_brightness),
                body.getText().toString());
        awaitPostToMainThread(6000);
        assertEquals(View.VISIBLE, body.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, body.getVisibility());
        // Closing records that the first launch is over, so the second launch shows no hint at
        // all.
        close();

        TextView again = launch().findViewById(R.id.body_text);
        assertEquals("", again.getText().toString());
    }

    @Test
    public void tapsStepDownThenBlinkUntilTheNextTap() throws Exception {
        FlashLightActivity activity = launch();
        // Each tap steps down one level: 255 to 83, then 83 to 37.
        tap(activity);
        assertEquals(83, brightness());
        tap(activity);
        assertEquals(37, brightness());

        // A third tap at 37 starts blinking: after one second of looper time the brightness is
        // back at 255, and the Timer then flips the background from white to black.
        tap(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(255, brightness());
        awaitPostToMainThread(2000);
        assertEquals(Color.WHITE, background(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLACK, background(activity));

        // A tap during blinking stops it on white, and 600 ms later nothing has flipped it back;
        // the next tap steps down to 83, as it would from full brightness.
        tap(activity);
        assertEquals(Color.WHITE, background(activity));
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.WHITE, background(activity));
        tap(activity);
        assertEquals(83, brightness());
    }

    @Test
    public void bezelStepsBrightnessAndHidesGuideText() {
        FlashLightActivity activity = launch();

        // A positive value turns the brightness down one notch, from 255 to 175, and the first
        // bezel use hides the guide text.
        turnBezel(activity, 1);
        assertEquals(175, brightness());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.body_text).getVisibility());
        turnBezel(activity, -1);
        assertEquals(255, brightness());
    }

    @Test
    public void bezelStaysWithinLevels5To10AndATapFromABezelLevelDropsTo5() {
        FlashLightActivity activity = launch();
        // Turning up at 255 leaves the brightness there.
        turnBezel(activity, -1);
        assertEquals(255, brightness());

        // Six notches down stop at 37 and go no lower.
        for (int i = 0; i < 6; i++) {
            turnBezel(activity, 1);
        }
        assertEquals(37, brightness());

        // One notch up from 37 gives 54; a tap from that bezel level drops straight to 37.
        turnBezel(activity, -1);
        assertEquals(54, brightness());
        tap(activity);
        assertEquals(37, brightness());
    }

    @Test
    public void leavingFinishesAndRestoresBrightnessAndMode() {
        FlashLightActivity activity = launch();

        // Pausing alone makes the screen finish.
        mController.pause();
        assertTrue(activity.isFinishing());
        mController.stop().destroy();
        // Destroy puts back the 120 and automatic mode seeded by launch, and records that the
        // first launch is done.
        assertEquals(120, brightness());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, mode());
        assertFalse(PreferenceUtils.isFirstLaunched(mContext));
    }

    private void assertInverted(FlashLightActivity activity) {
        assertEquals(Color.BLACK, background(activity));
        assertEquals(Color.WHITE,
                ((TextView) activity.findViewById(R.id.time)).getCurrentTextColor());
        assertEquals(Color.WHITE,
                ((TextView) activity.findViewById(R.id.body_text)).getCurrentTextColor());
    }

    @Test
    public void displayInversionSwapsBlackAndWhite() {
        // Either setting swaps the colors: a black background with white clock and hint text.
        Settings.Secure.putInt(mResolver, "accessibility_display_inversion_enabled", 1);
        assertInverted(launch());
    }

    @Test
    public void highContrastSwapsBlackAndWhiteWhereInversionIsAbsent() {
        // High contrast is read from System settings, whereas inversion is read from Secure
        // settings.
        Settings.System.putInt(mResolver, "high_contrast", 1);
        assertInverted(launch());
    }

    @Test
    public void quickPanelIsDisabledWhileShownAndEnabledOnLeaving() {
        List<Intent> received = new ArrayList<>();
        IntentFilter filter = new IntentFilter(QUICK_PANEL + "DISABLE_EXPAND_QUICK_PANEL");
        filter.addAction(QUICK_PANEL + "ENABLE_EXPAND_QUICK_PANEL");
        // The receiver holds no permission at first, so it shows whether the broadcasts require
        // one.
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);
        FlashLightActivity activity = launch();
        ComponentName component = activity.getComponentName();

        // The first broadcast sent on launch is the disable action, naming this screen's
        // component.
        Intent disable = shadowOf(mContext).getBroadcastIntents().get(0);
        assertEquals(QUICK_PANEL + "DISABLE_EXPAND_QUICK_PANEL", disable.getAction());
        assertEquals(component, disable.getParcelableExtra("componentName"));
        // Delivery is queued on the main looper, so the queue is run before checking that nothing
        // arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a receiver without the permission gets nothing", 0, received.size());

        // Once the permission is granted, the enable action sent on pause reaches the receiver
        // with the same component.
        shadowOf(mContext).grantPermissions(QUICK_PANEL + "permission.DISABLE_EXPAND_QUICK_PANEL");
        mController.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(QUICK_PANEL + "ENABLE_EXPAND_QUICK_PANEL", received.get(0).getAction());
        assertEquals(component, received.get(0).getParcelableExtra("componentName"));
    }
}
