/*
 * Builds auction bid rows: avatar, name, time, and price. Row views are cached in a ViewHolder
 * kept in the row's tag. refresh swaps the whole list and redraws the rows. RankListAdapter
 * extends this class and uses the rank view that is held here.
 */
package com.dalnetix.Ui_modle.modeladapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.AuctionTrans;
import com.dalnetix.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Bids of an auction: avatar, name, time and price.
 */
public class TransListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<AuctionTrans> transList;

	public TransListAdapter(Context context, List<AuctionTrans> transList)
	{
		this.transList = transList;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference and does not copy it, then tells the list view to rebuild its
	 * rows.
	 */
	public void refresh(List<AuctionTrans> transList)
	{
		this.transList = transList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// The list must not be null.
		return transList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return transList.get(position);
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
			convertView = inflater.inflate(R.layout.item_trans_list, null);
			viewHolder = new ViewHolder();
			// This class looks up the rank view but never sets it; only RankListAdapter shows it.
			viewHolder.trans_rank = (TextView) convertView.findViewById(R.id.trans_rank);
			viewHolder.trans_icon = (ImageView) convertView.findViewById(R.id.trans_icon);
			viewHolder.trans_name = (TextView) convertView.findViewById(R.id.trans_name);
			viewHolder.trans_time = (TextView) convertView.findViewById(R.id.trans_time);
			viewHolder.trans_price = (TextView) convertView.findViewById(R.id.trans_price);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AuctionTrans trans = transList.get(position);
		// The avatar path is appended to a fixed image host and loaded into the round image view.
		ImageLoader.getInstance().displayImage("http://img.pictures.example/" + trans.getAvatar(), viewHolder.trans_icon, MyApplication.optionsRound);
		viewHolder.trans_name.setText("" + trans.getUserName());
		viewHolder.trans_time.setText(DateUtil.getStandardDate(trans.getCreatedOn()));
		// The price is shown after a yuan sign, so a price of 12 reads "￥12".
		viewHolder.trans_price.setText("￥" + trans.getPrice());
		return convertView;
	}

	static class ViewHolder
	{
		public TextView trans_rank;
		public ImageView trans_icon;
		public TextView trans_name;
		public TextView trans_time;
		public TextView trans_price;
	}
}
