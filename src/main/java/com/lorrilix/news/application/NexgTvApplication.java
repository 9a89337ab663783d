/*
 * Keeps the process-wide instance, set in onCreate, through which screens record the analytics
 * path of a visit: startNewGAStack resets the list to one name, later names are appended, and
 * getAllScreenVisit joins them with slashes. Child screen names gather in a separate list that
 * clearChildList empties, and Vizury events pass through as given.
 */
package com.lorrilix.news.application;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.vizury.mobile.VizuryHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the analytics stacks: the screen names of the current visit, and its child screens.
 */
public class NexgTvApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    private static NexgTvApplication instance;
    public List<String> screensStrings = new ArrayList<>();
    private final List<String> childScreens = new ArrayList<>();

    public static NexgTvApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void startNewGAStack(String screenName) {
        screensStrings.clear();
        screensStrings.add(screenName);
    }

    public void addScreenNameToExistingGAStack(String screenName) {
        screensStrings.add(screenName);
    }

    /**
     * For example, "VOD" then "Movies" gives "VOD/Movies"; an empty list gives an empty string.
     */
    public String getAllScreenVisit() {
        return TextUtils.join("/", screensStrings);
    }

    public void addChildScreenNameToExistingGAStack(String screenName) {
        childScreens.add(screenName);
    }

    public void clearChildList() {
        childScreens.clear();
    }

    public void sendVisitEventToVizury(Context context, String screenName, String action) {
        VizuryHelper.getInstance(context).logEvent(screenName, action);
    }
}
