/*
 * Backs the category pager: the page count and tab titles come from the model's result list,
 * position for position, and each page is a VODCategoryFragment.
 */
package com.lorrilix.news.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorrilix.news.fragments.VODCategoryFragment;
import com.lorrilix.news.models.CategoriesModel;

/**
 * A page per category, titled with its name.
 */
public class VodContainerAdapter extends FragmentPagerAdapter {
    private final CategoriesModel categoriesModel;

    public VodContainerAdapter(FragmentManager fm, CategoriesModel categoriesModel) {
        super(fm);
        this.categoriesModel = categoriesModel;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment tagged "android:switcher:<pager
        // id>:<position>" exists yet; otherwise it reattaches that one.
        return new VODCategoryFragment();
    }

    @Override
    public int getCount() {
        return categoriesModel.getResult().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categoriesModel.getResult().get(position).category_name;
    }
}
