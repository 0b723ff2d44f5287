/*
 * Shows a list of form pages in a ViewPager: each position's page view is added on instantiate and
 * removed on destroy, and the view itself is the key object. The list is held by reference, so the
 * owner grows it and then calls notifyDataSetChanged, as PagerAdapter requires.
 */
package com.selravan.kids.mvp.register;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selravan.kids.view.BasePager;

import java.util.List;

/**
 * Shows the pages of a step-by-step form; the list grows as the steps are reached.
 */
public class RegisterPagerAdapter extends PagerAdapter {
    /**
     * Shared with the owner, not copied; getCount reads its current size.
     */
    private List<BasePager> pages;

    public RegisterPagerAdapter(List<BasePager> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page's view as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position).view;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
