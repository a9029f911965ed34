/*
 * Builds the whole pager in the constructor and displays it only when show() is called. The
 * adapter creates a fresh zoomable view for each page, loads the image through the shared
 * ImageLoader with memory and disk caching and a default icon while loading or on failure, and
 * removes the view when the pager drops it. The page counter is set once for the start page, then
 * updated on each page change.
 */
package com.dalnetix.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A full-screen dialog paging through image URLs from a start index, with zoomable pages and the
 * page number ("2/5"); a tap on an image closes it. URLs get the same treatment as in
 * ImageGridAdapter: "thumbnail" becomes "bmiddle", and a relative path gets the image host plus,
 * unless isBrand is "1", the watermark style.
 */
public class ImagPagerUtil {
    private final Dialog dialog;

    public ImagPagerUtil(Context context, final List<String> urls, String startIndex, final String isBrand) {
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.layout_imagpager);
        final TextView index = (TextView) dialog.findViewById(R.id.imagpager_index);
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.imagpager_pager);
        final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.icon_default).showImageOnFail(R.drawable.icon_default).build();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // A page's key object is its own view, because instantiateItem returns the view it
                // adds.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ZoomImageView image = new ZoomImageView(container.getContext());
                // The tap listener of every page closes the same dialog.
                image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        dialog.dismiss();
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.getInstance().displayImage(fullUrl(urls.get(position), isBrand), image, options);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Adds one because pager positions start at zero.
                index.setText((position + 1) + "/" + urls.size());
            }
        });
        // Clamps the start to a real page: with 5 URLs, "7" becomes 4 and "-2" becomes 0. With an
        // empty list, min gives -1 and max then gives 0. A non-numeric index throws
        // NumberFormatException.
        int start = Math.max(0, Math.min(Integer.parseInt(startIndex), urls.size() - 1));
        pager.setCurrentItem(start);
        // Set directly because onPageSelected does not fire when the start page is already
        // current, as with page 0.
        index.setText((start + 1) + "/" + urls.size());
    }

    private static String fullUrl(String url, String isBrand) {
        // The swap runs before the host check, so absolute URLs also switch to the larger size:
        // ".../thumbnail/a.jpg" becomes ".../bmiddle/a.jpg".
        url = url.replace("thumbnail", "bmiddle");
        // Any URL starting with "http", including https, is returned unchanged.
        if (url.startsWith("http")) return url;
        if ("1".equals(isBrand)) return "http://img.photohost.example/" + url;
        return "http://img.photohost.example/" + url + "@watermark=1&object=REVGQVVMVC90b3ByaWdodC5wbmdAMzBQ&t=90&p=3&x=0&y=0|watermark=1&object=REVGQVVMVC9kb3dubGVmdC5wbmdAMzBQ&t=90&p=7&x=20&y=50";
    }

    public void show() {
        dialog.show();
    }
}
