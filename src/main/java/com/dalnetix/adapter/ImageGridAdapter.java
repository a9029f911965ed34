/*
 * Shows a grid of image URL strings. Each cell's height is a third of the screen width, minus 10.
 * Relative paths are loaded from the image host, with watermark parameters appended unless isBrand
 * is "1". Tapping a cell opens ImagPagerUtil with the whole list, the tapped position and the
 * isBrand flag. A null list gives an empty grid.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalnetix.R;
import com.dalnetix.ad.ReleaseBitmap;
import com.dalnetix.app.MyApplication;
import com.dalnetix.util.ImagPagerUtil;
import com.dalnetix.util.PhoneUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * Set only by the four-argument constructor; it is null after the other two.
     */
    public ReleaseBitmap releaseBitmapListener;
    /**
     * Defaults to "", which counts as "not brand", so the two-argument constructor yields
     * watermarked relative URLs. A null passed through a constructor makes the equals check throw
     * on any relative URL.
     */
    private String isBrand = "";

    public ImageGridAdapter(Context context, List<String> list, ReleaseBitmap releaseBitmapListener, String isBrand) {
        this.context = context;
        this.releaseBitmapListener = releaseBitmapListener;
        this.list = list;
        this.isBrand = isBrand;
    }

    public ImageGridAdapter(Context context, List<String> list, String isBrand) {
        this.context = context;
        this.list = list;
        this.isBrand = isBrand;
    }

    public ImageGridAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so getView is never asked for a row.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // 如果是第一次显示此view，进行初始化操作
        if (convertView == null) {
            vh = new ViewHolder();
            PhoneUtils phoneUtils = new PhoneUtils();
            // The screen width is read only when a cell is inflated, so recycled cells keep the
            // height they were given at creation.
            int width = phoneUtils.getScreenWidth(context);
            convertView = View.inflate(context, R.layout.star_push_image_item, null);
            vh.starpush = (ImageView) convertView.findViewById(R.id.starpush);
            // 图片高度取屏幕宽度的三分之一
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width / 3 - 10);
            // Example: on a screen 1080 px wide, the height is 1080 / 3 - 10 = 350 px, and the
            // width fills the parent.
            vh.starpush.setLayoutParams(param);
            convertView.setTag(vh);
        } else {
            // 如果是多次显示此view，使用缓存避免创建
            vh = (ViewHolder) convertView.getTag();
        }

        //设置图片
        String goodlsImgUrl = list.get(position).replace("thumbnail", "bmiddle");
        // Every "thumbnail" in the URL is first replaced with "bmiddle". URLs starting with "http"
        // load as given; shorter strings are treated as relative paths.
        if (goodlsImgUrl.startsWith("http")) {
            // 完整地址直接加载
            ImageLoader.getInstance().displayImage(goodlsImgUrl, vh.starpush, MyApplication.optionsstar);
        } else {
            // Any value other than "1", including "", appends the two watermark parameter blocks;
            // "1" loads the bare path.
            if (!isBrand.equals("1")) {
                ImageLoader.getInstance().displayImage("http://img.photohost.example/" + goodlsImgUrl + "@watermark=1&object=REVGQVVMVC90b3ByaWdodC5wbmdAMzBQ&t=90&p=3&x=0&y=0|watermark=1&object=REVGQVVMVC9kb3dubGVmdC5wbmdAMzBQ&t=90&p=7&x=20&y=50", vh.starpush, MyApplication.optionsstar);
            } else {
                ImageLoader.getInstance().displayImage("http://img.photohost.example/" + goodlsImgUrl, vh.starpush, MyApplication.optionsstar);
            }
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager receives the original, unreplaced list and the tapped index as a
                // string.
                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(context, list, String.valueOf(position), isBrand);
                imagPagerUtil.show();
            }
        });

        return convertView;
    }

    //    每条条目的视图
    class ViewHolder {
        ImageView starpush;
    }

    /**
     * Opens the same pager as the cell click, but at an index fixed when the listener is built
     * rather than at a bound position.
     */
    class MyClick implements View.OnClickListener {
        int id;

        public MyClick(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            ImagPagerUtil imagPagerUtil = new ImagPagerUtil(context, list, String.valueOf(id), isBrand);
            imagPagerUtil.show();
        }

    }
}
