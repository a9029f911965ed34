/*
 * Stand-in for the Weibo SDK's BaseResponse (com.sina.weibo.sdk.api.share), which is not
 * available: only the type of a share response, which the app names.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
}
