/*
 * Pages through advertisement images. Each page is an inflated layout whose ImageView loads the
 * entry's image URL, showing a stub icon until the load finishes. instantiateItem attaches the
 * page view to the container and returns that same view as the page key. destroyItem later casts
 * the key back to a View to remove it. The ImageLoader singleton is initialised in the constructor
 * before any page is created.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnetix.R;
import com.dalnetix.been.ADImageList;
import com.dalnetix.util.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MainViewPager extends PagerAdapter {

    private LayoutInflater inflater;
    private Constants constants = new Constants();
    /**
     * The empty list only holds until the constructor replaces it with the caller's list.
     */
    private List<ADImageList> imageList = new ArrayList<ADImageList>();
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * The opposite caching from the grid adapter: images are kept on disk, not in memory, and
     * icon_default is drawn until loading ends.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)//硬盘
            .resetViewBeforeLoading(true)
            .showStubImage(R.drawable.icon_default)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(false)//内存
            .build();
    private Context mContext;

    /**
     * ViewPager数据适配器的构造方法
     * @param context
     * @param list
     */
    public MainViewPager(Context context, List<ADImageList> list) {

        mContext = context;
        imageList = list;
        inflater = LayoutInflater.from(context);
        mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Passing the container with attachToRoot false gives the page the container's layout
        // params without attaching it; addView below attaches it.
        View imageLayout = inflater.inflate(R.layout.imagelayout, container, false);
        ImageView image = (ImageView) imageLayout.findViewById(R.id.popular_img);
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // position must be below imageList.size(), or get throws IndexOutOfBoundsException.
        mImageLoader.displayImage("http://img.pictures.example/" + imageList.get(position).getImageUrl(), image, options);
        // The view must be added before it is returned, because the returned object is the key
        // later handed to destroyItem.
        container.addView(imageLayout);
        return imageLayout;
    }

    @Override
    public int getItemPosition(Object object) {
        // The default result keeps existing pages in place when notifyDataSetChanged is called,
        // instead of re-creating them.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returns the page View itself as its key.
        container.removeView((View) object);
    }
}
