/*
 * Pays an order through the Alipay SDK and reports the outcome with a toast. alipaymoney builds
 * the order string from the trade number, the given amount and the notify address from
 * ServerResources. It runs the blocking PayTask.payV2 on a new thread, then posts the result
 * status to a main-looper Handler so showResult touches the UI on the main thread. Call
 * setOrderTradeNo before alipaymoney; startClass is only read when the result arrives.
 */
package com.dalnetix.util.alipayUtil;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dalnetix.userCenter.ServerResources;

import java.util.Map;

/**
 * 支付宝支付：支付在子线程进行，结果回到主线程提示用户
 */
public class ALiPayUtil {
    private Activity activity;
    /**
     * Left empty, out_trade_no is sent with no value.
     */
    private String orderTradeNo = "";
    // "1"：从订单页进入，支付成功后关闭该页
    private String startClass = "";
    /**
     * Bound to the main looper, so the posted callback runs on the UI thread whatever thread made
     * this object.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ALiPayUtil(Activity activity) {
        this.activity = activity;
    }

    public void setOrderTradeNo(String orderTradeNo) {
        this.orderTradeNo = orderTradeNo;
    }

    public void setStartClass(String startClass) {
        this.startClass = startClass;
    }

    public void alipaymoney(String money) {
        // The amount goes in as given, so "0.01" yields "...&total_amount=0.01&notify_url=...".
        final String orderInfo = "out_trade_no=" + orderTradeNo + "&total_amount=" + money
                + "&notify_url=" + ServerResources.getInstance().getAlipaynotifypayment();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A map without resultStatus gives null, which fails the "9000" check and
                        // shows the failure toast.
                        showResult(result.get("resultStatus"));
                    }
                });
            }
        }).start();
    }

    // 9000 为支付成功
    private void showResult(String resultStatus) {
        if ("9000".equals(resultStatus)) {
            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            // Only "1" closes the page; any other value leaves it open after success.
            if ("1".equals(startClass)) {
                activity.finish();
            }
        } else {
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
