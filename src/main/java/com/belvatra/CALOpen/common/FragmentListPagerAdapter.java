/*
 * Feeds a ViewPager from a list of fragments: the page count is the list size, and each position
 * returns the fragment at that index.
 */
package com.belvatra.CALOpen.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment 列表的 ViewPager 轉接器
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept as given rather than copied, so later changes to the caller's list change what the
     * adapter reports.
     */
    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
