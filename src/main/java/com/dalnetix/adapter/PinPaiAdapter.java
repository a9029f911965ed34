/*
 * Shows brand avatars in a grid of square cells, each a third of the screen width minus 10 pixels.
 * Tapping a cell logs a "brand_home" event and opens StarHomePageActivity with that brand's id and
 * type "2". refresh swaps the backing list and redraws.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalnetix.R;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.BrandBeen;
import com.dalnetix.home.StarHomePageActivity;
import com.dalnetix.util.PhoneUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PinPaiAdapter extends BaseAdapter {


	private Context context;
	private List<BrandBeen> list;
	private BrandBeen been;

	/**
	 * Shared across getView calls; it holds only the holder of the row being bound at the moment.
	 */
	private ViewHolder viewHolder;

	public PinPaiAdapter(Context context, List<BrandBeen> list) {
		this.context = context;
		this.list = list;
	}
	public void refresh(List<BrandBeen> list) {
		this.list=list;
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
			convertView = View.inflate(context, R.layout.pinpai_grid, null);
			PhoneUtils phoneUtils = new PhoneUtils();
			int ItemWidth = phoneUtils.getScreenWidth(context);
			viewHolder.imagepinpai = (ImageView) convertView.findViewById(R.id.imagepinpai);
			// Cells are square. Example: on a 1080-pixel-wide screen, 1080/3 − 10 gives 350×350.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ItemWidth/3-10,ItemWidth/3-10);
			viewHolder.imagepinpai.setLayoutParams(params);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage("http://img.brandshop.example/"+list.get(position).getAvatar(), viewHolder.imagepinpai, MyApplication.optionsAD);
		// A new listener is created on every bind, so a recycled cell always opens the brand now
		// shown in it.
		convertView.setOnClickListener(new MyClick(position));
		return convertView;
	}

	/**
	 * Keeps the position rather than the bean, so the brand is read from the list when the click
	 * happens, after any refresh.
	 */
	class MyClick implements View.OnClickListener {

		int id;

		public MyClick(int position) {
			this.id = position;
		}

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(context, "brand_home");
			
			Intent intent = new Intent(context, StarHomePageActivity.class);
			//将品牌id传过去
			intent.putExtra("brandId", list.get(id).getId());
			// Type "2" is sent for every brand in this grid.
			intent.putExtra("type", "2");
			
			context.startActivity(intent);
		}
	}
	private static final class ViewHolder {
		private ImageView imagepinpai;
	}

}
