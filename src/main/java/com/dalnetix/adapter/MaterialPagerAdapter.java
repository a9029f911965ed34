package com.dalnetix.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.List;

/**
 * Fragment pages of the material tabs (categories / brands).
 */
public class MaterialPagerAdapter extends FragmentListPagerAdapter {

    public MaterialPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
