/*
 * Shows the star-circle tab fragments through FragmentListPagerAdapter without changing anything.
 */
package com.dalnetix.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.List;

/**
 * Fragment pages of the star-circle tabs.
 */
public class CircleViewPagerAdapter extends FragmentListPagerAdapter {

    public CircleViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
