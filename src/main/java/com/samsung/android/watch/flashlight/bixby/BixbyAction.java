/*
 * Contract for one voice command: do the work and report a result string through the callback.
 */
package com.samsung.android.watch.flashlight.bixby;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.bixby2.action.ResponseCallback;

public interface BixbyAction {
    void doAction(Context context, Bundle bundle, ResponseCallback responseCallback);
}
