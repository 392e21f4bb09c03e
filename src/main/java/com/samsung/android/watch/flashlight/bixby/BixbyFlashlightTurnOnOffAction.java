/*
 * Carries out a turn-on or turn-off command. The constructor writes the requested state to
 * preferences and remembers whether that write happened. doAction then creates the JSON helper and
 * runs sendAction. sendAction launches the flashlight activity and reports success, reports
 * already set, or reports failure when the context is null. Each of the three paths completes the
 * callback once, when one is given.
 */
package com.samsung.android.watch.flashlight.bixby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.sdk.bixby2.action.ResponseCallback;
import com.samsung.android.watch.flashlight.ApplicationConstants;
import com.samsung.android.watch.flashlight.FlashLightActivity;
import com.samsung.android.watch.flashlight.Logger;
import com.samsung.android.watch.flashlight.PreferenceUtils;

import org.json.JSONException;

public class BixbyFlashlightTurnOnOffAction implements BixbyAction {

    private boolean mIsEnabled;
    /**
     * True when the constructor's preference update ran. It is false only when turning off while
     * already off, or when the no-argument constructor was used.
     */
    private boolean mIsPrefSuccess;

    /**
     * Leaves both flags false, so a later doAction with a non-null context reports already set.
     */
    public BixbyFlashlightTurnOnOffAction() {
    }

    public BixbyFlashlightTurnOnOffAction(Context context, boolean isEnabled) {
        mIsPrefSuccess = PreferenceUtils.updateFlashlightEnabledState(context, isEnabled);
        mIsEnabled = isEnabled;
    }

    private BixbyResultCallbackHelper mResultCallbackHelper;

    @Override
    public void doAction(Context context, Bundle extra, ResponseCallback responseCallback) {
        Logger.d("doAction()");
        // Must be created before sendAction, because every path in sendAction calls this helper.
        mResultCallbackHelper = new BixbyResultCallbackHelper();
        sendAction(context, responseCallback);
    }

    private void sendAction(Context context, ResponseCallback responseCallback) {
        Logger.d("sendAction(): mIsPrefSuccess: " + mIsPrefSuccess + ", mIsEnabled: " + mIsEnabled);

        if (context == null) {
            Logger.e("sendAction()----- context null");
            String jsonString = "";
            // If building the JSON fails, jsonString stays empty, and the finally block still
            // completes the callback with it.
            try {
                jsonString = mResultCallbackHelper.getJsonResult(mResultCallbackHelper
                        .convertToString(BixbyResultCallbackHelper.ResultType.FAIL));
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (responseCallback != null) {
                    responseCallback.onComplete(jsonString);
                }
            }

            return;
        }

        /* If the stored flashlight state changed, start the activity; otherwise report that it is already set */
        if (mIsPrefSuccess) {
            Intent intent = new Intent(context, FlashLightActivity.class);
            // Turn-on leaves the intent without an action. Turn-off sets the dedicated action, so
            // the activity can tell the two requests apart.
            if (!mIsEnabled) {
                intent.setAction(ApplicationConstants.INTENT_BIXBY_FLASHLIGHT_TURN_OFF);
            }
            // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP
            // clears any activities stacked above an existing instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);

            String jsonString = "";
            try {
                jsonString = mResultCallbackHelper.getJsonResult(mResultCallbackHelper.convertToString(BixbyResultCallbackHelper.ResultType.SUCCESS));
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (responseCallback != null) {
                    responseCallback.onComplete(jsonString);
                }
            }
        } else {
            String jsonString = "";
            try {
                jsonString = mResultCallbackHelper.getJsonResult(mResultCallbackHelper.convertToString(BixbyResultCallbackHelper.ResultType.ALREADY_SET));
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (responseCallback != null) {
                    responseCallback.onComplete(jsonString);
                }
            }
        }
    }
}
