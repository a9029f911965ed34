package com.dalnetix.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.List;

/**
 * Fragment pages of the 福利 (预告 / 历史) tabs.
 */
public class ModleViewPagerAdapter extends FragmentListPagerAdapter {

    public ModleViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
