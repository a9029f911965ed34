/*
 * Wraps the caller's adapter in RowAdapter, which puts each row view inside a SwipeRow whose menu
 * sits beyond its right edge and is revealed by scrolling the row. dispatchTouchEvent decides per
 * gesture: a down picks the row under the finger and closes any other open row, a move past the
 * touch slop that is more horizontal than vertical becomes a swipe that scrolls that row, and the
 * release snaps it open or shut. openRow, the single row left open, is shared by the touch
 * handling, getView and the menu buttons.
 */
package com.dalnetix.CustomView.SwipeView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows slide left under a horizontal swipe to show a menu built by the
 * SwipeMenuCreator. A row opens when dragged past half its menu; a tap on a menu item closes it
 * and calls onMenuItemClick(position, menu, index). A touch on another row closes the open one.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    /**
     * Minimum finger travel, in px, before a drag counts as a swipe.
     */
    private final int touchSlop;
    private float downX, downY;
    /**
     * The row's scroll at the down event, so dragging a row that is already open continues from
     * its open offset.
     */
    private int startOffset;
    private boolean swiping;
    private SwipeRow touchRow, openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    /** Never null, also without a choice mode (the callers read it right after setup). */
    @Override
    public SparseBooleanArray getCheckedItemPositions() {
        SparseBooleanArray checked = super.getCheckedItemPositions();
        return checked != null ? checked : new SparseBooleanArray();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // pointToPosition gives -1 away from rows, which makes the child index out of
                // range so getChildAt returns null; headers and footers are not SwipeRows either,
                // so touchRow stays null and no swipe starts.
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
                startOffset = touchRow == null ? 0 : touchRow.getScrollX();
                // A down on the open row itself leaves it open so it can be dragged shut.
                if (openRow != null && openRow != touchRow) {
                    openRow.scrollTo(0, 0);
                    openRow = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved left, which scrolls the row to show its menu.
                float dx = downX - ev.getX();
                if (!swiping && touchRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // A copy turned into ACTION_CANCEL tells ListView to drop the press and
                    // scrolling of this gesture, and returning true below keeps later moves from
                    // reaching it.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    if (onSwipeListener != null) onSwipeListener.onSwipeStart(touchRow.position);
                }
                if (swiping) {
                    // With a 200 px menu and a start of 0, a 150 px drag left scrolls the row to
                    // 150; setOffset clamps it to 0..200.
                    touchRow.setOffset((int) (startOffset + dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Opens past half the menu width: at 150 of 200 it snaps to 200 and becomes
                    // openRow, and at 90 it snaps back to 0.
                    boolean open = touchRow.getScrollX() > touchRow.menuView.getWidth() / 2;
                    touchRow.setOffset(open ? touchRow.menuView.getWidth() : 0);
                    openRow = open ? touchRow : null;
                    if (onSwipeListener != null) onSwipeListener.onSwipeEnd(touchRow.position);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Wraps each row of the caller's adapter in a SwipeRow. */
    private class RowAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter inner;

        RowAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override public ListAdapter getWrappedAdapter() { return inner; }
        @Override public int getCount() { return inner.getCount(); }
        @Override public Object getItem(int position) { return inner.getItem(position); }
        @Override public long getItemId(int position) { return inner.getItemId(position); }
        @Override public boolean hasStableIds() { return inner.hasStableIds(); }
        @Override public int getItemViewType(int position) { return inner.getItemViewType(position); }
        /**
         * Passing view types through lets ListView's recycler hand back a SwipeRow that held the
         * same inner type.
         */
        @Override public int getViewTypeCount() { return inner.getViewTypeCount(); }
        @Override public boolean areAllItemsEnabled() { return inner.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return inner.isEnabled(position); }
        /**
         * Observers go straight to the caller's adapter, so its change notifications reach the
         * ListView.
         */
        @Override public void registerDataSetObserver(DataSetObserver observer) { inner.registerDataSetObserver(observer); }
        @Override public void unregisterDataSetObserver(DataSetObserver observer) { inner.unregisterDataSetObserver(observer); }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled SwipeRow is kept only if the inner adapter returns the same content view
            // it was given; otherwise a new row with a freshly created menu is built around the
            // new view.
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
            View content = inner.getView(position, row == null ? null : row.content, parent);
            if (row == null || row.content != content) {
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) menuCreator.create(menu);
                row = new SwipeRow(getContext(), content, menu);
            }
            // Set on every bind so swipe and menu callbacks report the row's current position.
            row.position = position;
            // A recycled row may still be open for its old position, so it is shut, and if it was
            // the open row that record is cleared.
            row.scrollTo(0, 0);
            if (row == openRow) openRow = null;
            return row;
        }
    }

    /** A row: the caller's view, with the menu laid out to its right and shown by scrolling. */
    private class SwipeRow extends ViewGroup {
        final View content;
        final LinearLayout menuView;
        int position;

        SwipeRow(Context context, View content, final SwipeMenu menu) {
            super(context);
            this.content = content;
            menuView = new LinearLayout(context);
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.title);
                button.setTextSize(item.titleSize);
                button.setTextColor(item.titleColor);
                button.setBackground(item.background);
                // Each button keeps its own item index for the click callback.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shuts this row before reporting the click, with the position from the
                        // row's latest bind and the menu it was created with.
                        scrollTo(0, 0);
                        if (openRow == SwipeRow.this) openRow = null;
                        if (onMenuItemClickListener != null) onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                });
                // Each button is as wide as its item's width in px and as tall as the row.
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            addView(content);
            addView(menuView);
        }

        void setOffset(int x) {
            scrollTo(Math.max(0, Math.min(x, menuView.getWidth())), 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content gets exactly the row's width and a height from its own layout params;
            // the menu takes its natural width and the content's height, and the row is as tall as
            // the content.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
            setMeasuredDimension(width, content.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            content.layout(0, 0, r - l, b - t);
            // The menu starts at the right edge and stays off screen until the row is scrolled.
            menuView.layout(r - l, 0, r - l + menuView.getMeasuredWidth(), b - t);
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }
}
