/*
 * Serves pages from a list given at construction and kept by reference. As a
 * FragmentStatePagerAdapter it may destroy pages that leave view and keep only their saved state,
 * and only the page in view is resumed.
 */
package com.example.babyenglish.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面适配器，页面顺序就是列表顺序
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> list;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
