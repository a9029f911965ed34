/*
 * Stand-in for GalleryFinal's ImageLoader interface (cn.finalteam.galleryfinal), which is not
 * available: how a gallery shows a local photo in an ImageView; the app implements it with
 * Universal Image Loader (util.photoutil.UILImageLoader).
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height);
}
