/*
 * Gives a grid one text cell per category, reading the count, the item and the name from the
 * model's result list at every call, so edits to that list appear once the grid is refreshed.
 */
package com.lorrilix.news.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrilix.news.fragments.VODCategoryFragment;
import com.lorrilix.news.models.CategoriesModel;

/**
 * A grid cell per category, read from the model at each call.
 */
public class VodCategoryGridViewAdapter extends BaseAdapter {
    private final Activity activity;
    private final CategoriesModel categoriesModel;

    public VodCategoryGridViewAdapter(Activity activity, CategoriesModel categoriesModel, VODCategoryFragment fragment) {
        this.activity = activity;
        this.categoriesModel = categoriesModel;
    }

    @Override
    public int getCount() {
        return categoriesModel.getResult().size();
    }

    @Override
    public Object getItem(int position) {
        return categoriesModel.getResult().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are; new ones inflate the platform's one-line item,
        // whose root TextView the cast relies on, taking the parent's layout params without
        // attaching to it.
        TextView cell = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
        cell.setText(categoriesModel.getResult().get(position).category_name);
        return cell;
    }
}
