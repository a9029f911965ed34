/*
 * Shows a vertical list of images, one per path string, each in a square view as wide as the
 * screen. Each path is appended to a fixed host prefix and loaded through the shared ImageLoader,
 * and the given ReleaseBitmap receives the loader's callbacks.
 */
package com.dalnetix.Ui_modle.modeladapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnetix.R;
import com.dalnetix.ad.ReleaseBitmap;
import com.dalnetix.util.PhoneUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class ImageListAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater; 
	private List<String> imageList;
	
	private ReleaseBitmap releaseBitmapListener;
	
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public ImageListAdapter(Context context2, List<String> imageList,ReleaseBitmap listenerRelease)
	{
		this.context = context2;
		this.imageList=imageList;
		this.releaseBitmapListener=listenerRelease;
		inflater = LayoutInflater.from(context2);

		// Images are cached on disk only, the view is reset before loading and there is no
		// placeholder, so a row stays empty until its bitmap arrives.
		options =new DisplayImageOptions.Builder() 
		.cacheOnDisk(true).resetViewBeforeLoading(true)  
		.bitmapConfig(Bitmap.Config.RGB_565)  
		.cacheInMemory(false)  
		.build();  
		
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context2));
	}

	@Override
	public int getCount() 
	{
		return imageList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder viewHolder=null;
		if (convertView == null) 
		{     
			viewHolder=new ViewHolder();
			convertView = inflater.inflate(R.layout.imagelist_item, null);  
			viewHolder.goodsImg=(ImageView) convertView.findViewById(R.id.goodsImg);
			
			// square image as wide as the screen
			PhoneUtils phoneUtils=new PhoneUtils();
			// The width is measured only when a row is first inflated; recycled rows keep the size
			// set here.
			int width=phoneUtils.getScreenWidth(context);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, width);
			viewHolder.goodsImg.setLayoutParams(params);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Null or empty paths skip loading and leave the row blank.
		if(!TextUtils.isEmpty(imageList.get(position)))
		{
			// The ReleaseBitmap passed to the constructor is handed to the loader as its loading
			// listener for every row.
			mImageLoader.displayImage("http://img.pictures.example/" + imageList.get(position),viewHolder.goodsImg,options,releaseBitmapListener); 
		}
		else
		{
			// Cancelling first stops a load started for this recycled view's earlier row from
			// landing in it after it is cleared.
			mImageLoader.cancelDisplayTask(viewHolder.goodsImg);
			viewHolder.goodsImg.setImageDrawable(null);
		}
		return convertView;
	}

	static class ViewHolder 
	{ 
		public ImageView goodsImg;
	}
}
