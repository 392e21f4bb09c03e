/*
 * Sends broadcasts that enable or disable expanding the quick panel on behalf of an activity. Both
 * methods build an intent with a fixed action, attach the activity's component name and send it
 * restricted by the same permission string.
 */
package com.samsung.android.watch.flashlight;

import android.app.Activity;
import android.content.Intent;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    private static final String ACTION_ENABLE_EXPAND_QUICKPANEL =
            "com.google.android.apps.wearable.systemui.ENABLE_EXPAND_QUICK_PANEL";
    private static final String ACTION_DISABLE_EXPAND_QUICKPANEL =
            "com.google.android.apps.wearable.systemui.DISABLE_EXPAND_QUICK_PANEL";
    private static final String PERMISSION_DISABLE_EXPAND_QUICKPANEL =
            "com.google.android.apps.wearable.systemui.permission.DISABLE_EXPAND_QUICK_PANEL";

    public static void enableExpandQuickpanel(Activity activity) {
        Logger.d("enable QP");
        // The action string selects enabling. The componentName extra identifies which activity
        // the request comes from.
        Intent enableExpandQuickPanelIntent = new Intent(ACTION_ENABLE_EXPAND_QUICKPANEL);
        enableExpandQuickPanelIntent.putExtra("componentName", activity.getComponentName());
        // Only receivers holding PERMISSION_DISABLE_EXPAND_QUICKPANEL receive this broadcast, even
        // though it enables the panel.
        activity.sendBroadcast(enableExpandQuickPanelIntent, PERMISSION_DISABLE_EXPAND_QUICKPANEL);
    }

    public static void disableExpandQuickpanel(Activity activity) {
        Logger.d("disable QP");
        Intent disableExpandQuickPanelIntent = new Intent(ACTION_DISABLE_EXPAND_QUICKPANEL);
        disableExpandQuickPanelIntent.putExtra("componentName", activity.getComponentName());
        activity.sendBroadcast(disableExpandQuickPanelIntent, PERMISSION_DISABLE_EXPAND_QUICKPANEL);
    }
}
