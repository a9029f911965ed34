package com.dalnetix.CustomView.treeview;

import android.view.View;

/**
 * This interface is that you need to update the header of the ListView.
 * 
 */
public interface ITreeViewHeaderUpdater {

	/**
	 * When the headView is not pinned onto the top, this method will be called
	 * with STATE_GONE.
	 */
	public static final int	STATE_GONE			= 0;

	/**
	 * If the top element is visible, then the headView will be set visibility
	 * with {@link View#VISIBLE}, and call this method with STATE_VISIBLE_ALL
	 */
	public static final int	STATE_VISIBLE_ALL	= 1;

	/**
	 * If the top elements is visible, this top element can not be shown totally
	 * because the headView is over it. Then the headView will be set visibility
	 * with {@link View#VISIBLE}, and call this method with STATE_VISIBLE_PART,
	 * but you have only one chance to update this headView with the third
	 * argument equals it.
	 */
	public static final int	STATE_VISIBLE_PART	= 2;

	/**
	 * Update the headView
	 */
	public void updateHeader(View headerView, int groupPos, int childPos, int alpha);

	// 响应SubTreeView(headerView)的点击事件
	public void onHeaderClick(int groupPos, int childPos);

	// 是否可以响应SubTreeView(headerView)的点击事件
	public int getHeaderClickStatus(int parentPos);

	/**
	 * Returns one of STATE_GONE, STATE_VISIBLE_ALL or STATE_VISIBLE_PART to say how the pinned
	 * header is shown for this group and child position.
	 */
	public int getHeaderState(int groupPos, int childPos);
}
