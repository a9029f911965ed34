/*
 * Plain stand-in for Umeng social's ShareAction (com.umeng.socialize), which is not available: it
 * hands the title, text, link and image URL to Android's own share sheet (an ACTION_SEND chooser)
 * and then reports onResult for the first platform of the display list (onError when no share
 * sheet can be started). A share board click callback is accepted and not used.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private String text, title, targetUrl;
    private UMImage image;
    private final List<UMShareListener> listeners = new ArrayList<UMShareListener>();

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... list) {
        listeners.addAll(Arrays.asList(list));
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        listeners.add(listener);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        return this;
    }

    public void share() {
        open();
    }

    public void open() {
        SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        StringBuilder message = new StringBuilder();
        for (String part : new String[]{title, text, targetUrl, image == null ? null : image.toUrl()}) {
            if (!TextUtils.isEmpty(part)) message.append(message.length() > 0 ? "\n" : "").append(part);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, message.toString());
        try {
            activity.startActivity(Intent.createChooser(send, title));
        } catch (RuntimeException e) {
            for (UMShareListener listener : listeners) listener.onError(platform, e);
            return;
        }
        for (UMShareListener listener : listeners) listener.onResult(platform);
    }
}
