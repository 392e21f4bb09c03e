package com.samsung.android.sdk.bixby2.action;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the voice assistant SDK, which is not to be had here: what the app registers to
 * run actions.
 */
public abstract class ActionHandler {
    public abstract void executeAction(Context context, String actionId, Bundle params,
            ResponseCallback responseCallback);
}
