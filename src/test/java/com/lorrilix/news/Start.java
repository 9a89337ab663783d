/*
 * Runs the app under Robolectric the way a launch would: starts SplashActivity, opens MainActivity
 * with the intent it sent, and waits for the categories. It then prints the toolbar title, any
 * empty text, each tab's grid cells and the analytics log lines. Replies from worker threads only
 * reach the screen while await drives the paused main looper.
 */
package com.lorrilix.news;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lorrilix.news.activities.MainActivity;
import com.lorrilix.news.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.function.BooleanSupplier;

/**
 * Starts the app as its host does, against the server at api.base.url, and prints what the screen
 * shows: `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Runs the main looper until done holds, so replies that worker threads post are handled. */
    public static boolean await(BooleanSupplier done) {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        // Gives up after ten seconds; poll blocks up to 100 ms for a posted message, and idle then
        // runs every task that is due.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            looper.poll(100);
            looper.idle();
        }
        // A timeout returns false instead of failing, which leaves the caller to decide.
        return done.getAsBoolean();
    }

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        TextView empty = main.findViewById(R.id.empty_text);
        // Either the pager got its adapter or the empty text came up.
        await(() -> pager.getAdapter() != null || empty.isShown());
        System.out.println("Toolbar: " + main.getSupportActionBar().getTitle() + "\nEmpty state: " + (empty.isShown() ? empty.getText() : ""));
        // The pages live in the container fragment's child manager.
        FragmentManager pages = main.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Selecting the tab makes the pager create that page, which is then found by the tag
            // FragmentPagerAdapter gives it.
            pager.setCurrentItem(i);
            View page = pages.findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
            GridView grid = page.findViewById(R.id.gridview);
            TextView pageEmpty = page.findViewById(R.id.empty_text);
            await(() -> grid.getAdapter() != null || pageEmpty.isShown());
            String line = "Tab " + ((TextView) tabs.getChildAt(i)).getText() + ":" + (pageEmpty.isShown() ? " " + pageEmpty.getText() : "");
            // Only the cells the grid has laid out are children, not every adapter item.
            for (int j = 0; j < grid.getChildCount(); j++) {
                line += " [" + ((TextView) grid.getChildAt(j)).getText() + "]";
            }
            System.out.println(line);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("FirebaseAnalytics") || item.tag.equals("Vizury")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
