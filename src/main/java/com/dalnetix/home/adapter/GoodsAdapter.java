/*
 * Feeds a grid with either private auctions or user goods, chosen by the int type: 0 reads
 * privateList and any other value reads goodslist. Only the list for the chosen mode needs to be
 * non-null. Each cell shows an image loaded through Universal Image Loader, the title, and the
 * selling price after a yuan sign. Cell views are reused through a ViewHolder stored in the view's
 * tag.
 */
package com.dalnetix.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.ad.ReleaseBitmap;
import com.dalnetix.been.PrivateAuction;
import com.dalnetix.been.UserGoods;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private List<PrivateAuction> privateList;
    private List<UserGoods> goodslist;
    private ReleaseBitmap releaseBitmapListener;
    private int type;
    /**
     * Images are cached on disk but not in memory. RGB_565 uses 2 bytes per pixel instead of 4,
     * and resetting the view stops a reused cell from showing the previous image while loading.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).resetViewBeforeLoading(true)
            .showImageOnLoading(R.drawable.icon_default) //加载开始默认的图片
            .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
            .cacheInMemory(false).build();
    public static class ViewHolder {
        public ImageView goodsImg;
        public TextView name,price;
    }
    public GoodsAdapter(Context context, List<PrivateAuction> privateList,List<UserGoods> goodslist,int type, ReleaseBitmap releaseBitmapListener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.privateList = privateList;
        this.releaseBitmapListener=releaseBitmapListener;
        this.goodslist=goodslist;
        this.type=type;
        // ImageLoader is a singleton, and Universal Image Loader ignores init calls after the
        // first. Building many adapters therefore keeps the first configuration.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }
    @Override
    public int getCount() {
        // Picks the count from the list for the chosen mode: type 0 uses privateList, and any
        // other type uses goodslist.
        return type==0?privateList.size():goodslist.size();
    }
    @Override
    public Object getItem(int position) {
        // getItem returns null, so callers must index the source lists themselves, as
        // GoodsFragment does on click.
        return null;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and finds the child views only for new cells. Reused cells get their holder
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.star_goods_grid_item, null);
            viewHolder.goodsImg = (ImageView) convertView.findViewById(R.id.goodsImg);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (type==0){
            // Builds the image path by adding the item's image name and a fixed suffix to a fixed
            // host. The price is the selling price after a yuan sign.
            mImageLoader.displayImage("http://img.media-host.example/"+ privateList.get(position).getImage1()+"@1e_1c_0o_0l_389h_389w_90q", viewHolder.goodsImg, options);
            viewHolder.name.setText(privateList.get(position).getTitle());
            viewHolder.price.setText("￥"+privateList.get(position).getSellingPrice());
        }else {
            mImageLoader.displayImage("http://img.media-host.example/"+ goodslist.get(position).getImage1()+"@1e_1c_0o_0l_389h_389w_90q", viewHolder.goodsImg, options);
            viewHolder.name.setText(goodslist.get(position).getTitle());
            viewHolder.price.setText("￥"+goodslist.get(position).getSellingPrice());
        }
        return convertView;
    }
}
