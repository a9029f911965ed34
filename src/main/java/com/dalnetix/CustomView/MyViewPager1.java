package com.dalnetix.CustomView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The goods detail pager: like MyViewPager, its height wraps the selected page.
 */
public class MyViewPager1 extends MyViewPager {

    public MyViewPager1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
