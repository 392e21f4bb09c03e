/*
 * Controls flashlight brightness by writing system settings. start saves the original brightness
 * and mode, switches to manual mode, sets level 5, arms a five-minute life timer and asks the view
 * for its opening animation. end undoes these and records the first launch. Taps cycle the levels
 * and blinking, and the bezel moves one level within 5 to 10, with an optional vibration. Levels 1
 * to 10 map through mBrightnessMap to screen brightness values up to 255.
 */
package com.samsung.android.watch.flashlight;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class FlashLightPresenter implements FlashLightContract.Presenter {
    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long LIFE_SPAN = 5 * 60 * 1000;
    private final static String SETTING_TOUCH_BEZEL_ON = "setting_touch_bezel_on";
    private final static String SETTING_TOUCH_BEZEL_FEEDBACK_ON =
            "setting_touch_bezel_vib_feedback_on";
    private final Context mContext;
    private final FlashLightContract.View mView;
    /**
     * Current level key into mBrightnessMap; it is 0 until start sets 5.
     */
    private int mBrightnessLevel = 0;
    private int mOrgBrightness;
    private int mOrgBrightnessMode;
    private Timer mLifeTimer = null;
    private boolean isBlinkStarted = false;
    private Vibrator mVibrator;

    /**
     * Maps level to brightness, for example 5 → 37, 7 → 83 and 10 → 255. It is filled by an
     * instance initializer of an anonymous subclass.
     */
    private final HashMap<Integer, Integer> mBrightnessMap =
            new HashMap<Integer, Integer>() {{
                put(1, 2);
                put(2, 9);
                put(3, 17);
                put(4, 26);
                put(5, 37);
                put(6, 54);
                put(7, 83);
                put(8, 120);
                put(9, 175);
                put(10, 255);
            }};

    public FlashLightPresenter(Context context, FlashLightContract.View view) {
        mContext = context;
        mView = view;

        // Registering here gives the view this presenter even when the view did not assign it.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        Logger.d("start");

        // The original values are read before any brightness write, so end() can restore them.
        initBrightnessSetting();
        startLifeTimer();
        mView.startInitialAnimation();
    }

    @Override
    public void end() {
        Logger.d("end");
        stopBezelFeedback();
        setScreenBrightness(mOrgBrightness);
        Settings.System.putInt(mContext.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, mOrgBrightnessMode);
        // Makes the guide text show only in the first session.
        PreferenceUtils.updateFirstLaunched(mContext);
        stopLifeTimer();
    }

    @Override
    public void onTouchScreen() {
        Logger.d("onTouchScreen");

        // Starting from 10 after the opening ramp: tap → 7 (83), tap → 5 (37), tap → blink, tap →
        // blink stops. The blink ramp leaves the level at 10. Any other level, such as 6, 8 or 9
        // from the bezel, goes to 5.
        if (isBlinkStarted) {
            mView.stopBlink();
            isBlinkStarted = false;
        } else {
            if (mBrightnessLevel == 10) {
                setBrightnessLevel(7);
            } else if (mBrightnessLevel == 7) {
                setBrightnessLevel(5);
            } else if (mBrightnessLevel == 5) {
                isBlinkStarted = true;
                mView.startBlink();
            } else {
                Logger.d("wrong brightness level " + mBrightnessLevel);
                setBrightnessLevel(5);
            }
        }
    }

    @Override
    public int getConvertedBrightnessLevel(int level) {
        // The valid keys are 1 to 10; an unknown key is logged before the lookup.
        if (mBrightnessMap.containsKey(level) == false) {
            Logger.d("wrong level: " + level);
        }
        return mBrightnessMap.get(level);
    }

    @Override
    public void onRotateBezel(float rotaryValue) {
        // Any bezel turn hides the guide text, and each turn plays feedback even when the level is
        // already at its limit.
        mView.stopInitialAnimation();
        if (rotaryValue > 0) {
            increaseBrightness();
        } else {
            decreaseBrightness();
        }
        playBezelFeedback();
    }

    @Override
    public void setScreenBrightness(int brightness) {
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                brightness);
    }

    @Override
    public boolean isBezelSupport() {
        // The bezel counts as supported only when the global setting is 1; a missing setting reads
        // as 0.
        return Settings.Global.getInt(mContext.getContentResolver(),
                SETTING_TOUCH_BEZEL_ON, 0) == 1;
    }

    @Override
    public void setBrightnessLevel(int level) {
        Logger.d("setBrightnessLevel " + level);

        // An unknown level leaves both the screen brightness and mBrightnessLevel unchanged.
        if (mBrightnessMap.containsKey(level) == false) {
            Logger.d("wrong level: " + level);
            return;
        }

        setScreenBrightness(mBrightnessMap.get(level));
        mBrightnessLevel = level;
    }

    private void increaseBrightness() {
        // The bezel range is 5 to 10, although the map covers 1 to 10. From 9, one turn up gives
        // 10 (255); from 5, a turn down does nothing.
        if (mBrightnessLevel >= 10) {
            return;
        }
        ++mBrightnessLevel;

        setBrightnessLevel(mBrightnessLevel);
    }

    private void decreaseBrightness() {
        if (mBrightnessLevel <= 5) {
            return;
        }
        --mBrightnessLevel;

        setBrightnessLevel(mBrightnessLevel);
    }

    private void initBrightnessSetting() {
        // Any failure while reading or writing is logged, and setBrightnessLevel(5) still runs
        // afterwards.
        try {
            mOrgBrightness = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            mOrgBrightnessMode = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            Logger.d(
                    "mOrgBrightness " + mOrgBrightness + ", mOrgBrightnessMode:" + mOrgBrightnessMode);

            Settings.System.putInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            Logger.e("initBrightness fail : " + e.getMessage());
        }
        setBrightnessLevel(5);
    }

    private void startLifeTimer() {
        Logger.d("startLifeTimer");
        mLifeTimer = new Timer();
        // Stops itself on the first run, so it fires once at 5 minutes despite the period.
        // Clearing mLifeTimer makes stopLifeTimer() a no-op afterwards; it is synchronized because
        // end() may call it on the main thread at the same time.
        mLifeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                stopLifeTimer();
                mView.finalize();
            }
        }, LIFE_SPAN, LIFE_SPAN);
    }

    private synchronized void stopLifeTimer() {
        if (mLifeTimer != null) {
            mLifeTimer.cancel();
            mLifeTimer = null;
        }
    }

    private boolean isBezelFeedbackSupport() {
        int vibFeedbackOn = Settings.Global.getInt(mContext.getContentResolver(),
                SETTING_TOUCH_BEZEL_FEEDBACK_ON, 0);
        Logger.d("isBezelFeedbackSupport:" + vibFeedbackOn);
        return vibFeedbackOn == 1;
    }

    private void playBezelFeedback() {
        if (isBezelFeedbackSupport()) {
            // The vibrator service is fetched lazily and cached until stopBezelFeedback clears it.
            if (mVibrator == null) {
                mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            }

            mVibrator.vibrate(
                    VibrationEffect.semCreateWaveform(
                            HapticFeedbackConstants.semGetVibrationIndex(114), -1,
                            VibrationEffect.SemMagnitudeType.TYPE_MIN));
        }
    }

    private void stopBezelFeedback() {
        // Cancels any vibration still playing when the session ends and drops the cached service.
        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }
    }
}
