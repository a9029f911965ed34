/*
 * Adds a horizontal ProgressBar as a child at the top-left of the WebView and drives it from the
 * WebChromeClient's progress, hiding it at 100 percent. Page finish, errors and titles are passed
 * on from the two clients only when an OnWebLoadLister is set.
 */
package com.dalnetix.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top. Links open in the same view (it has a
 * WebViewClient), and the page finish, load errors and the page title go to the OnWebLoadLister.
 */
public class ProgressWebView extends WebView {
    private ProgressBar progressBar;
    private OnWebLoadLister onWebLoadLister;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Placed at an absolute x and y of 0; the height is 3 dp in pixels, which is 6 px at
        // density 2.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density), 0, 0));
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (onWebLoadLister != null) onWebLoadLister.loadFinish(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (onWebLoadLister != null) onWebLoadLister.loadFail(view, errorCode, description, failingUrl);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden once progress reaches 100, and shown again when a later load reports
                // less.
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (onWebLoadLister != null) onWebLoadLister.getTitle(title);
            }
        });
    }

    /**
     * May be set at any time; each callback reads the current listener.
     */
    public void setOnWebLoadLister(OnWebLoadLister onWebLoadLister) {
        this.onWebLoadLister = onWebLoadLister;
    }

    public interface OnWebLoadLister {
        void loadFinish(WebView view, String url);

        void loadFail(WebView view, int errorCode, String description, String failingUrl);

        void getTitle(String title);
    }
}
