/*
 * Draws a vertical picker from adapter item views that are measured, laid out and drawn onto the
 * canvas by hand rather than added as children. Its state is currentItem plus a pixel offset kept
 * within half an item height. dragBy moves the offset and steps currentItem each time the offset
 * passes half an item, firing the changing listeners at every step. Touch moves call dragBy
 * directly, and a fast enough release starts a Scroller fling whose progress computeScroll feeds
 * into dragBy. finishScrolling then zeroes the offset and notifies the scroll listeners.
 */
package com.dalnetix.CustomView.wheelView.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dalnetix.CustomView.wheelView.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing visibleItems items of its adapter, the current one in the middle
 * between two lines. Dragging or flinging moves the items; each item that crosses the middle
 * becomes the current one (onChanged), and the wheel settles on it when the scroll ends.
 */
public class WheelView extends View {
    private WheelViewAdapter adapter;
    /**
     * itemHeight caches the measured height of item 0 and stays 0 until it is measured.
     * lastScrollerY is the scroller position already applied, so computeScroll passes only the
     * change since the last frame.
     */
    private int visibleItems = 5, currentItem, itemHeight, lastScrollerY;
    /**
     * offset is how far the items are shifted from rest, positive downward. lastY is the previous
     * touch y, used to compute drag deltas.
     */
    private float offset, lastY;
    private boolean scrolling;
    /**
     * Holds the item views by index; each is made once and the cache is cleared when the adapter
     * changes.
     */
    private final SparseArray<View> itemViews = new SparseArray<View>();
    /**
     * Never shown; it is only the parent argument when the adapter is asked for item views.
     */
    private final LinearLayout itemParent;
    private final Scroller scroller;
    private VelocityTracker velocity;
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemParent = new LinearLayout(context);
        scroller = new Scroller(context);
        linePaint.setColor(0xffdddddd);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        itemViews.clear();
        itemHeight = 0;
        offset = 0;
        // Clamps the current item into the new adapter's range and fires onChanged; an empty
        // adapter moves it to 0.
        if (currentItem > 0 && currentItem >= count()) changeTo(Math.max(0, count() - 1));
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (count() == 0) return;
        // Stops any running fling, so computeScroll cannot drag the wheel away from the item just
        // set.
        scroller.forceFinished(true);
        offset = 0;
        index = Math.max(0, Math.min(index, count() - 1));
        if (index != currentItem) changeTo(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeTo(int index) {
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener l : changingListeners) l.onChanged(this, old, index);
    }

    /**
     * The views are never attached, so this measures and lays them out by itself. Width is exact.
     * Height is the given value if positive, else the view's own layout height, else
     * unconstrained.
     */
    private View itemView(int index, int width, int height) {
        View view = itemViews.get(index);
        if (view == null) {
            view = adapter.getItem(index, null, itemParent);
            itemViews.put(index, view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int h = height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                : lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private int itemHeight(int width) {
        // Item 0 is measured once, unconstrained, and onDraw then measures every item to that same
        // height.
        if (itemHeight == 0 && count() > 0) itemHeight = itemView(0, width, 0).getMeasuredHeight();
        // With no items, or with item 0 measuring 0 high, this falls back to 40 dp.
        return itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for exactly visibleItems rows, for example 5 rows of 40 px gives 200 px, unless the
        // parent's spec limits it.
        setMeasuredDimension(width, resolveSize(itemHeight(width) * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // half reaches one row beyond the visible ones on each side, so items sliding in during a
        // drag are already drawn. With 5 visible items, half is 3.
        int h = itemHeight(getWidth()), count = count(), half = visibleItems / 2 + 1;
        // top is the upper edge of the middle row. For a 200 px view with 40 px rows it is 80, and
        // item currentItem + 1 is drawn at 120 + offset.
        float top = getHeight() / 2f - h / 2f;
        for (int i = Math.max(0, currentItem - half); i <= currentItem + half && i < count; i++) {
            View view = itemView(i, getWidth(), h);
            canvas.save();
            canvas.translate(0, top + (i - currentItem) * h + offset);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + h, getWidth(), top + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) return false;
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Keeps scrolling parents from taking over the gesture once the wheel sees a down
                // event.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
                }
                dragBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second; positive means downward, the same sign as
                // offset.
                velocity.computeCurrentVelocity(1000);
                int vy = (int) velocity.getYVelocity();
                velocity.recycle();
                velocity = null;
                // A fling only follows a real drag; a tap or a slow release settles at once.
                if (scrolling && Math.abs(vy) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                    lastScrollerY = 0;
                    // The fling starts at 0 with a huge range, so only the end check in dragBy
                    // stops it at the first or last item.
                    scroller.fling(0, 0, 0, vy, 0, 0, -1000000, 1000000);
                    invalidate();
                } else {
                    finishScrolling();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Passes only the distance moved since the last frame; reaching an end stops the
            // fling.
            boolean atEnd = dragBy(scroller.getCurrY() - lastScrollerY);
            lastScrollerY = scroller.getCurrY();
            if (atEnd) scroller.forceFinished(true);
            // Once the fling is over, the wheel snaps to the current item; until then another
            // frame is requested.
            if (scroller.isFinished()) finishScrolling();
            else invalidate();
        }
    }

    // Moves the items by dy pixels; returns true when held back at the first or last item.
    private boolean dragBy(float dy) {
        int h = itemHeight(getWidth());
        offset += dy;
        // With h = 40, a drag of 100 from offset 0 steps up two items and leaves the offset at 20.
        // An offset of 25 at item 3 becomes item 2 with offset -15.
        while (offset > h / 2f && currentItem > 0) {
            offset -= h;
            changeTo(currentItem - 1);
        }
        while (offset < -h / 2f && currentItem < count() - 1) {
            offset += h;
            changeTo(currentItem + 1);
        }
        // An offset still beyond half an item means a loop stopped at the first or last item.
        // Clamping it there stops the wheel from being pulled any further.
        boolean atEnd = Math.abs(offset) > h / 2f;
        offset = Math.max(-h / 2f, Math.min(h / 2f, offset));
        invalidate();
        return atEnd;
    }

    private void finishScrolling() {
        // Zeroing the offset centres the current item; no onChanged fires because dragBy already
        // chose it.
        offset = 0;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(this);
        }
    }
}
