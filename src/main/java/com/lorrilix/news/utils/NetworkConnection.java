/*
 * A shared checker of the active network's state.
 */
package com.lorrilix.news.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnection {
    private static final NetworkConnection instance = new NetworkConnection();

    public static NetworkConnection getInstance() {
        return instance;
    }

    public boolean isConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which counts as offline, and so does a network that is
        // still connecting.
        return info != null && info.isConnected();
    }
}
