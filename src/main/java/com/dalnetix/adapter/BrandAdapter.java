/*
 * Lists brands as rows with an avatar, a name and a description, alternating the row colors.
 * Tapping a row logs an analytics event and opens StarHomePageActivity for that brand. Rows are
 * recycled through a ViewHolder kept in the tag, and the been field holds the current entry while
 * a row is bound.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.MyBrandBeen;
import com.dalnetix.home.StarHomePageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BrandAdapter extends BaseAdapter{
	private List<MyBrandBeen> list;
	private Context context;
	private ViewHolder viewHolder;
	/**
	 * Reassigned on every getView, so it always holds the entry of the last bound row. The initial
	 * instance is replaced at the first bind.
	 */
	private MyBrandBeen been=new MyBrandBeen();
	
	public BrandAdapter(Context context,List<MyBrandBeen> list){
		this.context=context;
		this.list=list;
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

	/**
	 * Suppresses the deprecation warning for Resources.getColor(int), which is used below.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=View.inflate(context, R.layout.pinpailist_item, null);
			viewHolder.single_item=(RelativeLayout) convertView.findViewById(R.id.pinpai_single_item);
			viewHolder.pinpai_icon_single=(ImageView) convertView.findViewById(R.id.pinpai_icon_single);
			viewHolder.pinpai_content_single=(TextView) convertView.findViewById(R.id.pinpai_content_single);
			viewHolder.pinpai_name_single=(TextView) convertView.findViewById(R.id.pinpai_name_single);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		
		
		been=list.get(position);
		// Even positions get a blue background with white text, and odd ones white with black
		// text: position 0 is blue, 1 is white, 2 is blue. Both branches set all three colors, so
		// a recycled row never keeps the previous row's scheme.
		if (position%2==0) {
			viewHolder.single_item.setBackgroundColor(context.getResources().getColor(R.color.main_blue));
			viewHolder.pinpai_content_single.setTextColor(context.getResources().getColor(R.color.main_whit));
			viewHolder.pinpai_name_single.setTextColor(context.getResources().getColor(R.color.main_whit));
		}else {
			viewHolder.single_item.setBackgroundColor(context.getResources().getColor(R.color.main_whit));
			viewHolder.pinpai_content_single.setTextColor(context.getResources().getColor(R.color.black));
			viewHolder.pinpai_name_single.setTextColor(context.getResources().getColor(R.color.black));
		}
		ImageLoader.getInstance().displayImage("http://img.picstore.example/"+been.getAvatar(), viewHolder.pinpai_icon_single,MyApplication.optionUserHeadPhotoView);
		//显示文字
		viewHolder.pinpai_content_single.setText(""+been.getDesc());
		viewHolder.pinpai_name_single.setText(""+been.getUserName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 友盟统计次页面
				MobclickAgent.onEvent(context, "brand_home");
				Intent intent=new Intent(context, StarHomePageActivity.class);
				// Reads from list at the clicked position rather than from been, which by click
				// time holds whichever row was bound last.
				intent.putExtra("brandId", String.valueOf(list.get(position).getId()));
				intent.putExtra("name", list.get(position).getUserName());
				intent.putExtra("brandCode", ""+list.get(position).getUserCode());
				intent.putExtra("flag", ""+list.get(position).getFlag());
				intent.putExtra("type", "2");
				// brandCode and flag were already put above as strings. These puts use the same
				// keys and replace them, so the receiver gets the values exactly as the getters
				// return them.
				intent.putExtra("brandCode", list.get(position).getUserCode());
				intent.putExtra("flag", list.get(position).getFlag());
				context.startActivity(intent);
			}
		});
		
		
		
		
		return convertView;
	}
	private static final class ViewHolder{
		private RelativeLayout single_item;
		private ImageView pinpai_icon_single;
		private TextView pinpai_content_single;
		private TextView pinpai_name_single;
	}

}
