package com.dalnetix.util;

import android.content.Context;

import uk.co.senab.photoview.PhotoView;

/**
 * A full-screen image page that zooms by pinch and double tap (PhotoView).
 */
public class ZoomImageView extends PhotoView {

    public ZoomImageView(Context context) {
        super(context);
    }
}
