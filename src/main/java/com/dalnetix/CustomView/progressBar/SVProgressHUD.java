/*
 * Shows one lazily inflated view, centered over an Activity's content: a spinner when no mark is
 * given, otherwise a mark character, with an optional status line. showStatus reuses the view,
 * attaches it to android.R.id.content if needed, plays the enter animation only when not already
 * showing and, for a mark, posts an automatic dismiss. dismiss plays the exit animation and
 * removes the view once it has run, all through one main-looper Handler.
 */
package com.dalnetix.CustomView.progressBar;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnetix.R;

/**
 * 加载提示框：盖在页面内容上方居中显示；成功、失败、提示信息显示一会儿后自动消失
 */
public class SVProgressHUD {
    private static final long DISMISS_DELAY = 1500;
    /**
     * Sets both the view's gravity in its parent and the choice of enter and exit animations.
     */
    private final int gravity = Gravity.CENTER;
    private Context context;
    private View rootView;
    private boolean showing;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private Runnable removeRunnable = new Runnable() {
        @Override
        public void run() {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
    };

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    public void show() {
        showStatus(null, null);
    }

    public void showWithStatus(String status) {
        showStatus(status, null);
    }

    public void showSuccessWithStatus(String status) {
        showStatus(status, "✓");
    }

    public void showErrorWithStatus(String status) {
        showStatus(status, "✕");
    }

    public void showInfoWithStatus(String status) {
        showStatus(status, "!");
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        // Cancels a pending automatic dismiss even when already hidden.
        handler.removeCallbacks(dismissRunnable);
        // Repeated calls do not replay the exit animation or post another removal.
        if (!showing) {
            return;
        }
        showing = false;
        Animation out = AnimationUtils.loadAnimation(context, SVProgressHUDAnimateUtil.getAnimationResource(gravity, false));
        rootView.startAnimation(out);
        // The view stays attached until the exit animation ends.
        handler.postDelayed(removeRunnable, out.getDuration());
    }

    /**
     * mark 为空时显示转圈，否则显示该标记并在稍后自动消失
     */
    private void showStatus(String status, String mark) {
        // Cancelling both lets a show during the exit animation keep the view attached, and stops
        // an earlier timed dismiss from hiding the new status.
        handler.removeCallbacks(dismissRunnable);
        handler.removeCallbacks(removeRunnable);
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_svprogresshud, null);
        }
        TextView markView = (TextView) rootView.findViewById(R.id.svprogresshud_mark);
        TextView statusView = (TextView) rootView.findViewById(R.id.svprogresshud_status);
        rootView.findViewById(R.id.svprogresshud_progress).setVisibility(mark == null ? View.VISIBLE : View.GONE);
        markView.setVisibility(mark == null ? View.GONE : View.VISIBLE);
        markView.setText(mark);
        statusView.setVisibility(status == null ? View.GONE : View.VISIBLE);
        statusView.setText(status);
        if (rootView.getParent() == null) {
            // context must be an Activity, since it is cast to one here.
            ViewGroup content = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            content.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        }
        // Switching from the spinner to a result while showing changes the content without
        // replaying the enter animation.
        if (!showing) {
            rootView.startAnimation(AnimationUtils.loadAnimation(context, SVProgressHUDAnimateUtil.getAnimationResource(gravity, true)));
        }
        showing = true;
        // A spinner stays until dismiss is called; a mark goes away after DISMISS_DELAY, 1500 ms.
        if (mark != null) {
            handler.postDelayed(dismissRunnable, DISMISS_DELAY);
        }
    }
}
