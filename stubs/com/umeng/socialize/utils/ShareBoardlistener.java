/*
 * Stand-in for Umeng social's ShareBoardlistener (com.umeng.socialize.utils), which is not
 * available: only the type, which the app passes to ShareAction.setShareboardclickCallback.
 */
package com.umeng.socialize.utils;

public interface ShareBoardlistener {
}
