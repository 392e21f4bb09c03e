package com.google.android.wearable.input;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Stand-in for the watch's wearable library, which no reachable registry serves: the three calls
 * that FlashLightActivity makes on a rotary-encoder scroll.
 */
public final class RotaryEncoderHelper {
    private RotaryEncoderHelper() {
    }

    public static boolean isFromRotaryEncoder(MotionEvent event) {
        return event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER);
    }

    public static float getRotaryAxisValue(MotionEvent event) {
        return event.getAxisValue(MotionEvent.AXIS_SCROLL);
    }

    /**
     * Pixels scrolled per unit of the scroll axis on this display.
     */
    public static float getScaledScrollFactor(Context context) {
        return ViewConfiguration.get(context).getScaledVerticalScrollFactor();
    }
}
