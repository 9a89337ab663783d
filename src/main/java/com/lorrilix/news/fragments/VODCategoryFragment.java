/*
 * Shows a pull-to-refresh grid of VOD categories loaded from the category endpoint. onCreateView
 * binds the views and sends the first request, and onRefresh sends it again. Both requests name
 * this fragment as the listener, so the reply arrives in onResponse or onError. onResponse parses
 * the JSON into a CategoriesModel and builds a new grid adapter. An empty list, a parse failure or
 * an error reply all show the same empty-state message.
 */
package com.lorrilix.news.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilix.news.R;
import com.lorrilix.news.adapters.VodCategoryGridViewAdapter;
import com.lorrilix.news.interfaces.ApiResponseListener;
import com.lorrilix.news.models.CategoriesModel;
import com.lorrilix.news.utils.ApiCall;
import com.lorrilix.news.utils.ApiConstants;
import com.lorrilix.news.utils.AppConstants;
import com.lorrilix.news.utils.AppSharedPrefrence;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VODCategoryFragment extends Fragment implements
        ApiResponseListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kept so that onResponse, which runs later, can look up the grid inside the inflated layout.
     */
    private View view;
    /**
     * Set in onCreateView and used for the request, the stored session id and the finishing checks
     * in the callbacks.
     */
    private Activity activity;

    private VodCategoryGridViewAdapter gridViewAdapter;
    private ObjectMapper objectMapper;
    private CategoriesModel categoriesModel;
    private GridView mGridView;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout lin_empty_state;
    TextView empty_state_text;
    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_gridview, container, false);
        activity = getActivity();
        empty_state_text = view.findViewById(R.id.empty_text);
        lin_empty_state = view.findViewById(R.id.empty_state);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh gestures call onRefresh on this fragment.
        swipeRefreshLayout.setOnRefreshListener(this);
        // The request goes out right away; the GridView is looked up and given an adapter only
        // once onResponse runs.
        getCategories();

        return view;
    }

    @Override
    public void onRefresh() {
        // Guards the case of a refresh before the first reply arrives or when the model holds no
        // list.
        if (categoriesModel != null && categoriesModel.getResult() != null) {
            categoriesModel.getResult().clear();
        }
        // The spinner is also set by hand so a programmatic refresh shows it; onResponse or
        // onError turns it off.
        swipeRefreshLayout.setRefreshing(true);
        getCategories();

    }
    public void getCategories() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "vod");
        params.put("menu_through", "vod");
        params.put("plateform", "mobile_app");
        params.put("catlogue", AppConstants.catlogue);
        String url = ApiConstants.API_ADDRESS.CATEGORY.path;
        Map<String, String> header = new HashMap<>();
        header.put("appinventiv", "lorrilix");
        // The authorization value is the OTP session id held in shared preferences.
        header.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, url, params, header, this, "playlist", 1);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // The reply can arrive after the fragment is detached or the activity is closing, so view
        // work is skipped then.
        if (isAdded() && !activity.isFinishing()) {
            objectMapper = new ObjectMapper();
            try {
                // Hidden first so an empty state from an earlier reply does not stay over fresh
                // data.
                lin_empty_state.setVisibility(View.GONE);
                categoriesModel = objectMapper.readValue(response, CategoriesModel.class);
                // A new adapter is built for each reply and receives this fragment as well as the
                // model.
                gridViewAdapter = new VodCategoryGridViewAdapter(getActivity(), categoriesModel, this);
                mGridView = view.findViewById(R.id.gridview);
                mGridView.setAdapter(gridViewAdapter);
                // An empty result keeps the grid's adapter but shows the empty-state message over
                // it.
                if (categoriesModel.getResult().size() == 0) {
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText("why dont you try looking for vod in other tabs?");
                }

            } catch (IOException e) {
                // A JSON that does not map onto CategoriesModel shows the same message as an empty
                // list.
                e.printStackTrace();
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText("why dont you try looking for vod in other tabs?");
            }
            // Runs after both the success and the parse-failure paths, but only when the guard
            // above passed.
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onError(String error, int requestCode) {
        // Same guard as onResponse; an error reply only shows the empty state and stops the
        // spinner.
        if (!activity.isFinishing() && isAdded()) {
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText("why dont you try looking for vod in other tabs?");
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
