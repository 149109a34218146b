package com.rallano.kk.live.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {
    List fragments = new ArrayList();

    public FragmentListAdapter(FragmentManager fm, List list) {
        super(fm);
        // The caller's list is kept by reference, so later changes to it change the page count.
        fragments = list;
    }

    // Number of pages
    @Override
    public int getCount() {
        return fragments.size();
    }

    // Page at the given position
    @Override
    public Fragment getItem(int index) {
        // Every element must be a Fragment, or this cast throws ClassCastException.
        return (Fragment) fragments.get(index);
    }
}
