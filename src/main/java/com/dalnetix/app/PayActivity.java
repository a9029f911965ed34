/*
 * Shows an order's amount and lets the user pick one of two payment channels, then hands the trade
 * number and amount to the matching payment helper. The price and trade number arrive as Intent
 * extras. payType records the choice, starts at "2", and is read only when the pay button is
 * pressed.
 */
package com.dalnetix.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.util.PayUtils;
import com.dalnetix.util.alipayUtil.ALiPayUtil;

/**
 *描述: 支付页面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout wechat,apliy; //微信，支付宝
    private RelativeLayout back_layout;
    private TextView title, moneySum; //标题 支付金额
    private Button offerBtn; // 立即支付
    private double allPrice; // 总金额
    /**
     * Starts as "2", the ALiPayUtil branch, so pressing pay without touching either row takes that
     * route.
     */
    private String payType = "2";
    private CheckBox zhifubao,weixin;
    private String  orderTradeNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay);
        // Defaults to 0 when the extra is missing; the same double is shown and passed to both
        // payment helpers.
        allPrice = getIntent().getDoubleExtra("price", 0);
        orderTradeNo = getIntent().getStringExtra("tradeNo");

        initView();
    }



    /**
     * 初始化页面
     */
    private void initView() {
        moneySum = (TextView) findViewById(R.id.moneySum);
        apliy = (LinearLayout) findViewById(R.id.apliy);
        wechat = (LinearLayout) findViewById(R.id.wechat);
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title = (TextView) findViewById(R.id.title);
        title.setText("支付");
        offerBtn = (Button) findViewById(R.id.offerBtn);
        zhifubao = (CheckBox) findViewById(R.id.zhifubao);
        weixin = (CheckBox) findViewById(R.id.weixin);
        apliy.setOnClickListener(this);
        wechat.setOnClickListener(this);
        back_layout.setOnClickListener(this);
        offerBtn.setOnClickListener(this);
        // Shows the raw double, so 12.5 displays as "12.5" and 10 as "10.0".
        moneySum.setText(""+allPrice);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.offerBtn: //支付
                // Only "1" picks the PayUtils route; every other value, including the initial "2",
                // takes the ALiPayUtil branch.
                if(payType.equals("1")){ // 微信
                    // Passes the trade number, this activity and the amount to the shared PayUtils
                    // instance.
                    PayUtils.getInstance().setGetPrepayIdTask(orderTradeNo,PayActivity.this,allPrice);
                }else{ //支付宝
                    // A new ALiPayUtil is made on each press, and the amount is passed as
                    // String.valueOf(allPrice), e.g. "10.0" for 10.
                    ALiPayUtil aLiPayUtil = new ALiPayUtil(PayActivity.this);
                    aLiPayUtil.setOrderTradeNo(orderTradeNo);
                    aLiPayUtil.alipaymoney(String.valueOf(allPrice));
                }

                break;

            case R.id.apliy:    //支付宝
                // The two checkboxes are kept mutually exclusive by setting both here and in the
                // wechat case.
                zhifubao.setChecked(true);
                weixin.setChecked(false);
                payType = "2";
                break;

            case R.id.wechat:   //微信
                zhifubao.setChecked(false);
                weixin.setChecked(true);
                payType = "1";
                break;

            case R.id.back_layout:  // 返回
                finish();
                break;
        }
    }

}
