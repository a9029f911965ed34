/*
 * Collects every bitmap loaded for a page in a list. cleanBitmapList recycles each one that
 * ImageLoader's memory cache does not still hold, then empties the list for reuse.
 */
package com.dalnetix.ad;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 记下本页加载的图片，页面销毁时 cleanBitmapList 回收它们。
 * 仍在 ImageLoader 内存缓存里的图片可能正被别的页面显示，交给缓存管理，不回收。
 */
public class ReleaseBitmap extends SimpleImageLoadingListener {
    private List<Bitmap> bitmapList = new ArrayList<Bitmap>();

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Each bitmap is kept once, so it is recycled only once.
        if (loadedImage != null && !bitmapList.contains(loadedImage)) {
            bitmapList.add(loadedImage);
        }
    }

    public void cleanBitmapList() {
        Set<Bitmap> cached = new HashSet<Bitmap>();
        // If the loader has not been initialised, no bitmap counts as cached.
        if (ImageLoader.getInstance().isInited()) {
            for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
                cached.add(ImageLoader.getInstance().getMemoryCache().get(key));
            }
        }
        for (Bitmap bitmap : bitmapList) {
            if (!bitmap.isRecycled() && !cached.contains(bitmap)) {
                bitmap.recycle();
            }
        }
        // Emptied so the same listener can collect the next set of images.
        bitmapList.clear();
    }
}
