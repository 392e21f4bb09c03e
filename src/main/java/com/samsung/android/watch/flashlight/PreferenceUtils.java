/*
 * Keeps two flags in the default SharedPreferences: whether the app is still on its first launch,
 * and the flashlight on/off state set by voice commands. Readers fall back to defaults when a key
 * is missing. Writers go through apply, which saves asynchronously.
 */
package com.samsung.android.watch.flashlight;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class PreferenceUtils {

    private static final String KEY_IS_FIRST_LAUNCHED = "is_first_launched";
    private static final String KEY_BIXBY_FLASHLIGHT_STATE = "is_flashlight_enabled";

    public static boolean isFirstLaunched(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // PreferenceUtils default value is true because it will be set false after first launch
        return pref.getBoolean(KEY_IS_FIRST_LAUNCHED, true);
    }

    public static void updateFirstLaunched(Context context) {
        // The write happens only while the flag is still true, so repeated calls after the first
        // launch leave preferences untouched.
        if (isFirstLaunched(context)) {
            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(KEY_IS_FIRST_LAUNCHED, false);
            editor.apply();
        }
    }

    public static boolean isFlashlightEnabled(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // PreferenceUtils default value is false because flashlight should be turned off default.
        return pref.getBoolean(KEY_BIXBY_FLASHLIGHT_STATE, false);
    }

    public static boolean updateFlashlightEnabledState(Context context, boolean isEnabled) {
        // Returns false only when the stored state and the request are both off, which callers
        // treat as already set. Turning on while already on still writes and returns true. For
        // example, stored false and request false gives false; stored false and request true
        // writes true and returns true.
        if (!isFlashlightEnabled(context) && !isEnabled) {
            return false;
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_BIXBY_FLASHLIGHT_STATE, isEnabled);
        editor.apply();
        return true;
    }
}
