/*
 * Lists users with a rounded avatar and a name per row, fixing each row container's width to one
 * sixth of the screen width less 80 pixels. getItem and getItemId carry no data, giving null and 0
 * for every position.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.been.AuctionTrans;
import com.dalnetix.util.PhoneUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class TranAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<AuctionTrans> tranList;
    private PhoneUtils phoneUtils = new PhoneUtils();
    /**
     * Screen width read once in the constructor and used to size each newly inflated row.
     */
    private int width;

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    //构建完整的DisplayImageOptions参数对象
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisk(false)
            .resetViewBeforeLoading(true)
            .displayer(new RoundedBitmapDisplayer(1000))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(false)
            .build();

    public TranAdapter(Context context,List<AuctionTrans> tranList){
        this.mContext = context;
        this.tranList = tranList;
        inflater = LayoutInflater.from(context);
        width = phoneUtils.getScreenWidth(context);
        // Configures the shared ImageLoader singleton; once configured, further init calls keep
        // the existing configuration.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public int getCount() {
        return tranList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.tran_item,null);
            viewHolder = new ViewHolder();
            viewHolder.starImg = (ImageView) convertView.findViewById(R.id.star_img);
            viewHolder.starTxt = (TextView) convertView.findViewById(R.id.star_txt);
            viewHolder.tranLin= (LinearLayout) convertView.findViewById(R.id.tranLin);
            // 宽度为屏幕宽度减80后的六分之一，高度自适应
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams((width-80)/6, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Example: a 1080-pixel-wide screen gives (1080-80)/6 = 166 pixels with integer
            // division. RelativeLayout.LayoutParams suits a RelativeLayout parent of tranLin. Set
            // only on first inflation, so recycled rows keep it.
            viewHolder.tranLin.setLayoutParams(linearParams);
            // add Tag
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With caching off, the avatar is fetched from the image host each time a row is bound.
        mImageLoader.displayImage("http://img.shop-images.example/"+tranList.get(position).getAvatar(),viewHolder.starImg, options);//图片加载
        viewHolder.starTxt.setText(tranList.get(position).getUserName());

        // Asks for a new layout pass so the reused row is remeasured for its new name.
        convertView.requestLayout();

        return convertView;
    }
    /**
     * Holds a row's views after the first inflation and is stored as the row's tag.
     */
    static class ViewHolder {
        public ImageView starImg;
        public TextView starTxt;
        public LinearLayout tranLin;
    }
}
