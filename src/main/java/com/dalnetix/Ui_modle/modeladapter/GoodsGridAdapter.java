/*
 * Binds a list of GoodsFuture items to grid cells. Each cell shows a remote image, a title built
 * from the user name and title, a start price, a struck-through market price and a sale-kind
 * label. getView inflates a cell once, caches its views in a ViewHolder stored as the cell's tag,
 * and on reuse rebinds every field from the item at the given position. The constructor sets up
 * the shared ImageLoader and its display options, which every later getView call depends on.
 */
package com.dalnetix.Ui_modle.modeladapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.been.GoodsFuture;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class GoodsGridAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater inflater; 
	private List<GoodsFuture> goodsList;
	/**
	 * Only the value 1 changes the start label to a fixed text; any other value keeps the layout's
	 * own label.
	 */
	private int type=0;

	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public GoodsGridAdapter(Context context, List<GoodsFuture> goodsList,int type)
	{
		this.mContext = context;
		this.goodsList=goodsList;
		this.type=type;
		inflater = LayoutInflater.from(context);

		// Images are cached on disk but not in memory. The view is cleared before each load so a
		// reused cell does not show the previous item, and RGB_565 halves bitmap memory compared
		// with ARGB_8888.
		options =new DisplayImageOptions.Builder() 
		.cacheOnDisk(true).resetViewBeforeLoading(true)  
		.showImageOnLoading(R.drawable.icon_default)
		.bitmapConfig(Bitmap.Config.RGB_565)  
		.cacheInMemory(false)  
		.build();  
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() 
	{
		return goodsList.size();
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
			convertView = inflater.inflate(R.layout.grid_goods_item, null);  
			viewHolder=new ViewHolder();
			viewHolder.goodsImg=(ImageView) convertView.findViewById(R.id.goodsImg);
			viewHolder.auctype=(TextView) convertView.findViewById(R.id.auctype);
			viewHolder.goodsTxt=(TextView) convertView.findViewById(R.id.goodsTxt);
			viewHolder.goods_bgprice=(TextView) convertView.findViewById(R.id.goods_bgprice);
			viewHolder.goods_mkprice=(TextView) convertView.findViewById(R.id.goods_mkprice);
			viewHolder.startTxt=(TextView) convertView.findViewById(R.id.startTxt);
			// The layout's original label is kept in the tag so a recycled cell whose label was
			// overwritten can get it back in the else branch below.
			viewHolder.startTxt.setTag(viewHolder.startTxt.getText());
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder=(ViewHolder) convertView.getTag();
		}

		mImageLoader.displayImage("http://img.pictures.example/"+goodsList.get(position).getImage1()+"@1e_1c_0o_0l_300h_300w_20q",viewHolder.goodsImg,options); 
		if(type==1)
		{
			viewHolder.startTxt.setText("活动价");
			viewHolder.goods_bgprice.setText("￥"+goodsList.get(position).getStartingPrice());
		}
		else {
			viewHolder.startTxt.setText((CharSequence) viewHolder.startTxt.getTag());
			viewHolder.goods_bgprice.setText("￥"+goodsList.get(position).getStartingPrice());
		}
		// This runs after the type branch, so items whose type contains K always override the
		// start label; getType must not be null here or contains throws.
		if(goodsList.get(position).getType().contains("K"))
		{
			viewHolder.startTxt.setText("秒杀价：");
		}
		
		viewHolder.goodsTxt.setText("#"+goodsList.get(position).getUserName()+"#"+goodsList.get(position).getTitle());
		viewHolder.goods_mkprice.setText("市场价：￥"+goodsList.get(position).getStandardPrice());
		// setFlags replaces the paint's flags with strike-through and anti-aliasing on each bind.
		viewHolder.goods_mkprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		
		if(goodsList.get(position).getType().contains("A"))
		{
			viewHolder.auctype.setText("竞拍");
		}
		else
		{
			viewHolder.auctype.setText("秒杀");
		}

		convertView.requestLayout();
		return convertView;
	}

	static class ViewHolder 
	{ 
		public ImageView goodsImg;
		public TextView auctype;
		public TextView goodsTime;
		public TextView goodsTxt;
		public TextView goods_bgprice;
		public TextView goods_mkprice;
		public TextView startTxt;
	}
}
