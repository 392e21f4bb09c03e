/*
 * Shows the flashlight screen, keeps it on, and draws its background color, animations, blinking
 * and guide text while FlashLightPresenter writes the screen brightness. onCreate creates and
 * starts the presenter, which calls back into startInitialAnimation. Taps and rotary bezel scrolls
 * go to the presenter, which answers with startBlink, stopBlink or brightness changes. Every black
 * or white color goes through invertColor, which swaps the two when display inversion is on. The
 * activity finishes when paused, and onDestroy cancels the animators and guide timer before
 * presenter.end() restores the saved brightness settings.
 */
package com.samsung.android.watch.flashlight;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.wearable.input.RotaryEncoderHelper;
import com.samsung.android.watch.flashlight.databinding.FlashLightActivityBinding;

import java.util.Timer;
import java.util.TimerTask;

public class FlashLightActivity extends FragmentActivity implements FlashLightContract.View {

    /**
     * Both opening animations last this long, and blinking waits the same time so its first toggle
     * falls after the brightness ramp.
     */
    private static final long INIT_ANIMATION_DURATION = 1000;
    /**
     * The guide text changes first after 5000 ms and again every 5000 ms after that.
     */
    private static final long GUIDE_TEXT_DURATION = 5000;
    private static final long BLINK_PERIOD = 500;
    private static final long BLINK_DELAY = INIT_ANIMATION_DURATION;
    /**
     * Counts guide text steps: 0 while the first message shows, 1 after the switch to the bezel
     * message. It is static, so it is shared across instances and reset in onDestroy.
     */
    private static int mCount = 0;

    /**
     * The presenter's constructor assigns this through setPresenter, so it is already set when the
     * constructor in onCreate returns.
     */
    FlashLightContract.Presenter mPresenter;

    private Intent mIntent;
    private Timer mTimer;
    private Timer mBlinkTimer;
    /**
     * Holds the last color passed to setBgColor, which the blink toggle compares against.
     */
    private int mBgColor;
    private FlashLightActivityBinding mBinding;

    private ValueAnimator mBrightnessAnimator = null;
    private ValueAnimator mColorAnimator = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("onCreate()");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mBinding = FlashLightActivityBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // Must run after setContentView, because it looks up the time and body text views by id.
        invertTextColor();
        if (mPresenter == null) {
            mPresenter = new FlashLightPresenter(getApplicationContext(), this);
        }
        // start() saves the current brightness, sets level 5, arms the life timer and then calls
        // startInitialAnimation on this view.
        mPresenter.start();

