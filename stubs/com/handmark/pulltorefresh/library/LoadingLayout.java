/*
 * Stand-in for the PullToRefresh library's loading layout (not available): the header or footer
 * of a PullToRefreshBase, a state label over an optional "last updated" label.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

class LoadingLayout extends LinearLayout implements ILoadingLayout {
    private final TextView label, updated;
    private CharSequence pullLabel, releaseLabel;
    private final CharSequence refreshingLabel;

    LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        label = new TextView(context);
        updated = new TextView(context);
        updated.setVisibility(GONE);
        addView(label);
        addView(updated);
        pullLabel = pull;
        releaseLabel = release;
        refreshingLabel = refreshing;
        setVisibility(GONE);
    }

    /** Shows the layout in one state: 0 pull, 1 release, 2 refreshing. */
    void show(int state) {
        label.setText(state == 0 ? pullLabel : state == 1 ? releaseLabel : refreshingLabel);
        setVisibility(VISIBLE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence text) {
        updated.setText(text);
        updated.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence text) {
        pullLabel = text;
    }

    @Override
    public void setReleaseLabel(CharSequence text) {
        releaseLabel = text;
    }
}
