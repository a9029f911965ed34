/*
 * Fills a list of brands, each row showing a rounded avatar, an intro and a name. Tapping a row
 * logs a "brand_home" analytics event and opens StarHomePageActivity with the brand's id, name and
 * code, plus a fixed type of "2".
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.been.StarBrand;
import com.dalnetix.home.StarHomePageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 品牌列表适配器
 */
public class StarBrandAdapter extends BaseAdapter {
	private Context context;
	private List<StarBrand> list;
	/**
	 * Scratch holder reassigned on every getView call before it is used.
	 */
	private ViewHolder viewHolder;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * With memory and disk caching off, each bind reloads the avatar; the view is reset and shows
	 * the default icon while loading, so a recycled row does not keep the previous brand's image;
	 * RGB_565 stores two bytes per pixel without alpha.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(false)
			.resetViewBeforeLoading(true)
			.showImageOnLoading(R.drawable.icon_default)
			.displayer(new RoundedBitmapDisplayer(1000))
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(false)
			.build();

	public StarBrandAdapter(Context context,List<StarBrand> list){
		this.context = context;
		this.list = list;
		// ImageLoader is a process-wide singleton, so this configures it for every caller of
		// getInstance; once it has a configuration, later init calls keep the existing one.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.star_pinpailist_item, null);
			viewHolder.single_item = (RelativeLayout) convertView.findViewById(R.id.pinpai_single_item);
			viewHolder.pinpai_icon_single = (ImageView) convertView.findViewById(R.id.pinpai_icon_single);
			viewHolder.pinpai_content_single = (TextView) convertView.findViewById(R.id.pinpai_content_single);
			viewHolder.pinpai_name_single = (TextView) convertView.findViewById(R.id.pinpai_name_single);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The avatar value is appended to a fixed image host, so it must be a path on that host.
		mImageLoader.displayImage("http://img.shop-images.example/"+list.get(position).getAvatar(),viewHolder.pinpai_icon_single,options);
		viewHolder.pinpai_content_single.setText(""+list.get(position).getIntro());
		viewHolder.pinpai_name_single.setText(""+list.get(position).getUserName());
		// The listener is replaced on every bind, so a recycled row opens the brand it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  MobclickAgent.onEvent(context,"brand_home");
				Intent intent = new Intent(context,StarHomePageActivity.class);
				// The id goes as a String and the code through string concatenation, so a null
				// code arrives as the text "null".
				intent.putExtra("brandId",String.valueOf(list.get(position).getId()));
				intent.putExtra("name",list.get(position).getUserName());
				intent.putExtra("brandCode", ""+list.get(position).getUserCode());
				intent.putExtra("type","2");
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	private static final class ViewHolder{
		private TextView pinpai_content_single;
		private TextView pinpai_name_single;
		private ImageView pinpai_icon_single;
		private RelativeLayout single_item;
	}
}
