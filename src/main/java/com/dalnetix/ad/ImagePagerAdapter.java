/*
 * Feeds a banner pager with ad images from a list of ADImageList entries, each loaded from a fixed
 * host prefix plus its image URL into a centre-cropped ImageView built in code. When infinite
 * looping is switched on, getCount reports Integer.MAX_VALUE and getPosition folds each pager
 * position back into the list with a modulo, so the same entries repeat without end. Each bound
 * view gets a click listener holding the real list index, which on tap opens a screen chosen by
 * the entry's action type.
 */
package com.dalnetix.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnetix.R;
import com.dalnetix.Ui_modle.AucKillDetailActivity;
import com.dalnetix.Ui_modle.AuctionDetail_Activity;
import com.dalnetix.app.WebActivity;
import com.dalnetix.been.ADImageList;
import com.dalnetix.home.StarHomePageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter
{
	private Context context;
	private List<ADImageList> imageIdList;
	private ReleaseBitmap releaseBitmapListener;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * The size is taken once in the constructor, so entries added to or removed from the list
	 * later do not change the count or the modulo.
	 */
	private int size;
	private boolean isInfiniteLoop;
	/**
	 * Holds the last resolved image path between calls; it is only updated when the list is
	 * non-empty.
	 */
	private String urlsString;

	public ImagePagerAdapter(Context context2, List<ADImageList> imageList,ReleaseBitmap listenerRelease)
	{
		this.context = context2;
		this.imageIdList = imageList;
		this.releaseBitmapListener = listenerRelease;

		size = imageIdList.size();
		isInfiniteLoop = false;

		options =new DisplayImageOptions.Builder() 
		.cacheOnDisk(true).resetViewBeforeLoading(true)  
		.showStubImage(R.drawable.icon_default)
		.showImageOnLoading(R.drawable.icon_default)
		.bitmapConfig(Bitmap.Config.RGB_565)  
		.cacheInMemory(true)  
		.build();  

		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount()
	{
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : size;
	}

	/**
	 * get really position
	 */
	private int getPosition(int position) 
	{
		// For example, with 3 entries, pager position 7 maps to 7 % 3 = 1, the second entry.
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) 
	{
		ViewHolder holder;
		if (view == null)
		{
			holder = new ViewHolder();
			// The ImageView is itself the page view, so no layout is inflated and the holder only
			// keeps a typed reference to it.
			view = holder.imageView = new ImageView(context);

			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			view.setTag(holder);
		} 
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		if(imageIdList.size()>0)
		{
			urlsString=imageIdList.get(getPosition(position)).getImageUrl();
		}

		ImageLoader.getInstance()
		.displayImage("http://img.pictures.example/" + urlsString, holder.imageView,options,releaseBitmapListener);
		// A new listener is set on each bind because a recycled view may now show a different
		// entry.
		holder.imageView.setOnClickListener(new MyOnclick(getPosition(position)));
		return view;
	}

	private static class ViewHolder 
	{
		ImageView imageView;
	}

	public boolean isInfiniteLoop()
	{
		return isInfiniteLoop;
	}

	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) 
	{
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	class MyOnclick implements View.OnClickListener
	{
		/**
		 * actionType 6 or 7 opens attribute1 in a web view; 1 opens auction detail;
		 * 2 and 3 open kill/auction detail; 4 opens star home; 5 opens brand home.
		 */
		int id;
		MyOnclick(Integer p_id)
		{
			id = p_id;
		}
		@Override
		public void onClick(View v) 
		{
			// A null or empty action type, or any value not matched below, leaves the tap without
			// effect.
			if(!TextUtils.isEmpty(imageIdList.get(id).getActionType()))
			{
				if(imageIdList.get(id).getActionType().equals("6")||imageIdList.get(id).getActionType().equals("7"))
				{
					// A null attribute1 becomes an empty string, so the web view opens only when
					// there is a non-empty address.
					String url=imageIdList.get(id).getAttribute1()==null?"":imageIdList.get(id).getAttribute1()+"";
					if(!TextUtils.isEmpty(url))
					{
						Intent intent = new Intent(context, WebActivity.class);
						intent.putExtra("url", url);
						intent.putExtra("name", imageIdList.get(id).getTitle());
						context.startActivity(intent);
					}
				}
				else if(imageIdList.get(id).getActionType().equals("1"))
				{
					Intent it = new Intent(context, AuctionDetail_Activity.class);
					it.putExtra("id",imageIdList.get(id).getActionId());
					context.startActivity(it);
				}
				else if(imageIdList.get(id).getActionType().equals("2"))
				{
					// Types 2 and 3 open the same detail screen and log the same analytics event;
					// only the type extra differs, KILL or AUCTION.
					MobclickAgent.onEvent(context, "welfare_details");
					//秒杀
					Intent it = new Intent(context, AucKillDetailActivity.class);
					it.putExtra("id",imageIdList.get(id).getActionId());
					it.putExtra("type","KILL");
					it.putExtra("starId",imageIdList.get(id).getUserId());
					context.startActivity(it);
				}
				else if(imageIdList.get(id).getActionType().equals("3"))
				{
					MobclickAgent.onEvent(context, "welfare_details");
					//拍卖
					Intent it = new Intent(context, AucKillDetailActivity.class);
					it.putExtra("id",imageIdList.get(id).getActionId());
					it.putExtra("type","AUCTION");
					it.putExtra("starId",imageIdList.get(id).getUserId());
					context.startActivity(it);
				}
				else if(imageIdList.get(id).getActionType().equals("4"))
				{
					MobclickAgent.onEvent(context, "star_home");
					//明星馆tag 1
					Intent it = new Intent(context, StarHomePageActivity.class);
					it.putExtra("id",imageIdList.get(id).getActionId());
					it.putExtra("name",imageIdList.get(id).getTitle());
					it.putExtra("type", "1");//1 明星  2 品牌
					context.startActivity(it);
				}
				else if(imageIdList.get(id).getActionType().equals("5"))
				{
					//品牌tag2
					MobclickAgent.onEvent(context, "brand_home");
					Intent it = new Intent(context, StarHomePageActivity.class);
					// Type 4 passes the action id as id, but the brand case sends it as brandId
					// together with the user code.
					it.putExtra("brandId",imageIdList.get(id).getActionId());
					it.putExtra("brandCode",imageIdList.get(id).getUserCode());
					it.putExtra("name",imageIdList.get(id).getTitle());
					it.putExtra("type", "2");//1 明星  2 品牌
					context.startActivity(it);
				}
			}
		}
	}


}
