/*
 * Runs MainActivity's category screen against an in-process HTTP server that is started once per
 * class. Each test sets the reply body and status, builds a fresh activity and waits for its
 * progress bar to leave. It then checks the request's query and headers, the tabs, the grid and
 * empty states, the analytics path and the Vizury log. The server's port reaches the app through
 * the api.base.url property.
 */
package com.lorrilix.news;

import static com.lorrilix.news.Start.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lorrilix.news.activities.MainActivity;
import com.lorrilix.news.activities.SplashActivity;
import com.lorrilix.news.application.NexgTvApplication;
import com.lorrilix.news.fragments.VODCategoryFragment;
import com.lorrilix.news.fragments.VODContainerFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Drives MainActivity's VOD tab against a local server that answers each request with reply. */
@RunWith(RobolectricTestRunner.class)
public class VodTabTest {
    /**
     * The server thread writes this and the tests read it, hence a thread-safe list.
     */
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so the server thread sees what the test thread set.
     */
    private static volatile String reply;
    private static volatile int status;
    private MainActivity activity;

    static {
        try {
            // Port 0 lets the system pick a free port.
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/category", exchange -> {
                // The headers join the query as name=value pairs, so a test can split on & and
                // check everything at once; a missing header shows as =null.
                requests.add(exchange.getRequestURI().getQuery() + "&appinventiv=" + exchange.getRequestHeaders().getFirst("appinventiv")
                        + "&authorization=" + exchange.getRequestHeaders().getFirst("authorization"));
                exchange.sendResponseHeaders(status, reply.length());
                exchange.getResponseBody().write(reply.getBytes());
                exchange.close();
            });
            server.start();
            // This must happen before ApiConstants loads, since BASE_URL is read only then.
            System.setProperty("api.base.url", "http://localhost:" + server.getAddress().getPort() + "/");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void answerOk() {
        // The status is static, so a test that sets 500 would otherwise leak it into the next
        // test.
        status = 200;
    }

    private static String categories(String names) {
        // For example, "Movies,Kids" gives result
        // [{"category_name":"Movies"},{"category_name":"Kids"}], and "" gives an empty result.
        return "{\"error_code\":200,\"result\":[" + names.replaceAll("(\\w+)", "{\"category_name\":\"$1\"}") + "]}";
    }

    private void start(String json) {
        reply = json;
        requests.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A hidden progress bar marks the load as finished; a timeout is ignored here and left to
        // the assertions.
        await(() -> activity.findViewById(R.id.pbar).getVisibility() != View.VISIBLE);
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    private VODContainerFragment container() {
        return (VODContainerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private GridView grid() {
        // Null until the pager has created page 0.
        Fragment page = container().getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        return page == null ? null : page.getView().findViewById(R.id.gridview);
    }

    private CharSequence emptyText() {
        return ((TextView) activity.findViewById(R.id.empty_text)).getText();
    }

    @Test
    public void startShowsATabAndAPagePerCategory() {
        // Stored before start, since the request goes out during setup.
        prefs().edit().putString("otp_session_id", "s1").commit();
        start(categories("Movies,Kids"));
        assertEquals("VOD", activity.getSupportActionBar().getTitle());
        // Splitting on & makes the check independent of order, and the whole request becomes the
        // failure message.
        assertTrue(requests.get(0), Arrays.asList(requests.get(0).split("&")).containsAll(Arrays.asList("type=vod",
                "menu_through=vod", "plateform=mobile_app", "catlogue=1", "appinventiv=lorrilix", "authorization=s1")));
        // The strip's first child holds one view per tab.
        assertEquals(2, ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildCount());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("VOD/Movies", NexgTvApplication.getInstance().getAllScreenVisit());
    }

    @Test
    public void selectingAPageSwapsTheLastScreenName() {
        start(categories("Movies,Kids"));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // The page change replaces the last name, turning VOD/Movies into VOD/Kids.
        assertEquals("VOD/Kids", NexgTvApplication.getInstance().getAllScreenVisit());
    }

    @Test
    public void expiredSessionClearsPrefsAndOpensSplash() {
        // An extra key shows that clearing removes more than the session.
        prefs().edit().putString("vodlanguage", "hindi,tamil").commit();
        start("{\"error_code\":220}");
        assertTrue(activity.isFinishing());
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridShowsACellPerCategoryAndRefreshReloadsIt() {
        start(categories("Movies,Kids"));
        assertTrue(await(() -> grid() != null && grid().getChildCount() == 2));
        assertEquals("Kids", ((TextView) grid().getChildAt(1)).getText());
        VODCategoryFragment page = (VODCategoryFragment) container().getChildFragmentManager().getFragments().get(0);
        reply = categories("News");
        page.onRefresh();
        // The old cells are gone before the new reply arrives.
        assertEquals(0, grid().getAdapter().getCount());
        assertTrue(await(() -> grid().getChildCount() == 1 && ((TextView) grid().getChildAt(0)).getText().equals("News")));
        // An empty result should bring up the page's own empty state.
        reply = categories("");
        page.onRefresh();
        assertTrue(await(() -> page.getView().findViewById(R.id.empty_state).isShown()));
        assertEquals("why dont you try looking for vod in other tabs?", ((TextView) page.getView().findViewById(R.id.empty_text)).getText());
    }

    @Test
    public void filterServiceResendsAndMarksTheFilter() {
        start(categories("Movies,Kids"));
        View filter = activity.findViewById(R.id.filter);
        await(() -> grid() != null);
        container().hideFilterIcon();
        assertEquals(View.GONE, filter.getVisibility());
        // One padded language should leave the filter unmarked; two languages should mark it.
        prefs().edit().putString("vodlanguage", " hindi ").commit();
        container().hitVodFilterService();
        assertFalse(filter.isSelected());
        prefs().edit().putString("vodlanguage", "hindi,tamil").putString("otp_session_id", "again").commit();
        container().hitVodFilterService();
        assertTrue(filter.isSelected());
        // Waits for four Vizury log lines; the page change below must add exactly one more.
        assertTrue(await(() -> ShadowLog.getLogsForTag("Vizury").size() == 4));
        // The second filter call must carry the newly stored session id.
        assertTrue(requests.stream().anyMatch(r -> r.endsWith("=again")));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals(5, ShadowLog.getLogsForTag("Vizury").size());
        assertEquals("VOD/Kids", NexgTvApplication.getInstance().getAllScreenVisit());
    }

    @Test
    public void emptyStatesTellWhatWentWrong() {
        start("{\"error_code\":500,\"error_message\":\"Down\"}");
        assertEquals("Down", emptyText());
        // A server-side error hides the tab strip without freeing its space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tabs).getVisibility());
        // Read once, while an activity exists, for the later cases.
        String nothing = activity.getString(R.string.nothing);
        start(categories(""));
        assertEquals(nothing, emptyText());
        // An unparseable body, an HTTP 500 with a valid body and an empty list all fall back to
        // the same text.
        start("not json");
        assertEquals(nothing, emptyText());
        status = 500;
        start(categories("Movies"));
        assertEquals(nothing, emptyText());
        // With no active network, the no-connection message shows and nothing reaches the server;
        // the status stays 500 until the next @Before.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start(categories("Movies"));
        assertEquals(activity.getString(R.string.no_internet_connection), emptyText());
        assertTrue(requests.isEmpty());
    }
}
