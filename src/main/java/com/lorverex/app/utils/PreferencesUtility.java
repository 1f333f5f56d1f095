/*
 * Lazily creates one wrapper around the default SharedPreferences on the first request and returns
 * that same instance afterwards.
 */
package com.lorverex.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * One instance per app over the app's default SharedPreferences.
 */
public final class PreferencesUtility {

    private static PreferencesUtility sInstance;

    private final SharedPreferences mPreferences;

    private PreferencesUtility(final Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferencesUtility getInstance(final Context context) {
        if (sInstance == null) {
            // Keeps the application context rather than the caller's, so the static instance pins
            // no activity; later calls ignore their context argument.
            sInstance = new PreferencesUtility(context.getApplicationContext());
        }
        return sInstance;
    }
}
