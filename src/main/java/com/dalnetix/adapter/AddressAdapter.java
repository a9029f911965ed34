/*
 * Shows a list of Province entries as rows, each row displaying only the region name. getView
 * reuses a recycled row when one is passed in and reads its ViewHolder back from the tag, so the
 * lookups by id happen only once per inflated row.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.been.Province;

import java.util.List;

public class AddressAdapter extends BaseAdapter{
	private List<Province> allprovincelist;
	private Context context;
	private ViewHolder viewHolder;
	public AddressAdapter(Context context,List<Province> list){
		this.allprovincelist=list;
		this.context=context;
	}
	@Override
	public int getCount() {
		return allprovincelist.size();
	}

	@Override
	public Object getItem(int position) {
		return allprovincelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to recycle, so a new row is inflated and its
		// views are stored in its tag for later reuse.
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=View.inflate(context, R.layout.address_list_item, null);
			viewHolder.address_item=(LinearLayout) convertView.findViewById(R.id.address_item);
			viewHolder.address_item_mame=(TextView) convertView.findViewById(R.id.address_item_mame);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		
		
		// Prefixing with "" turns the name into text; a null name shows as "null".
		viewHolder.address_item_mame.setText(""+allprovincelist.get(position).getRegionName());
		
		
		
		
		
		
		return convertView;
	}
	private static final class ViewHolder{
		private LinearLayout address_item;
		private TextView address_item_mame;
	}
	
}
