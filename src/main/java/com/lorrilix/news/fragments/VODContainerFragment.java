/*
 * Hosts the VOD tab: it logs the visit, styles the MainActivity toolbar, and requests the category
 * list. On a 200 reply it fills a ViewPager and tab strip, with one page per category, through
 * VodContainerAdapter. The reply codes 220 and 201 clear stored preferences and restart at
 * SplashActivity. The last entry of the application's screensStrings stack always names the page
 * on screen. initViewPager pushes the first page, each page change swaps the top entry, and a
 * rebuild after hitVodFilterService pops the old entry first. The host must be MainActivity,
 * because several paths cast the activity to it without a check.
 */
package com.lorrilix.news.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrilix.news.R;
import com.lorrilix.news.activities.MainActivity;
import com.lorrilix.news.activities.SplashActivity;
import com.lorrilix.news.adapters.VodContainerAdapter;
import com.lorrilix.news.application.NexgTvApplication;
import com.lorrilix.news.firebase.MyFirebaseATracker;
import com.lorrilix.news.interfaces.ApiResponseListener;
import com.lorrilix.news.models.CategoriesModel;
import com.lorrilix.news.utils.ApiCall;
import com.lorrilix.news.utils.ApiConstants;
import com.lorrilix.news.utils.AppConstants;
import com.lorrilix.news.utils.AppSharedPrefrence;
import com.lorrilix.news.utils.AppUtils;
import com.lorrilix.news.utils.NetworkConnection;
import com.lorrilix.news.utils.PagerSlidingTabStrip;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * pager is not declared here, so it comes from BasePagerFragment; it is assigned in onCreateView.
 */
