/*
 * Shows goods search results in a grid. Each cell has a square image half the screen width across,
 * the title and the selling price with a ￥ prefix. Image URLs are the fixed host prefix plus the
 * bean's image1 path plus a fixed suffix. refresh swaps the backing list and redraws; this adapter
 * sets no click handling.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.ad.ReleaseBitmap;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.SearchGoodBeen;
import com.dalnetix.util.PhoneUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchGoodAdapter extends BaseAdapter {

	List<SearchGoodBeen> list;

	Context context;
	/**
	 * Shared field; it holds the holder of whichever row getView bound most recently.
	 */
	ViewHolder viewHolder;
	/**
	 * Holds the item being bound; every getView call overwrites it.
	 */
	SearchGoodBeen been;
	public ReleaseBitmap releaseBitmapListener;

	public SearchGoodAdapter(Context context, List<SearchGoodBeen> list) {
		this.list = list;
		this.context = context;

	}

	public void refresh(List<SearchGoodBeen> list) {

		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.good_search_item, null);
			PhoneUtils phoneUtils = new PhoneUtils();
			int screenWidth = phoneUtils.getScreenWidth(context);
			phoneUtils.getScreenHeight(context);
			// Image sizing example: a 1080-pixel-wide screen gives a 540×540 image.
			RelativeLayout.LayoutParams relativepost = new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 2);
			viewHolder.goods_item = (RelativeLayout) convertView.findViewById(R.id.goods_item);
			viewHolder.goods_item_icon = (ImageView) convertView.findViewById(R.id.goods_item_icon);
			viewHolder.goods_item_icon.setLayoutParams(relativepost);

			viewHolder.good_item_name = (TextView) convertView.findViewById(R.id.good_item_name);
			viewHolder.good_item_price = (TextView) convertView.findViewById(R.id.good_item_price);

			convertView.setTag(viewHolder);
		} else {
			// A recycled row already has its image size set, so only its content is rebound.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		been = list.get(position);

		// Every image path is given the same fixed suffix before loading.
		ImageLoader.getInstance().displayImage("http://img.brandshop.example/" + been.getImage1() + "@1e_1c_0o_0l_389h_389w_90q", viewHolder.goods_item_icon, MyApplication.optionsProductDes);

		// The title is trimmed of leading and trailing whitespace, so getTitle must return a
		// non-null string.
		viewHolder.good_item_name.setText("" + been.getTitle().trim());
		viewHolder.good_item_price.setText("￥" + been.getSellingPrice());

		return convertView;
	}

	class ViewHolder {

		RelativeLayout goods_item;
		ImageView goods_item_icon;

		TextView good_item_name;
		TextView good_item_price;

	}

}
