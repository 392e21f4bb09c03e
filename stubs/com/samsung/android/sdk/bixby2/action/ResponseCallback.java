package com.samsung.android.sdk.bixby2.action;

/**
 * Stand-in for the voice assistant SDK, which is not to be had here: the assistant's answer
 * channel for one action.
 */
public interface ResponseCallback {
    void onComplete(String result);
}
