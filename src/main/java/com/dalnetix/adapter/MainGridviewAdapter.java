/*
 * Shows a grid of star entries, each cell holding a round-cornered avatar loaded over HTTP and the
 * entry's user name. getView reuses recycled cells through a ViewHolder kept in the view tag.
 * Image loading goes through the process-wide ImageLoader singleton, which the constructor
 * initialises before any cell is bound.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.been.SuperStarList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MainGridviewAdapter extends BaseAdapter {


	private Context mContext;
	private List<SuperStarList> starList;
	private LayoutInflater inflater;

	/**
	 * Process-wide singleton; MainViewPager's constructor also calls init on this same instance.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Nothing is cached on disk or in memory, so every bind fetches the avatar again. RGB_565 uses
	 * 2 bytes per pixel instead of 4 for ARGB_8888. The 1000 px corner radius rounds every corner
	 * as far as the bitmap allows.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(false)//硬盘
			.resetViewBeforeLoading(true)
			.displayer(new RoundedBitmapDisplayer(1000))
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(false)//内存
			.build();

	public MainGridviewAdapter(Context context, List<SuperStarList> list) {

		mContext = context;
		starList = list;
		inflater = LayoutInflater.from(context);
		// Must run before the first displayImage call in getView.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		// The caller's list is kept by reference, so the count follows whatever that list holds
		// when the grid asks.
		return starList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Inflate and look up children only for a new cell; recycled cells get their holder back
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridstarview, null);
			viewHolder = new ViewHolder();
			viewHolder.starImg = (ImageView) convertView.findViewById(R.id.star_img);
			viewHolder.starTxt = (TextView) convertView.findViewById(R.id.star_txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// resetViewBeforeLoading clears the recycled cell's old avatar, so the previous entry's
		// picture is not shown while the new one loads.
		mImageLoader.displayImage("http://img.pictures.example/" + starList.get(position).getAvatar(),
		viewHolder.starImg, options);
		viewHolder.starTxt.setText(starList.get(position).getUserName());

		convertView.requestLayout();
		return convertView;
	}

	static class ViewHolder {
		public ImageView starImg;
		public TextView starTxt;
	}
}
