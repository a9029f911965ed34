package com.dalnetix.CustomView;

import android.support.v4.view.ViewPager;

/**
 * Page indicator bound to a ViewPager. It receives page changes itself and accepts one further
 * listener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * 绑定viewpager
	 * @param view
	 */
	void setViewPager(ViewPager view);
	/**
	 * 绑定viewpager
	 * @param view
	 * @param initialPosition
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * 设置当前Item
	 * @param item
	 */
	void setCurrentItem(int item);

	/**
	 * 设置接口
	 * @param listener
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void notifyDataSetChanged();
}
