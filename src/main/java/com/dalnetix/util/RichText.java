package com.dalnetix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A TextView showing HTML. Each img is loaded from its src and put in place when it arrives, sized
 * by the ImageFixListener (which gets the image's own size in an ImageHolder to change).
 */
public class RichText extends TextView {
    private ImageFixListener imageFixListener;
    private final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageFixListener(ImageFixListener imageFixListener) {
        this.imageFixListener = imageFixListener;
    }

    public void setRichText(String html) {
        setText(Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                final LevelListDrawable drawable = new LevelListDrawable();
                ImageSize size = new ImageSize(getResources().getDisplayMetrics().widthPixels, 4096);
                // each image gets its own target, so that the same src twice loads into both places
                ImageLoader.getInstance().displayImage(source, new NonViewAware(source, size, ViewScaleType.FIT_INSIDE) {
                    @Override
                    public int getId() {
                        return System.identityHashCode(this);
                    }
                }, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        if (bitmap == null) return; // an empty src
                        ImageHolder holder = new ImageHolder(bitmap.getWidth(), bitmap.getHeight());
                        if (imageFixListener != null) imageFixListener.onFix(holder);
                        float scale = Math.min((float) holder.width / bitmap.getWidth(), (float) holder.height / bitmap.getHeight());
                        int width = holder.scaleType == 2 ? Math.round(bitmap.getWidth() * scale) : holder.width;
                        int height = holder.scaleType == 2 ? Math.round(bitmap.getHeight() * scale) : holder.height;
                        drawable.addLevel(1, 1, new BitmapDrawable(getResources(), bitmap));
                        drawable.setLevel(1);
                        drawable.setBounds(0, 0, width, height);
                        setText(getText());
                    }
                });
                return drawable;
            }
        }, null));
    }

    public interface ImageFixListener {
        void onFix(ImageHolder holder);
    }

    /**
     * The size an image is shown at, first its own. Scale type 2 fits the image inside width x
     * height keeping its shape; any other scale type shows it at exactly width x height.
     */
    public static class ImageHolder {
        private int width, height, scaleType;

        ImageHolder(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setScaleType(int scaleType) {
            this.scaleType = scaleType;
        }
    }
}
