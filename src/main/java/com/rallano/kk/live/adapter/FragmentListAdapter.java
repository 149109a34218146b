package com.rallano.kk.live.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.aa;
import android.support.v4.app.m;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends aa {
    List fragments = new ArrayList();

    public FragmentListAdapter(FragmentManager fm, List list) {
        super(fm);
        // The caller's list is kept by reference, so later changes to it change the page count.
        fragments = list;
    }

    // Number of pages
    @Override
    public int b() {
        return fragments.size();
    }

    // Page at the given position
    @Override
    public m a(int index) {
        // Every element must be an m, or this cast throws ClassCastException.
        return (m) fragments.get(index);
    }
}
