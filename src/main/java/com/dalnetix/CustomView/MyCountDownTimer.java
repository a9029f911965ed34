/*
 * Forwards each tick and the finish of a CountDownTimer to the OnLister from setOnLister; with no
 * listener set, both do nothing.
 */
package com.dalnetix.CustomView;

import android.os.CountDownTimer;

/**
 * A CountDownTimer that hands its ticks and its end to an OnLister.
 */
public class MyCountDownTimer extends CountDownTimer {
    private OnLister onLister;

    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * Can be set or replaced while the timer runs; the next callback uses the new listener.
     */
    public void setOnLister(OnLister onLister) {
        this.onLister = onLister;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (onLister != null) onLister.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (onLister != null) onLister.onFinish();
    }

    public interface OnLister {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
