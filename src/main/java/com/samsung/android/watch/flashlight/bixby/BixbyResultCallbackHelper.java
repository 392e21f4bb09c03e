/*
 * Builds the small JSON reply sent back for a voice command. A ResultType is first turned into its
 * word, then wrapped under the "result" key.
 */
package com.samsung.android.watch.flashlight.bixby;

import com.samsung.android.watch.flashlight.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BixbyResultCallbackHelper {

    private static final String STATE_KEY                   = "result";

    private JSONObject mJsonObj;

    public enum ResultType {
        SUCCESS, FAIL, ALREADY_SET
    }

    /**
     * Maps SUCCESS, FAIL and ALREADY_SET to "success", "failure" and "alreadyset". A null type
     * returns an empty string.
     */
    public String convertToString(ResultType resultType) {
        String ret = "";

        if (resultType == ResultType.SUCCESS) {
            ret = "success";
        } else if (resultType == ResultType.FAIL) {
            ret = "failure";
        } else if (resultType == ResultType.ALREADY_SET) {
            ret = "alreadyset";
        }

        return ret;
    }

    /**
     * For example, getJsonResult("success") returns {"result":"success"}. The object is rebuilt on
     * every call, so earlier results are not carried over.
     */
    public String getJsonResult(String arg) throws JSONException {
        Logger.d("State Key: " + arg);

        mJsonObj = new JSONObject();
        mJsonObj.put(STATE_KEY, arg);

        return mJsonObj.toString();
    }

}