public class VODContainerFragment extends BasePagerFragment implements
        ApiResponseListener {
    private Activity activity;
    private View view;
    /**
     * A field, so each request reuses the same map and overwrites the same four keys.
     */
    private HashMap<String, String> params = new HashMap<>();
    private CategoriesModel categoriesModel;
    private ObjectMapper objectMapper;
    private VodContainerAdapter adapter;
    private Boolean isRegistered = false;
    TextView empty_state_text;
    private ProgressBar bar;
    LinearLayout lin_empty_state;
    private PagerSlidingTabStrip tabs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_vod_container, container, false);
        activity = getActivity();

        // Starts a fresh GA stack named after the VOD tab, then reports the whole stack string to
        // Firebase as a screen view.
        NexgTvApplication.getInstance().startNewGAStack(getString(R.string.tab_vod));
        MyFirebaseATracker.getInstance(activity).trackScreenView(NexgTvApplication.getInstance().getAllScreenVisit());
        MyFirebaseATracker.getInstance(activity).trackScreenEvent(getString(R.string.tab_vod), "Visit");

        NexgTvApplication.getInstance().sendVisitEventToVizury(activity,getString(R.string.tab_vod),"Visit");

        // Clears the child screen list before initViewPager pushes the first category name onto
        // it.
        NexgTvApplication.getInstance().clearChildList();

        updateActionBarUI();

        empty_state_text = view.findViewById(R.id.empty_text);
        lin_empty_state = view.findViewById(R.id.empty_state);
        bar = view.findViewById(R.id.pbar);
        // This is the first of two connectivity checks. When offline, the empty state shows the
        // no-internet text and no request is made.
        if (AppUtils.isInternetOn(activity)) {
            hitWebservice();
        } else {
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText(getResources().getString(R.string.no_internet_connection));
        }

        // onResponse and initViewPager use pager and tabs, so both must be assigned before any
        // response is handled.
        pager = view.findViewById(R.id.pager);
        tabs = view.findViewById(R.id.tabs);
        tabs.hasChild = false;
        return view;
    }

    private void hitWebservice() {

        if (NetworkConnection.getInstance().isConnected(activity)) {
            bar.setVisibility(View.VISIBLE);
            view.findViewById(R.id.emptyText).setVisibility(View.GONE);
            String language_ids = AppSharedPrefrence.getString(activity, "vodlanguage");
            String genre_ids = AppSharedPrefrence.getString(activity, "vodgenre");
            // A filter counts as applied when either stored id string is longer than 5 characters
            // after trimming. For example, "  12  " trims to length 2 and does not count, while
            // "1,2,3,4" has length 7 and does. The result sets the filter state on MainActivity.
            if (language_ids.trim().length() > 5 || genre_ids.trim().length() > 5) {
                ((MainActivity) activity).isFilterApplied(true);
            } else {
                ((MainActivity) activity).isFilterApplied(false);

            }
            params.put("type", "vod");
            params.put("menu_through", "vod");
            params.put("plateform", "mobile_app");
            params.put("catlogue", AppConstants.catlogue);
            String url = ApiConstants.API_ADDRESS.CATEGORY.path;
            Map<String, String> header = new HashMap<>();
            header.put("appinventiv", "lorrilix");
            header.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            // The reply goes to onResponse or onError below.
            ApiCall.getInstance().makeGetRequest(activity, url, params, header, this, "playlist", 1);
        } else {
            // This offline branch uses the separate emptyText view rather than the empty-state
            // layout and leaves the progress bar as it is.
            view.findViewById(R.id.emptyText).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.emptyText)).setText(getResources().getString(R.string.nonetworkconnection));
        }
    }

    private void updateActionBarUI() {
        // Hides the action-bar spinner, colours the status bar and toolbar for VOD, shows the
        // bottom tabs and hides the screen dropdown.
        if (activity instanceof AppCompatActivity) {
            ((MainActivity) activity).getSpinnerInActionBar().setVisibility(View.GONE);
            ((MainActivity) activity).drawerLayout.setStatusBarBackground(R.color.tab_vod_dark);
            ((MainActivity) activity).toolbar.setBackgroundColor(getResources().getColor(R.color.tab_vod));
            ((MainActivity) activity).showBottomTab();
            ((MainActivity) activity).hideScreenDropdown();
        }
    }

    @Override
    public void onResponse(String response, int requestCode) {
        if (isAdded() && !activity.isFinishing()) {
            try {
                objectMapper = new ObjectMapper();
                categoriesModel = objectMapper.readValue(response, CategoriesModel.class);
                // On a 200 reply the tabs are shown even before the size check; an empty list then
                // shows the "nothing" text instead of building pages.
                if (categoriesModel.error_code == 200) {
                    lin_empty_state.setVisibility(View.GONE);
                    tabs.setVisibility(View.VISIBLE);
                    if (categoriesModel.getResult().size() > 0) {
                        initViewPager(categoriesModel);
                    } else {
                        lin_empty_state.setVisibility(View.VISIBLE);
                        empty_state_text.setText(getResources().getString(R.string.nothing));
                    }
                } else if (categoriesModel.error_code == 220 || categoriesModel.error_code == 201) {
                    AppSharedPrefrence.clearAllPrefs(activity);
                    Intent intent = new Intent(activity, SplashActivity.class);
                    startActivity(intent);
                    activity.finish();
                } else {
                    // Any other code shows the server's error_message; INVISIBLE hides the tabs
                    // but keeps their layout space.
                    tabs.setVisibility(View.INVISIBLE);
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText(categoriesModel.error_message);
                    view.findViewById(R.id.emptyText).setVisibility(View.GONE);
                }
                // Reached after every parsed reply, including the splash path, so the progress bar
                // never stays up after a parse.
                bar.setVisibility(View.GONE);
            } catch (IOException e) {
                e.printStackTrace();
                // Unparseable JSON hides the tabs and shows the "nothing" text, as the error
                // callback does.
                tabs.setVisibility(View.INVISIBLE);
                bar.setVisibility(View.GONE);
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText(getResources().getString(R.string.nothing));
                view.findViewById(R.id.emptyText).setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title once the host activity exists; setFragmentTitle does the same for callers
        // outside the lifecycle.
        if (activity instanceof AppCompatActivity) {
            ((MainActivity) activity).setScreenTitle(getString(R.string.tab_vod));
        }
    }

    public void setFragmentTitle() {
        if (activity instanceof AppCompatActivity) {
            ((MainActivity) activity).setScreenTitle(getString(R.string.tab_vod));
        }
    }

    @Override
    public void onError(String error, int requestCode) {
        if (isAdded() && !activity.isFinishing()) {
            // Unlike the parse-failure path, this one leaves the emptyText view as it was.
            tabs.setVisibility(View.INVISIBLE);
            bar.setVisibility(View.GONE);
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText(getResources().getString(R.string.nothing));
        }
    }

    private void initViewPager(final CategoriesModel menuList) {

        // A non-null adapter means the pager was built before, for example after
        // hitVodFilterService. The old page listener, which still holds the old menuList, is
        // removed. The screen name it pushed is popped so the stack does not grow on each rebuild.
        if (adapter != null) {
            pager.clearOnPageChangeListeners();
            NexgTvApplication.getInstance().screensStrings.remove(NexgTvApplication.getInstance().screensStrings.size() - 1);
        }
        adapter = new VodContainerAdapter(getChildFragmentManager(), menuList);
        pager.setAdapter(adapter);
        tabs.isRestrictTabClick(false);
        tabs.setTextColor(getResources().getColor(R.color.tab_strip_text_color_normal));
        // Integer division: 7 categories keep 3 pages on each side, while 1 category gives 0,
        // which ViewPager raises to its minimum of 1.
        pager.setOffscreenPageLimit(menuList.getResult().size() / 2);
        // Converts 4 dp to pixels; at a density of 2.0 the margin is 8 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // Bound after the adapter is set, so the strip can read the page titles.
        tabs.setViewPager(pager);
        tabs.changeBackGroundColor();
        ((MainActivity) activity).filterIcon(true);
        // initViewPager runs only with a non-empty result, so item 0 exists. It is the page shown
        // first, so it is pushed onto both GA stacks before any page change.
        NexgTvApplication.getInstance().addChildScreenNameToExistingGAStack(menuList.getResult().get(0).category_name);
        NexgTvApplication.getInstance().addScreenNameToExistingGAStack(menuList.getResult().get(0).category_name);
        // The combined stack string, now ending in the first category, is sent as a Firebase
        // screen view, a Firebase event and a Vizury visit.
        MyFirebaseATracker.getInstance(activity).trackScreenView(NexgTvApplication.getInstance().getAllScreenVisit());
        MyFirebaseATracker.getInstance(activity).trackScreenEvent(NexgTvApplication.getInstance().getAllScreenVisit(), "Visit");
        NexgTvApplication.getInstance().sendVisitEventToVizury(activity,NexgTvApplication.getInstance().getAllScreenVisit(),"Visit");

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ((MainActivity) activity).filterIcon(true);
                tabs.updateTabStyles(true);
                // Both guards must hold: the stack must have an entry to replace and the position
                // must fall inside this menuList. The top entry is then swapped for the selected
                // category's name.
                if (NexgTvApplication.getInstance().screensStrings.size() > 0) {
                    if (menuList.getResult().size() > position) {

                        // Replace the last screen name in the GA stack with the newly selected tab
                        NexgTvApplication.getInstance().screensStrings.remove(NexgTvApplication.getInstance().screensStrings.size() - 1);
                        NexgTvApplication.getInstance().addScreenNameToExistingGAStack(menuList.getResult().get(position).category_name);
                        NexgTvApplication.getInstance().addChildScreenNameToExistingGAStack(menuList.getResult().get(position).category_name);

                        MyFirebaseATracker.getInstance(activity).trackScreenView(NexgTvApplication.getInstance().getAllScreenVisit());
                        MyFirebaseATracker.getInstance(activity).trackScreenEvent(NexgTvApplication.getInstance().getAllScreenVisit(), "Visit");
                        NexgTvApplication.getInstance().sendVisitEventToVizury(activity,NexgTvApplication.getInstance().getAllScreenVisit(),"Visit");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sends the category request again with the current stored filters; a 200 reply rebuilds the
     * pager through initViewPager.
     */
    public void hitVodFilterService() {

        hitWebservice();
    }

    public void hideFilterIcon() {

        // The lookup relies on the "android:switcher:<pager id>:<position>" tag that
        // FragmentPagerAdapter gives its pages. If no fragment carries that tag, fr is null and
        // the icon is left as it is.
        Fragment fr = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());
        if (fr != null) {
            // The filter icon is hidden only while the current page is a VODCategoryFragment.
            if (fr instanceof VODCategoryFragment) {
                ((MainActivity) activity).filterIcon(false);
            }
        }
    }
}
