/*
 * Reports whether a network is connected, through NetworkConnection's shared instance.
 */
package com.lorrilix.news.utils;

import android.content.Context;

public class AppUtils {
    public static boolean isInternetOn(Context context) {
        return NetworkConnection.getInstance().isConnected(context);
    }
}
