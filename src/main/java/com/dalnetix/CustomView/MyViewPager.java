/*
 * Measures in two passes: the normal ViewPager measure, then the chosen page alone with an
 * unbounded height, and then again with that height plus padding as an exact spec. Page indexes
 * come from the private position field of ViewPager.LayoutParams, read by reflection and cached in
 * a static Field.
 */
package com.dalnetix.CustomView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Field;

/**
 * A ViewPager inside a ScrollView: its height wraps the page chosen by choose(int) (or selected by
 * a swipe, or current when an adapter is set).
 */
public class MyViewPager extends ViewPager {
    private static Field positionField;
    private int chosen;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                choose(position);
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        choose(getCurrentItem());
    }

    public void choose(int index) {
        chosen = index;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        // Stays -1 when the chosen page has no child yet, and then the first measure stands.
        int height = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Decor views give -1 and so never match a page.
            if (child.getVisibility() != GONE && positionOf(child) == chosen) {
                child.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            }
        }
        if (height >= 0) {
            // Measuring again makes ViewPager size its pages to the wrapped height.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    // The page index of a child, which ViewPager keeps in its LayoutParams (not public).
    private static int positionOf(View child) {
        try {
            if (positionField == null) {
                positionField = LayoutParams.class.getDeclaredField("position");
                positionField.setAccessible(true);
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            return lp.isDecor ? -1 : positionField.getInt(lp);
        } catch (Exception e) {
            // A failed lookup gives -1, so no page matches and the pager keeps the height from the
            // first pass.
            return -1;
        }
    }
}
