/*
 * Fills a list of brand rows, each with a background image, a rounded avatar, a name, an intro and
 * a nested grid of secondary brands served by AttachBrandAdapter. When a brand has more than ten
 * secondary brands, the grid shows the first ten and a label toggles between that slice and the
 * full list. The expanded state is stored on each AttachBrandBeen through setIsMore, so a recycled
 * row is rebuilt in the state the user left it. Tapping a row logs a "brand_home" analytics event
 * and opens StarHomePageActivity with the brand id and code.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetix.CustomView.NoScrollGridView;
import com.dalnetix.R;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.AttachBrandBeen;
import com.dalnetix.been.SecondBrandEntity;
import com.dalnetix.home.StarHomePageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewBrandAdapter extends BaseAdapter{
	
	private Context context;
	private List<AttachBrandBeen> attachList;
	private LayoutInflater inflater;
	private AttachBrandAdapter attachAdapter;
	
	/**
	 * One ImageLoader instance is used for both images in every row.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Avatar options: no disk or memory caching, the old bitmap cleared before each load,
	 * icon_default shown while loading, and corners rounded with a 1000-pixel radius.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(false)
			.resetViewBeforeLoading(true)
			.showImageOnLoading(R.drawable.icon_default)
			.displayer(new RoundedBitmapDisplayer(1000))
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(false)
			.build();
			
	public NewBrandAdapter(Context context, List<AttachBrandBeen> attachList){
		this.context=context;
		this.attachList=attachList;
		this.inflater=LayoutInflater.from(context);
		// Runs on every construction; ImageLoader keeps its first configuration if it is already
		// set up.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		// The row count is the list size, so attachList must not be null.
		return attachList.size();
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
		final ViewHolder holder;
		// A new list is built on every bind and captured by the toggle listener below, so
		// collapsing later restores this row's first-ten slice.
		final List<SecondBrandEntity> backList=new ArrayList<SecondBrandEntity>();
		// Views are inflated only for a new row; a recycled row reuses the ViewHolder stored in
		// its tag.
		if (convertView==null) {
			holder = new ViewHolder();
			convertView=inflater.inflate(R.layout.brand_item, null);
			holder.brand_back=(ImageView)convertView.findViewById(R.id.brand_back);
			holder.brand_icon=(ImageView)convertView.findViewById(R.id.brand_icon);
			holder.brand_more=(TextView)convertView.findViewById(R.id.brand_more);
			holder.brand_name=(TextView)convertView.findViewById(R.id.brand_name);
			holder.brand_intro=(TextView)convertView.findViewById(R.id.brand_intro);
			holder.brand_attach=(LinearLayout)convertView.findViewById(R.id.brand_attach);
			holder.brand_grid=(NoScrollGridView)convertView.findViewById(R.id.brand_grid);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Image URLs are the fixed host prefix plus the relative path from the bean.
		mImageLoader.displayImage("http://img.brandshop.example/"+attachList.get(position).getBackImg(), holder.brand_back, MyApplication.optionsMBack);
		mImageLoader.displayImage("http://img.brandshop.example/"+attachList.get(position).getAvatar(), holder.brand_icon, options);
		//设置attach列表
		if (attachList.get(position).getSecondBrand().size()>10) {
			for (int j = 0; j < 10; j++) {
				backList.add(attachList.get(position).getSecondBrand().get(j));
			}
			holder.brand_attach.setVisibility(View.VISIBLE);
			holder.brand_more.setVisibility(View.VISIBLE);
			// isMore restores the state set by an earlier toggle click, because the row may have
			// been recycled since then.
			if (attachList.get(position).isMore()) {
				holder.brand_more.setText("收起");
				attachAdapter=new AttachBrandAdapter(context, attachList.get(position).getSecondBrand());
			}else {
				holder.brand_more.setText("查看更多品牌");
				attachAdapter=new AttachBrandAdapter(context, backList);
			}
			// A new grid adapter is created on every bind; attachAdapter only keeps the most
			// recent one.
			holder.brand_grid.setAdapter(attachAdapter);
		}else if(attachList.get(position).getSecondBrand().size()>0){
			holder.brand_attach.setVisibility(View.VISIBLE);
			// The toggle is hidden because every secondary brand already fits in the grid.
			holder.brand_more.setVisibility(View.GONE);
			attachAdapter=new AttachBrandAdapter(context, attachList.get(position).getSecondBrand());
			holder.brand_grid.setAdapter(attachAdapter);
		}else if(attachList.get(position).getSecondBrand().size()==0){
			holder.brand_attach.setVisibility(View.GONE);
		}
		//设置名字和介绍
		holder.brand_name.setText(attachList.get(position).getUserName());
		holder.brand_intro.setText(attachList.get(position).getIntro());
		// The listener is set again on every bind so that it refers to this call's position,
		// holder and backList, not those of an earlier item in the same recycled view.
		holder.brand_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The current label decides the direction: "更多" appears only in the expand label,
				// and not in "收起".
				if (holder.brand_more.getText().toString().contains("更多")) {
					// The flag is written back to the item so that the next getView for this
					// position shows the same state.
					attachList.get(position).setIsMore(true);
					holder.brand_more.setText("收起");
					attachAdapter=new AttachBrandAdapter(context, attachList.get(position).getSecondBrand());
					holder.brand_grid.setAdapter(attachAdapter);
				}else {
					attachList.get(position).setIsMore(false);
					holder.brand_more.setText("查看更多品牌");
					// Collapsing reuses the ten-item slice captured from the getView call that
					// attached this listener.
					attachAdapter=new AttachBrandAdapter(context, backList);
					holder.brand_grid.setAdapter(attachAdapter);
				}
			}
		});
		//设置点击事件
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "brand_home");
				// Type "3" is sent when the brand has secondary brands and "2" when it has none;
				// the brand id and code are sent in both cases.
				if (attachList.get(position).getSecondBrand().size()>0) {
					context.startActivity(new Intent(context,StarHomePageActivity.class)
					.putExtra("type", "3").putExtra("brandId", attachList.get(position).getId())
					.putExtra("brandCode", attachList.get(position).getUserCode()));
				}else {
					context.startActivity(new Intent(context, StarHomePageActivity.class)
					.putExtra("type", "2").putExtra("brandId", attachList.get(position).getId())
					.putExtra("brandCode", attachList.get(position).getUserCode()));
				}
			}
		});
		// Asks for a new layout because the nested grid's content, and so the row's height, may
		// have changed.
		convertView.requestLayout();
		return convertView;
	}
	
	/**
	 * Caches the row's child views so a recycled row needs no findViewById lookups.
	 */
	static class ViewHolder{
		public ImageView brand_back;
		public ImageView brand_icon;//品牌logo
		public TextView brand_more;
		public TextView brand_name;//品牌名称
		public TextView brand_intro;//品牌简介
		public LinearLayout brand_attach;//副品牌线性布局
		public NoScrollGridView brand_grid;
	}

	/**
	 * Keeps the given list reference, not a copy, and redraws all rows from it.
	 */
	public void refresh(List<AttachBrandBeen> data){
		this.attachList = data;
		notifyDataSetChanged();
	}
}
