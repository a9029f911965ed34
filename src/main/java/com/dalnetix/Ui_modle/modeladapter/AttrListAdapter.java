/*
 * Lists goods attributes one per row. Each row's views are looked up once and kept in a ViewHolder
 * stored in the row's tag, so recycled rows skip the lookups.
 */
package com.dalnetix.Ui_modle.modeladapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.been.GoodsAttrs;

import java.util.List;

/**
 * Goods attributes, one "name：value" row each.
 */
public class AttrListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<GoodsAttrs> attrList;

	public AttrListAdapter(Context context, List<GoodsAttrs> attrList)
	{
		this.attrList = attrList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so the list shows no rows instead of throwing.
		return attrList == null ? 0 : attrList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return attrList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			// Inflated with no parent; the ListView sets the row's layout params when it adds the
			// row.
			convertView = inflater.inflate(R.layout.item_attr_list, null);
			viewHolder = new ViewHolder();
			viewHolder.attr_name = (TextView) convertView.findViewById(R.id.attr_name);
			viewHolder.attr_value = (TextView) convertView.findViewById(R.id.attr_value);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The name ends in a full-width colon, so an attribute named "A" with value "B" reads
		// "A：B".
		viewHolder.attr_name.setText(attrList.get(position).getName() + "：");
		viewHolder.attr_value.setText(attrList.get(position).getValue());
		return convertView;
	}

	static class ViewHolder
	{
		public TextView attr_name;
		public TextView attr_value;
	}
}
