/*
 * Entry point for incoming voice commands: resolves the command id to an action and runs it with
 * the extras and callback.
 */
package com.samsung.android.watch.flashlight.bixby;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.bixby2.action.ActionHandler;
import com.samsung.android.sdk.bixby2.action.ResponseCallback;
import com.samsung.android.watch.flashlight.Logger;

public class BixbyActionHandler extends ActionHandler {

    @Override
    public void executeAction(Context context, String capsuleId, Bundle extra,
            ResponseCallback responseCallback) {
        Logger.d(capsuleId);

        BixbyAction action = BixbyActionCreator.getAction(context, capsuleId);

        // An unknown id yields null, and then the callback is never completed for that request.
        if (action != null) {
            action.doAction(context, extra, responseCallback);
        }
    }
}
