package com.samsung.android.sdk.bixby2;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.bixby2.action.ActionHandler;
import com.samsung.android.sdk.bixby2.action.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the voice assistant SDK, which is not to be had here: it keeps the app's action
 * handlers by action id, and runAction plays the assistant's side that sends a voice command.
 */
public class Sbixby {
    private static Sbixby sInstance;

    private final Context mContext;
    private final Map<String, ActionHandler> mActionHandlers = new HashMap<>();

    private Sbixby(Context context) {
        mContext = context;
    }

    public static void initialize(Context context) {
        sInstance = new Sbixby(context);
    }

    public static Sbixby getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Sbixby is not initialized");
        }
        return sInstance;
    }

    public void addActionHandler(String actionId, ActionHandler actionHandler) {
        mActionHandlers.put(actionId, actionHandler);
    }

    /**
     * The assistant's side: hands the handler registered for actionId the app context, the id,
     * the params and the callback. An id with no handler runs nothing.
     */
    public void runAction(String actionId, Bundle params, ResponseCallback responseCallback) {
        ActionHandler actionHandler = mActionHandlers.get(actionId);
        if (actionHandler != null) {
            actionHandler.executeAction(mContext, actionId, params, responseCallback);
        }
    }
}