        addRotaryEventListener();
        mIntent = getIntent();
        String action = mIntent.getAction();
        if (action != null) {
            Logger.d("action : " + action);
            // For the turn-off action the task is sent to the background, and the onPause path
            // then finishes the activity.
            if (action.equals(ApplicationConstants.INTENT_BIXBY_FLASHLIGHT_TURN_OFF)) {
                Logger.d("action : " + action + " found");
                moveTaskToBack(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("onResume()");
        Utils.disableExpandQuickpanel(FlashLightActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("onPause()");

        // The activity finishes whenever it leaves the foreground, so every pause ends the session
        // and leads to onDestroy and presenter.end().
        Utils.enableExpandQuickpanel(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        Logger.d("onDestroy()");
        // Reset so the guide sequence starts from the first message next time.
        mCount = 0;
        hideGuideText();
        if (mBrightnessAnimator != null && mBrightnessAnimator.isRunning()) {
            mBrightnessAnimator.cancel();
        }
        if (mColorAnimator != null && mColorAnimator.isRunning()) {
            mColorAnimator.cancel();
        }

        // Runs after the brightness animator is cancelled, so no further update frame writes
        // brightness over the value end() restores.
        mPresenter.end();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("onNewIntent()");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the up action counts as a tap, so each gesture moves the presenter one step; all
        // other actions return false.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Logger.d("onTouchEvent ACTION_UP");
            mPresenter.onTouchScreen();
            return true;
        }
        return false;
    }

    @Override
    public void startInitialAnimation() {
        Logger.d("startInitialAnimation");
        // Both animators run in parallel for INIT_ANIMATION_DURATION.
        startBrightnessAnimation();
        startInitColorAnimation();
    }

    @Override
    public void stopInitialAnimation() {
        // Only hides the guide text and stops its timer; the animators keep running.
        hideGuideText();
    }

    @Override
    public void startBlink() {
        Logger.d("startBlink");
        // Blinking also ramps brightness from 37 to 255, so the presenter's level becomes 10
        // again.
        startBrightnessAnimation();
        // TimerTask runs on the timer's own thread, so the color change is posted to the UI
        // thread.
        mBlinkTimer = new Timer();
        mBlinkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The view is changed on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any color other than the black target, such as white after the opening
                        // animation, moves to black. The first toggle at 1000 ms gives black, the
                        // next at 1500 ms gives white, and so on.
                        if (getBgColor() == invertColor(Color.BLACK)) {
                            setBgColor(invertColor(Color.WHITE));
                        } else {
                            setBgColor(invertColor(Color.BLACK));
                        }
                    }
                });
            }
        }, BLINK_DELAY, BLINK_PERIOD);
    }

    @Override
    public void stopBlink() {
        Logger.d("cancelBlink");
        mBlinkTimer.cancel();
        mBlinkTimer = null;
        // Leaves the background on the full white target after blinking stops.
        setBgColor(invertColor(Color.WHITE));
    }

    private void addRotaryEventListener() {
        mBinding.flashLightActivity.requestFocus();
        mBinding.flashLightActivity.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                Logger.d(
                        "isFromRotaryEncoder : " + RotaryEncoderHelper.isFromRotaryEncoder(event));
                Logger.d("getRotaryAxisValue : " + RotaryEncoderHelper.getRotaryAxisValue(event));

                if (event.getAction() == MotionEvent.ACTION_SCROLL && RotaryEncoderHelper
                        .isFromRotaryEncoder(event)) {
                    // The axis value is negated and scaled, and the presenter uses only its sign:
                    // greater than zero raises brightness, zero or less lowers it.
                    float rotaryValue = -RotaryEncoderHelper.getRotaryAxisValue(
                            event) * RotaryEncoderHelper.getScaledScrollFactor(
                            FlashLightActivity.this.getApplicationContext());

                    mPresenter.onRotateBezel(rotaryValue);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setPresenter(FlashLightContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void finalize() {
        finish();
    }

    private void startBrightnessAnimation() {
        Logger.d("startBrightnessAnimation");

        // ArgbEvaluator treats the ints as colors. Both ends, 37 for level 5 and 255 for level 10,
        // have zero upper bytes, so every frame stays between them in the low byte, though not
        // always on a straight line.
        mBrightnessAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                mPresenter.getConvertedBrightnessLevel(5),
                mPresenter.getConvertedBrightnessLevel(10));
        mBrightnessAnimator.setDuration(INIT_ANIMATION_DURATION);
        mBrightnessAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPresenter.setScreenBrightness((int) animation.getAnimatedValue());

                // On the final frame, 255, the presenter records level 10, so the next tap steps
                // down to 7.
                if ((int) animation.getAnimatedValue()
                        == mPresenter.getConvertedBrightnessLevel(10)) {
                    mPresenter.setBrightnessLevel(10);
                }
            }
        });
        mBrightnessAnimator.start();
    }

    /**
     * Always update mBgColor together with the view, because the blink toggle reads only the
     * stored value.
     */
    private void setBgColor(int color) {
        mBinding.flashLightActivity.setBackgroundColor(color);
        mBgColor = color;
    }

    private int getBgColor() {
        return mBgColor;
    }

    /**
     * Without inversion this fades from black to white; with inversion on, the two ends swap.
     */
    private void startInitColorAnimation() {
        //Color.WHITE and Color.BLACK is inverted to opposite color of WHITE and BLACK
        mColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                invertColor(Color.BLACK), invertColor(Color.WHITE));
        mColorAnimator.setDuration(INIT_ANIMATION_DURATION);
        mColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setBgColor((int) animation.getAnimatedValue());
                Logger.d("value: " + (int) animation.getAnimatedValue() + ", white: "
                        + Color.WHITE);

                //Color.WHITE is inverted to opposite color of WHITE
                if ((int) animation.getAnimatedValue() == invertColor(Color.WHITE)) {
                    // Runs only on a frame equal to the white target, so the guide text appears
                    // when the fade ends.
                    showGuideText();
                }
            }
        });
        mColorAnimator.start();
    }

    private void showGuideText() {
        // Shows only before PreferenceUtils records a launch, which presenter.end() does. The
        // mTimer check stops a second timer from starting.
        if (!PreferenceUtils.isFirstLaunched(getApplicationContext())) {
            Logger.d("already launched");
            return;
        }

        if (mTimer != null) {
            Logger.d("already running");
            return;
        }

        mBinding.bodyText.setText(getString(R.string.touch_the_screen_to_change_brightness));

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The view is changed on the main thread, which also stops the whole timer.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With bezel support, the text switches to the bezel hint at 5 s and hides
                        // at 10 s. Without it, the text hides at 5 s.
                        if (mCount == 0) {
                            if (mPresenter.isBezelSupport()) {
                                mBinding.bodyText.setText(getString(
                                        R.string.you_can_also_use_the_bezel_to_change_brightness));
                                ++mCount;
                            } else {
                                mBinding.bodyText.setVisibility(View.INVISIBLE);
                                mTimer.cancel();
                                mTimer = null;
                            }
                        } else {
                            mBinding.bodyText.setVisibility(View.INVISIBLE);
                            mTimer.cancel();
                            mTimer = null;
                        }
                    }
                });
            }
        };

        mTimer = new Timer();
        mTimer.schedule(timerTask, GUIDE_TEXT_DURATION, GUIDE_TEXT_DURATION);
    }

    private void hideGuideText() {
        mBinding.bodyText.setVisibility(View.INVISIBLE);

        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private int invertColor(int color) {
        // Only pure white and pure black are swapped; any other color is returned unchanged.
        if (isColorInversion()) {
            if (color == Color.WHITE) {
                return Color.BLACK;
            } else if (color == Color.BLACK) {
                return Color.WHITE;
            }
        }
        return color;
    }

    private boolean isColorInversion() {
        int checkInvert = 0;
        boolean state = false;
        // Reads the secure accessibility inversion flag. If that setting is missing, it falls back
        // to the system "high_contrast" value, defaulting to 0, and only a value of 1 counts as
        // inverted.
        try {
            checkInvert = Settings.Secure.getInt(getContentResolver(),
                    "accessibility_display_inversion_enabled");
        } catch (Settings.SettingNotFoundException e) {
            Logger.d(
                    "Error finding setting ACCESSIBILITY_DISPLAY_INVERSION_ENABLED: " + e.getMessage());

            checkInvert = Settings.System.getInt(getContentResolver(), "high_contrast", 0);
        }
        if (checkInvert == 1) {
            Logger.d("inversion  or negative colour is enabled");
            state = true;
        }
        return state;
    }

    /**
     * Inversion is on in this branch, so invertColor(BLACK) returns white.
     */
    void invertTextColor() {
        if (isColorInversion()) {
            TextClock time = findViewById(R.id.time);
            time.setTextColor(invertColor(Color.BLACK));

            TextView description = findViewById(R.id.body_text);
            description.setTextColor(invertColor(Color.BLACK));
        }
    }
}
