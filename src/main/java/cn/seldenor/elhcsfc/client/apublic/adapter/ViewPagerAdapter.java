/*
 * Serves a fixed list of ready-built page views to a ViewPager and uses each view itself as the
 * page key. instantiateItem adds the view to the container and returns it, isViewFromObject
 * compares by identity, and destroyItem removes the view again.
 */
package cn.seldenor.elhcsfc.client.apublic.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over ready-made page views, with a title for each page (shown by a TabLayout).
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final List<View> mViews;
    private final List<String> mTitles;

    public ViewPagerAdapter(List<View> views, List<String> titles) {
        mViews = views;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed like mViews, so a titles list shorter than the views throws for the
        // extra pages.
        return mTitles.get(position);
    }
}
