/*
 * Keeps two rectangles in view coordinates, the fixed crop frame and the current image bounds, and
 * draws and crops from them. placeImage sets both when the image or view size changes; touch
 * handling then moves or scales imageRect and clamps it with keepFrameCovered after every move.
 * getCropImage redraws the image into a bitmap shifted by the frame's origin, so the output is at
 * screen resolution.
 */
package com.dalnetix.picCropImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image under a centred crop frame of cropW x cropH dp (the rest shaded). One finger moves
 * the image, two fingers zoom it; the image always covers the frame. getCropImage returns the part
 * inside the frame.
 */
public class CropImageView extends View {
    private Drawable drawable;
    private int cropWidth, cropHeight;
    private final RectF imageRect = new RectF(), frame = new RectF();
    private final Paint shade = new Paint(), border = new Paint();
    /**
     * Pointer position and two-finger span from the previous event; lastDistance 0 means no pinch
     * baseline, so the next pinch move only records one.
     */
    private float lastX, lastY, lastDistance;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
        this.drawable = drawable;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        placeImage();
        invalidate();
    }

    public Bitmap getCropImage() {
        if (drawable == null) return null;
        // Output is frame-sized in view pixels, so a 300 dp frame at density 3 gives a
        // 900-pixel-wide bitmap whatever the source resolution.
        Bitmap bitmap = Bitmap.createBitmap(Math.round(frame.width()), Math.round(frame.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-frame.left, -frame.top);
        drawImage(canvas);
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        placeImage();
    }

    // Centres the frame, and the image scaled to fit the view but no smaller than the frame.
    private void placeImage() {
        // Waits until both an image and a laid-out width exist; onSizeChanged calls this again
        // once layout gives the view a size.
        if (drawable == null || getWidth() == 0) return;
        float density = getResources().getDisplayMetrics().density;
        float fw = Math.min(cropWidth * density, getWidth()), fh = Math.min(cropHeight * density, getHeight());
        frame.set((getWidth() - fw) / 2, (getHeight() - fh) / 2, (getWidth() + fw) / 2, (getHeight() + fh) / 2);
        float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
        // Fits the image inside the view, raising the scale if needed to cover the frame; for a
        // 1000x500 image in a 1080x1920 view with a 900x900 frame, the fit scale is 1.08 and the
        // cover scale 1.8, so 1.8 wins.
        float scale = Math.max(Math.min(getWidth() / dw, getHeight() / dh), Math.max(fw / dw, fh / dh));
        imageRect.set(0, 0, dw * scale, dh * scale);
        imageRect.offset((getWidth() - imageRect.width()) / 2, (getHeight() - imageRect.height()) / 2);
    }

    private void drawImage(Canvas canvas) {
        drawable.setBounds(Math.round(imageRect.left), Math.round(imageRect.top), Math.round(imageRect.right), Math.round(imageRect.bottom));
        drawable.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) return;
        drawImage(canvas);
        canvas.drawRect(0, 0, getWidth(), frame.top, shade);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
        canvas.drawRect(frame, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawable == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a pointer lifts, tracking moves to the other of the first two pointers so
                // the next one-finger drag does not jump.
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(rest);
                lastY = event.getY(rest);
                lastDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float distance = distance(event);
                    // Scales by the ratio of the new span to the previous one about the fingers'
                    // midpoint; going from 200 to 220 pixels zooms by 1.1.
                    if (lastDistance > 0) zoom(distance / lastDistance, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    lastDistance = distance;
                } else {
                    imageRect.offset(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                keepFrameCovered();
                invalidate();
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private void zoom(float factor, float px, float py) {
        // Moves each edge toward or away from the pivot by factor, so the pivot point stays fixed
        // on screen.
        imageRect.set(px + (imageRect.left - px) * factor, py + (imageRect.top - py) * factor,
                px + (imageRect.right - px) * factor, py + (imageRect.bottom - py) * factor);
    }

    private void keepFrameCovered() {
        // If the image has shrunk below the frame in either direction, grows it about the frame
        // centre by the larger shortfall ratio, then shifts it so no frame edge is left uncovered;
        // a 450-wide image under a 900-wide frame grows by 2.
        float grow = Math.max(frame.width() / imageRect.width(), frame.height() / imageRect.height());
        if (grow > 1) zoom(grow, frame.centerX(), frame.centerY());
        imageRect.offset(imageRect.left > frame.left ? frame.left - imageRect.left : imageRect.right < frame.right ? frame.right - imageRect.right : 0,
                imageRect.top > frame.top ? frame.top - imageRect.top : imageRect.bottom < frame.bottom ? frame.bottom - imageRect.bottom : 0);
    }
}
