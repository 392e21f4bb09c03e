/*
 * Maps a command id to the action object that carries it out, or to null when the id is unknown.
 */
package com.samsung.android.watch.flashlight.bixby;

import android.content.Context;

import com.samsung.android.watch.flashlight.Logger;

public class BixbyActionCreator {
    private BixbyActionCreator() {
    }

    public static BixbyAction getAction(Context context, String capsuleId) {
        Logger.e("getAction()");

        // A null capsuleId throws here. Building either action already writes the flashlight
        // preference in its constructor, so the stored state changes during lookup.
        if (capsuleId.equals(BixbyConstants.ACTION_BIXBY_FLASHLIGHT_TURN_ON)) {
            return new BixbyFlashlightTurnOnOffAction(context, /* isEnabled */ true);
        } else if (capsuleId.equals(BixbyConstants.ACTION_BIXBY_FLASHLIGHT_TURN_OFF)) {
            return new BixbyFlashlightTurnOnOffAction(context, /* isEnabled */ false);
        } else {
            return null;
        }
    }
}
