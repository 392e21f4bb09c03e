/*
 * Sets up the process-wide application object. onCreate stores the instance in a static field for
 * getContext(), initializes the Sbixby SDK and registers one BixbyActionHandler under both
 * flashlight action names. The other lifecycle callbacks only log and pass through to the
 * superclass.
 */
package com.samsung.android.watch.flashlight;

import android.content.Context;
import android.content.res.Configuration;

import com.samsung.android.sdk.bixby2.Sbixby;
import com.samsung.android.watch.flashlight.bixby.BixbyActionHandler;

public class Application extends android.app.Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        Logger.d("onCreate()");
        // Assigned before super.onCreate and before SDK setup, so getContext() returns this
        // instance from here on; it returns null only before onCreate runs.
        sContext = this;
        super.onCreate();

        Sbixby.initialize(this);
        // If getInstance throws IllegalStateException, the error is logged and startup continues
        // with no action handlers registered.
        try {
            Sbixby instance = Sbixby.getInstance();
            BixbyActionHandler actionHandler = new BixbyActionHandler();
            // A single handler instance is registered under both action names.
            instance.addActionHandler("TurnOnFlashlight", actionHandler);
            instance.addActionHandler("TurnOffFlashlight", actionHandler);
        } catch (IllegalStateException e) {
            Logger.e("Bixby Instance is null");
        }

    }

    @Override
    public void onTerminate() {
        Logger.d("onTerminate()");
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.d("onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        Logger.d("onLowMemory()");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.d("onTrimMemory() : level=" + level);
        super.onTrimMemory(level);
    }

    public static Context getContext() {
        return sContext;
    }
}
