/*
 * Collapses a category row by hiding its master panel and showing its header, acting on the
 * adapter's most recently bound ViewHolder.
 */
package com.dalnetix.adapter;

import android.view.View;

/**
 * 主布局折叠事件的监听器
 * 
 */
class MaterialMasterCollapseListener implements View.OnClickListener {

	final MaterialAdapter adapter;

	MaterialMasterCollapseListener(MaterialAdapter adapter) {

		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		adapter.viewHolder.material_show_master.setVisibility(View.GONE);
		adapter.viewHolder.material_show_head.setVisibility(View.VISIBLE);
	}
}
