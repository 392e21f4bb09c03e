/*
 * Holds the on and off intent action strings, each built by prefixing the application id.
 */
package com.samsung.android.watch.flashlight;

public class ApplicationConstants {
    public static final String INTENT_BIXBY_FLASHLIGHT_TURN_ON =
            BuildConfig.APPLICATION_ID + ".INTENT_BIXBY_FLASHLIGHT_TURN_ON";
    public static final String INTENT_BIXBY_FLASHLIGHT_TURN_OFF =
            BuildConfig.APPLICATION_ID + ".INTENT_BIXBY_FLASHLIGHT_TURN_OFF";
}
