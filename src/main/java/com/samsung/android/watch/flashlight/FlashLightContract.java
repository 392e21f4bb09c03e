/*
 * Links the flashlight screen and its brightness controller. View forwards taps and bezel turns to
 * Presenter, and Presenter drives View's animations, blinking and closing.
 */
package com.samsung.android.watch.flashlight;

public interface FlashLightContract {
    interface Presenter {
        void start();

        void end();

        void onTouchScreen();

        int getConvertedBrightnessLevel(int brightnessLevel);

        void onRotateBezel(float rotaryValue);

        void setScreenBrightness(int brightness);

        boolean isBezelSupport();

        void setBrightnessLevel(int brightnessLevel);
    }

    interface View {
        void startInitialAnimation();

        void stopInitialAnimation();

        void startBlink();

        void stopBlink();

        void finalize();

        void setPresenter(FlashLightContract.Presenter presenter);
    }
}
