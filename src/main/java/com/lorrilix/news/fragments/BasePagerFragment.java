package com.lorrilix.news.fragments;

import android.support.v4.app.Fragment;

import com.lorrilix.news.utils.MyViewPager;

/**
 * A fragment that hosts its pages in a pager.
 */
public class BasePagerFragment extends Fragment {
    protected MyViewPager pager;
}
