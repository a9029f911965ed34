/*
 * Shows a list of place names as single text rows, inflating a row only when none is recycled and
 * setting its text each time.
 */
package com.dalnetix.Ui_modle.modeladapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnetix.R;

import java.util.List;

/**
 * Text rows of the use sites offered on the sponsorship form.
 */
public class EnviroListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<String> placeList;

	public EnviroListAdapter(Context context, List<String> placeList)
	{
		this.placeList = placeList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		// The list must not be null.
		return placeList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return placeList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_enviro_list, null);
		}
		((TextView) convertView.findViewById(R.id.enviro_name)).setText(placeList.get(position));
		return convertView;
	}
}
