/*
 * Reads and clears the private "app_prefs" file; a missing key reads as an empty string, never as
 * null.
 */
package com.lorrilix.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedPrefrence {
    public interface PREF_KEY {
        String OTP_SESSION_ID = "otp_session_id";
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void clearAllPrefs(Context context) {
        // Removes every key, and apply writes the change in the background.
        prefs(context).edit().clear().apply();
    }
}
