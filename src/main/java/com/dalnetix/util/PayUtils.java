/*
 * Builds a WeChat SDK payment request from an order number and sends it, then shows a toast saying
 * whether the request went out. The single instance is created on first use and holds no state.
 */
package com.dalnetix.util;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：按订单号向微信发起支付请求，发不出去时提示支付失败
 */
public class PayUtils {
    // 与 MyApplication 中的微信配置相同
    private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    private static PayUtils instance;

    private PayUtils() {
    }

    public static PayUtils getInstance() {
        if (instance == null) {
            instance = new PayUtils();
        }
        return instance;
    }

    /**
     * 金额已记在订单号对应的订单里
     */
    public void setGetPrepayIdTask(String orderTradeNo, Activity activity, double price) {
        // The API object is created and registered on every call with the same app id that the
        // request carries.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        api.registerApp(APP_ID);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        // The order number is passed as the prepay id; price is not placed in the request.
        req.prepayId = orderTradeNo;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = String.valueOf(System.nanoTime());
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // sendReq reports only whether the request was handed to WeChat, not whether payment
        // succeeded.
        if (api.sendReq(req)) {
            Toast.makeText(activity, "正在打开微信支付", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
