/*
 * Lists HomeGoods products. Each row has a square image as wide as the screen, a title, a "新款" or
 * "热门" label and a struck-through market price. The constructor initialises the shared ImageLoader
 * with its default configuration; getView then loads each product's image1 path from the image
 * host using this adapter's display options. getItem and getItemId return constants, so rows can
 * only be identified by position.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.been.HomeGoods;
import com.dalnetix.util.PhoneUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class MainActionListAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeGoods> homeList;
    private String nowTime;
    private int width;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Caches images on disk and in memory, and clears a recycled view before loading. RGB_565 uses
     * two bytes per pixel, half the four used by ARGB_8888, and drops alpha.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .resetViewBeforeLoading(true)
            .showImageOnLoading(R.drawable.icon_default)
            .showStubImage(R.drawable.icon_default)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true).build();      //设置下载的图片是否缓存在内存中
    private LayoutInflater inflater;
    private String type;

    public MainActionListAdapter(Context mContext, List<HomeGoods> homeList, String nowTime, String type) {

        this.mContext = mContext;
        this.homeList = homeList;
        this.nowTime = nowTime;
        this.type = type;
        inflater = LayoutInflater.from(mContext);
        // Initialises the process-wide ImageLoader instance that mImageLoader refers to, before
        // any row displays an image.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
    }

    @Override
    public int getCount() {
        // homeList must be non-null, because its size is read directly.
        return homeList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.main_actionlist_item, null);
            holder = new ViewHolder();
            holder.actionImg = (ImageView) convertView.findViewById(R.id.action_img);
            holder.auctype = (TextView) convertView.findViewById(R.id.auctype);
            holder.action_type = (TextView) convertView.findViewById(R.id.action_type);
            holder.aucTopic = (TextView) convertView.findViewById(R.id.aucTopic);
            holder.action_price = (TextView) convertView.findViewById(R.id.action_price);
            convertView.setTag(holder);// 将Holder存储到convertView中
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhoneUtils phoneUtils = new PhoneUtils();
        // The screen width is read on every bind, so each row, recycled or new, gets a square
        // image of the current width.
        width = phoneUtils.getScreenWidth(mContext);
        // 图片宽高均为屏幕宽度
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, width);
        // Example: on a screen 720 px wide, the image view is 720 by 720 px.
        holder.actionImg.setLayoutParams(param);
        mImageLoader.displayImage("http://img.photohost.example/" + homeList.get(position).getImage1(), holder.actionImg, options);
        holder.aucTopic.setText(homeList.get(position).getTitle());
        // getRecommend must be non-null. "1" shows "新款"; any other value shows "热门".
        if (homeList.get(position).getRecommend().equals("1")) {
            holder.auctype.setText("新款");
        } else {
            holder.auctype.setText("热门");
        }
        holder.action_type.setText("明星赞助：免费");
        // The price is concatenated after the "市场价：￥" prefix, so a null price shows as "null".
        holder.action_price.setText("市场价：￥" + homeList.get(position).getStandardPrice());
        // setFlags replaces all of the paint's flags with strike-through plus anti-aliasing. It
        // runs on every bind, so every row's price is struck through.
        holder.action_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return convertView;
    }

    static class ViewHolder {
        public ImageView actionImg;// 图片
        public TextView auctype;// 拍品类型（热门/新款）
        public TextView action_type;
        public TextView aucTopic;// 拍品名称
        public TextView action_price;
    }

}
