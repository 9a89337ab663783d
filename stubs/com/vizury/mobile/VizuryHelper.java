// Stand-in for the Vizury SDK, which no registry here serves: writes each event to the Android log.
package com.vizury.mobile;

import android.content.Context;
import android.util.Log;

public class VizuryHelper {
    public static VizuryHelper getInstance(Context context) {
        return new VizuryHelper();
    }

    public void logEvent(String screenName, String action) {
        Log.i("Vizury", action + " " + screenName);
    }
}
