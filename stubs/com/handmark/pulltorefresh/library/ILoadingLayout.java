/*
 * Stand-in for the PullToRefresh library's ILoadingLayout (com.handmark.pulltorefresh.library),
 * which is not available: the label setters of a pull header or footer that the app calls.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
