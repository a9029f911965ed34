/*
 * Shows a countdown to a wall-clock end time, which setEndTime turns once into a remaining amount
 * measured against SystemClock.elapsedRealtime, so later changes to the device clock do not move
 * it. tick redraws the text, fires the listener callbacks and reposts the ticker runnable until
 * zero, while setTimeType only redraws. Detaching removes the pending ticker, and reattaching
 * resumes it while the countdown is running.
 */
package com.dalnetix.CustomView;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A countdown to an end time (epoch ms), refreshed every second. Time types: 3 shows days, hours,
 * minutes and seconds, 4 hours, minutes and seconds, 6 minutes and seconds. When a running
 * countdown reaches zero, timeEnd fires once; an end time already passed shows zero and
 * fires nothing. remainFiveMinutes fires once when a running countdown drops under five minutes.
 */
public class CustomDigitalClock extends TextView {
    private static final long FIVE_MINUTES = 5 * 60 * 1000;
    private ClockListener clockListener;
    private int timeType = 3;
    private long remainAtStart, startedAt;
    private boolean running, fiveMinutesFired;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEndTime(long endTime) {
        removeCallbacks(ticker);
        remainAtStart = endTime - System.currentTimeMillis();
        startedAt = SystemClock.elapsedRealtime();
        running = remainAtStart > 0;
        // Already true when the countdown starts within five minutes, so remainFiveMinutes only
        // fires on a crossing from above.
        fiveMinutesFired = remainAtStart <= FIVE_MINUTES;
        tick();
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
        // startedAt stays zero until setEndTime runs, so before that nothing is drawn here.
        if (startedAt != 0) showRemain(remain());
    }

    public void setClockListener(ClockListener clockListener) {
        this.clockListener = clockListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // remain() also counts the time spent detached, so a countdown that ended meanwhile shows
        // zero and fires timeEnd at once.
        if (running) tick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(ticker);
    }

    private long remain() {
        return Math.max(0, remainAtStart - (SystemClock.elapsedRealtime() - startedAt));
    }

    private void tick() {
        long remain = remain();
        showRemain(remain);
        if (!running) return;
        if (remain > 0) {
            if (!fiveMinutesFired && remain <= FIVE_MINUTES) {
                fiveMinutesFired = true;
                if (clockListener != null) clockListener.remainFiveMinutes();
            }
            // Removing first keeps a single ticker pending when tick is also called from
            // setEndTime or onAttachedToWindow.
            removeCallbacks(ticker);
            // The delay lands each tick on the next whole-second change: at 2500 ms left it waits
            // 500 ms, and the display goes from 3 to 2 seconds.
            postDelayed(ticker, remain % 1000 == 0 ? 1000 : remain % 1000);
        } else {
            running = false;
            if (clockListener != null) clockListener.timeEnd();
        }
    }

    private void showRemain(long remain) {
        // Rounds up, so 1 to 1000 ms show one second and only zero shows 00.
        long s = (remain + 999) / 1000;
        // For s = 90061, type 3 shows 1天01时01分01秒, type 4 shows 25时01分01秒 and type 6 shows
        // 1501分01秒, since the largest unit is not wrapped.
        String mmss = two(s / 60 % 60) + "分" + two(s % 60) + "秒";
        if (timeType == 6) {
            setText(two(s / 60) + "分" + two(s % 60) + "秒");
        } else if (timeType == 4) {
            setText(two(s / 3600) + "时" + mmss);
        } else {
            setText(s / 86400 + "天" + two(s / 3600 % 24) + "时" + mmss);
        }
    }

    private static String two(long n) {
        return n < 10 ? "0" + n : "" + n;
    }

    public interface ClockListener {
        void timeEnd();

        void remainFiveMinutes();
    }
}
