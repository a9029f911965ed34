/*
 * Lists goods, each with a picture, a title and a selling price, taken from CircleGoodsBeen items.
 * getView inflates a row only when there is no view to recycle and stores its three views in a
 * ViewHolder tag. It then binds the item at that position, loading the picture with Universal
 * Image Loader and the app-wide head-photo display options.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.CircleGoodsBeen;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CircleSameAdapter extends BaseAdapter {
	/**
	 * been and viewHolder are fields used as scratch space. Each getView call overwrites them, so
	 * they only keep the row bound last.
	 */
	CircleGoodsBeen been = new CircleGoodsBeen();
	Context context;
	List<CircleGoodsBeen> list;
	ViewHolder viewHolder;

	class ViewHolder {
		ImageView myorder_good_img;
		TextView myorder_good_name,item_money;
	}

	public CircleSameAdapter(Context context, List<CircleGoodsBeen> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// There are no extra cells, so the count is the list size. The list has to be non-null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.circle_same_many_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.myorder_good_img = (ImageView) convertView
					.findViewById(R.id.myorder_good_img);
			viewHolder.myorder_good_name = (TextView) convertView
					.findViewById(R.id.myorder_good_name);
			viewHolder.item_money = (TextView) convertView
					.findViewById(R.id.item_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		been = list.get(position);
		// The picture URL is a fixed host, then the item's image1 key, then a fixed suffix string.
		ImageLoader.getInstance().displayImage(
				"http://img.shop.example/" + been.getImage1()+"@1e_1c_0o_0l_389h_389w_90q", viewHolder.myorder_good_img,
				MyApplication.optionUserHeadPhotoView);
		// Joining with "" turns whatever getTitle and getSellingPrice return into text, and a null
		// shows as "null".
		viewHolder.myorder_good_name.setText("" + been.getTitle());
		viewHolder.item_money.setText(""+been.getSellingPrice());

		return convertView;
	}

}
