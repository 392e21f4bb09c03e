/*
 * Command ids compared against incoming capsule ids to choose between turning on and off.
 */
package com.samsung.android.watch.flashlight.bixby;

public class BixbyConstants {

    // @formatter:off
    public static final String ACTION_BIXBY_FLASHLIGHT_TURN_ON    = "TurnOnFlashlight";
    public static final String ACTION_BIXBY_FLASHLIGHT_TURN_OFF   = "TurnOffFlashlight";
    // @formatter:on
}
