/*
 * Shows brand entries as image tiles. Tapping a tile logs an analytics event and opens
 * StarHomePageActivity for that brand. Images load through the shared ImageLoader singleton, using
 * one set of display options built per adapter. refresh swaps in a new list and redraws.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalnetix.R;
import com.dalnetix.been.SecondBrandEntity;
import com.dalnetix.home.StarHomePageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AttachBrandAdapter extends BaseAdapter {
	private List<SecondBrandEntity> secondList;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader mImageLoader = ImageLoader.getInstance();// 获取ImageLoader的实例，注意是单例的
	/**
	 * Images are cached in memory only, not on disk. The view is cleared before each load and
	 * shows a default icon meanwhile. Corners are rounded with radius 800, and RGB_565 stores two
	 * bytes per pixel with no alpha.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(false)
			.resetViewBeforeLoading(true).showImageOnLoading(R.drawable.icon_default)
			.displayer(new RoundedBitmapDisplayer(800)).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();

	public AttachBrandAdapter(Context context, List<SecondBrandEntity> secondList) {
		this.context = context;
		this.secondList = secondList;
		inflater = LayoutInflater.from(context);
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));

	}

	@Override
	public int getCount() {
		return secondList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0, so entries cannot be read
		// through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.attach_brand_item, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.strokeLin = (RelativeLayout) convertView.findViewById(R.id.strokeLin);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		mImageLoader.displayImage("http://img.picstore.example/" + secondList.get(position).getAvatar(), viewHolder.icon,
				options);

		// A new listener is set on each bind, so a recycled tile opens the brand at its current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 友盟统计次页面
				MobclickAgent.onEvent(context, "brand_home");
				Intent intent = new Intent(context, StarHomePageActivity.class);
				// Opens the brand page with type "2" plus brandId and brandCode, the same type
				// BrandAdapter sends.
				intent.putExtra("type", "2");
				intent.putExtra("brandId", secondList.get(position).getId());
				intent.putExtra("brandCode", secondList.get(position).getUserCode());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		public ImageView icon;
		public RelativeLayout strokeLin;

	}

	/**
	 * Uses the passed list itself as the data source and asks the view to redraw.
	 */
	public void refresh(List<SecondBrandEntity> secondList) {
		this.secondList = secondList;
		this.notifyDataSetChanged();
	}

}
