/*
 * Turns the pages on a timer while auto scroll is on. One Runnable moves one page and then reposts
 * itself. Every path that reposts or cancels goes through schedule or removeCallbacks, so at most
 * one turn is pending. Detaching cancels the timer but leaves autoScroll set, so reattaching
 * resumes it.
 */
package com.dalnetix.ad;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that turns to the next page every interval ms while auto scroll is on (direction 1,
 * the default, goes forward; 0 goes back), wrapping round at the ends.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final int LEFT = 0, RIGHT = 1;
    private long interval = 3000;
    private int direction = RIGHT;
    private boolean autoScroll;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // No adapter counts as zero pages, and fewer than two pages means there is nothing to
            // turn, but the timer keeps running.
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                int next = getCurrentItem() + (direction == LEFT ? -1 : 1);
                // Wraps round at both ends: with 3 pages, forward from 2 goes to 0 and back from 0
                // goes to 2.
                setCurrentItem(next < 0 ? count - 1 : next >= count ? 0 : next, true);
            }
            schedule();
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(turn);
    }

    public void setInterval(long interval) {
        this.interval = interval;
        // Restarts the wait with the new interval, so the next turn comes one full interval from
        // now.
        if (autoScroll) schedule();
    }

    public void setDirection(int direction) {
        // Any value other than LEFT scrolls forward.
        this.direction = direction;
    }

    private void schedule() {
        // Removing the pending turn first keeps at most one turn queued.
        removeCallbacks(turn);
        if (autoScroll) postDelayed(turn, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
