package com.lorrilix.news.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrilix.news.R;

/**
 * The library's tab strip, with the tab-click restriction, background and current-tab style the
 * app's tab screens use.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {
    public boolean hasChild;
    private boolean restrictTabClick;
    private ViewPager viewPager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        super.setViewPager(pager);
    }

    /**
     * While restricted, touches go to the strip itself, so a tab click can't switch pages.
     */
    public void isRestrictTabClick(boolean restrict) {
        restrictTabClick = restrict;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return restrictTabClick || super.onInterceptTouchEvent(ev);
    }

    public void changeBackGroundColor() {
        setBackgroundColor(getResources().getColor(R.color.tab_vod));
    }

    public void updateTabStyles(boolean highlightCurrent) {
        ViewGroup tabsContainer = (ViewGroup) getChildAt(0);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(highlightCurrent && i == viewPager.getCurrentItem()
                    ? getResources().getColor(R.color.tab_strip_text_color_selected) : getTextColor());
        }
    }
}
