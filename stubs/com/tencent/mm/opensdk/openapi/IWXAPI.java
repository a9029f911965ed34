package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat open SDK's IWXAPI (the SDK cannot be had): only the calls the app's
 * payment wrapper makes. See WXAPIFactory: nothing is ever sent.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
