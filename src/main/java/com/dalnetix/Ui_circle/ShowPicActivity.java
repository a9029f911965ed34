/*
 * Shows a list of local image paths in a swipeable pager of zoomable views, opening at the "pos"
 * extra. It lets the user delete the page being shown. A `ZoomImageView` is built in advance for
 * each path. The adapter loads the matching file into it with Universal Image Loader. A
 * page-change listener keeps `index` on the visible page. Delete removes that path and returns the
 * remaining list under "photo" with `RESULT_OK`.
 */
package com.dalnetix.Ui_circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.util.LazyViewPager;
import com.dalnetix.util.PhoneUtils;
import com.dalnetix.util.ZoomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 点击图片后的查看大图
 */

public class ShowPicActivity extends BaseActivity {
    private ImageLoader imageLoader;
    /**
     * No memory or disk cache is used, so each time a page is instantiated its file is read again.
     * Empty or failing URIs show the default icon, and EXIF orientation is applied.
     */
    private DisplayImageOptions options;
    private ZoomImageView localImg;
    private int screenWidth;
    private ArrayList<String> pList = new ArrayList<String>();
    private TextView delete;
    /**
     * Set only by `onPageSelected`; delete removes the path at this position.
     */
    private int index = 0;
    private int pos = 0;
    private LazyViewPager mViewPager;
    /**
     * One view per path, in the same order as `pList`, so position i shows path i.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();//zoomImageView的集合
    /**
     * A copy of the same view references, which `destroyItem` uses to find the view to remove.
     */
    private ArrayList<ImageView> mLists= new ArrayList<ImageView>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showpic);
        this.imageLoader = ImageLoader.getInstance();
        this.options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default)
                .showImageOnFail(R.drawable.icon_default).cacheInMemory(false)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true).build();
        initView();
    }

    private void initView() {
        delete = (TextView) findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For example, paths ["a","b","c"] with index 1 return ["a","c"] to the caller.
                pList.remove(index);
                Intent intent = new Intent();
                intent.putStringArrayListExtra("photo", pList);
                setResult(RESULT_OK, intent);
                ShowPicActivity.this.finish();
            }
        });
        mViewPager = (LazyViewPager) findViewById(R.id.view_pager);

        // The paths come from the "photo" extra; "pos" defaults to the first page.
        pList.addAll(getIntent().getStringArrayListExtra("photo"));
        pos = getIntent().getIntExtra("pos", 0);

        PhoneUtils phoneUtils=new PhoneUtils();
        screenWidth = phoneUtils.getScreenWidth(this);
        phoneUtils.getScreenWidth(this);

        // A single full-size LayoutParams object is shared by every page view.
        ViewGroup.LayoutParams marginLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < pList.size(); i++) {
            // each page needs its own view instance
            ZoomImageView imageView = new ZoomImageView(this);
            imageView.setLayoutParams(marginLayoutParams);
            imageViews.add(imageView);
        }
        mLists.addAll(imageViews);
        initViewPager(imageViews);
    }

    private void initViewPager(ArrayList<ImageView> list) {
        // The listener is attached before the adapter and the starting page are set.
        mViewPager
                .setOnPageChangeListener(new LazyViewPager.SimpleOnPageChangeListener() {
                    public void onPageSelected(int position) {
                        index = position;
                    }
                });
        MyImagPagerAdapter myImagPagerAdapter = new MyImagPagerAdapter(list);
        mViewPager.setAdapter(myImagPagerAdapter);
        mViewPager.setCurrentItem(pos);
    }

    class MyImagPagerAdapter extends PagerAdapter {
        ArrayList<ImageView> mList;

        public MyImagPagerAdapter(ArrayList<ImageView> mList) {
            this.mList = mList;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = mList.get(position);
            String picUrl = pList.get(position);
            picUrl = "file://"+picUrl;
            // Clears any bitmap left on this reused view, so an old image is not shown while the
            // new one loads.
            imageView.setImageBitmap(null);
            imageLoader.displayImage(picUrl, imageView, options);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // `mLists` holds the same views as `mList`, so a lookup by position finds the view
            // that was added. The copy is then refreshed from `mList`.
            container.removeView(mLists.get(position));
            mLists.clear();
            mLists.addAll(mList);
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            if (mList != null && mList.size() > 0) {
                return mList.size();
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // `instantiateItem` returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }
    }


}
