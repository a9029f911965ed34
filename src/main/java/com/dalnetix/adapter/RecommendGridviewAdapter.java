/*
 * Shows recommended stars in a grid with an avatar and a name. Tapping an avatar toggles whether
 * that star is selected. The selected ids are kept in idList, and on each bind the chooseImg
 * marker shows whether the star's id is in that list. The hosting context must be a
 * RecommendActivity: the adapter calls its setClickable(true) when a star is selected and
 * setClickable(false) once the last one is removed. getIdList gives callers the selected ids.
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
import com.dalnetix.app.RecommendActivity;
import com.dalnetix.been.RecommendStar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class RecommendGridviewAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater inflater;
	private List<RecommendStar> starList;
	/**
	 * Selection is kept here, not in the views, so recycled cells still show the correct marker.
	 */
	private List<String> idList=new ArrayList<String>();
	
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Options match the brand avatars: no caching, the view reset before loading, head_star as the
	 * placeholder, and corners rounded with a 1000-pixel radius.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(false)
			.resetViewBeforeLoading(true)
			.showImageOnLoading(R.drawable.head_star)
			.displayer(new RoundedBitmapDisplayer(1000))
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(false)
			.build();
			
	public RecommendGridviewAdapter(Context context,List<RecommendStar> list){
		this.mContext=context;
		this.starList=list;
		this.inflater=LayoutInflater.from(context);
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.recommend_item, null);
			viewHolder = new ViewHolder();
			viewHolder.starImg=(ImageView)convertView.findViewById(R.id.star_img);
			viewHolder.starTxt=(TextView)convertView.findViewById(R.id.star_name);
			viewHolder.chooseImg=(ImageView)convertView.findViewById(R.id.chooseImg);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		mImageLoader.displayImage("http://img.brandshop.example/"+starList.get(position).getAvatar(), viewHolder.starImg, options);
		viewHolder.starTxt.setText(starList.get(position).getUserName());
		// The marker is derived from idList on every bind, so it overrides any state left over
		// from the cell's previous star.
		viewHolder.chooseImg.setVisibility(idList.contains(starList.get(position).getId()) ? View.VISIBLE : View.GONE);
		final ViewHolder holder=viewHolder;
		viewHolder.starImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The marker's visibility mirrors idList for this star, so it shows whether the
				// tap selects or deselects.
				if (holder.chooseImg.getVisibility()==View.VISIBLE) {
					holder.chooseImg.setVisibility(View.GONE);
					// Removes one matching id string. Example: select A and B (size 2), deselect A
					// (size 1, the action stays enabled), then deselect B (size 0, the action is
					// disabled).
					idList.remove(starList.get(position).getId());
					if (idList.size()==0) {
						((RecommendActivity)mContext).setClickable(false);
					}
				}else {
					holder.chooseImg.setVisibility(View.VISIBLE);
					// Only an unmarked star reaches this branch, so the same id is not added twice
					// through taps.
					idList.add(starList.get(position).getId());
					((RecommendActivity)mContext).setClickable(true);
				}
			}
		});
		convertView.requestLayout();
		return convertView;
	}
	
	static class ViewHolder{
		public ImageView starImg;
		public TextView starTxt;
		public ImageView chooseImg;
	}

	/**
	 * Returns the live list, so later taps change what the caller holds.
	 */
	public List<String> getIdList() {
		return idList;
	}

}
