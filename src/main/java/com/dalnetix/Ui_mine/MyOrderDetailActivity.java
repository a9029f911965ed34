/*
 * Shows the detail of one order. It posts the order number from the launching intent to the detail
 * endpoint, takes the first order in the reply as been, and then initdata fills the views from it.
 * The order status, 1 to 5, picks the state text, which payment rows appear and what the footer
 * buttons do; the number of goods picks a single-item row or a list. Footer actions either open
 * the pay, review or item screens, or call operateOrder to cancel the order or confirm receipt,
 * and a successful operation closes the screen. A returned child screen or a failed receipt
 * confirmation reloads the detail, which runs initdata again on a fresh order.
 */
package com.dalnetix.Ui_mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalnetix.CustomView.CustomerAlertDialog;
import com.dalnetix.R;
import com.dalnetix.Ui_modle.AucKillDetailActivity;
import com.dalnetix.Ui_modle.AuctionDetail_Activity;
import com.dalnetix.adapter.ManyOrderAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.MyOrderBeen;
import com.dalnetix.util.DateUtil;
import com.dalnetix.util.UtilMatch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The annotated fields are filled by ButterKnife.bind in onCreate, and the remaining fields hold
 * the loaded order and request state. Every listener set in initdata reads been when it is
 * clicked, not when it is set, so a reload changes what later clicks send.
 */
public class MyOrderDetailActivity extends BaseActivity {
    @Bind(R.id.myorder_sono)
    TextView myorderSono;
    @Bind(R.id.myorder_state)
    TextView myorderState;
    @Bind(R.id.myorder_receiver)
    TextView myorderReceiver;
    @Bind(R.id.myorder_phone)
    TextView myorderPhone;
    @Bind(R.id.myorder_address)
    TextView myorderAddress;
    @Bind(R.id.myorder_body)
    RelativeLayout myorder_body;
    @Bind(R.id.myorder_good_img)
    ImageView myorderGoodImg;
    @Bind(R.id.myorder_good_name)
    TextView myorderGoodName;
    @Bind(R.id.item_money)
    TextView itemMoney;
    @Bind(R.id.item_number)
    TextView itemNumber;
    @Bind(R.id.myorder_manygood)
    ListView myorderManygood;
    @Bind(R.id.myorder_paystate)
    TextView myorderPaystate;
    @Bind(R.id.myorder_money)
    TextView myorderMoney;
    @Bind(R.id.myorder_realmoney)
    TextView myorderRealmoney;
    @Bind(R.id.myorder_paystyle)
    TextView myorderPaystyle;
    @Bind(R.id.myorder_paywater)
    TextView myorderPaywater;
    @Bind(R.id.myorder_cancle_head)
    RelativeLayout myorder_cancle_head;
    @Bind(R.id.cance_time)
    TextView cance_time;
    @Bind(R.id.cancel_reason)
    TextView cancelReason;
    @Bind(R.id.myorder_cancle_info)
    LinearLayout myorderCancleInfo;
    @Bind(R.id.function_single)
    TextView functionSingle;
    @Bind(R.id.function_foot_positive)
    TextView functionFootPositive;
    @Bind(R.id.function_negative)
    TextView functionNegative;
    @Bind(R.id.function_foot)
    RelativeLayout functionFoot;
    @Bind(R.id.myorder_mail_num)
    TextView myorderMailNum;
    @Bind(R.id.good_out_master)
    LinearLayout goodOutMaster;
    @Bind(R.id.myorder_pay_info)
    LinearLayout myorderPayInfo;
    @Bind(R.id.order_payinfo_master)
    LinearLayout orderPayinfoMaster;
    @Bind(R.id.order_pay_style)
    LinearLayout order_pay_style;
    @Bind(R.id.order_pay_water)
    LinearLayout order_pay_water;//订单支付
    /**
     * Parsed from the objList array of the detail reply. Only its first element is used.
     */
    private List<MyOrderBeen> orderList;
    /**
     * The order being shown. It stays null until the first detail reply arrives, so initdata must
     * not run before that.
     */
    private MyOrderBeen been;
    /**
     * The order number from the "soNo" intent extra, sent with every detail request.
     */
    private String soNo;
    private TextView title;
    private RelativeLayout layout_back;
    /**
     * Set in initdata and sent as the reason when the user cancels. It stays empty until the first
     * order has loaded.
     */
    private String canclereason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or every required view lookup fails.
        setContentView(R.layout.activity_orderdetail);
        ButterKnife.bind(this);
        // initview starts the network load. The views are filled later, from the response
        // callback.
        initview();

    }

    /**
     * Fills every view from been and sets the click listeners. It runs from the detail callback
     * and again after each reload, so each pass overwrites the texts and listeners of the pass
     * before.
     */
    void initdata() {
        Intent intent = getIntent();
        intent.getExtras();
        // Shows the order line number when there is one; an empty line number falls back to the
        // order number.
        if (been.getSoLineNo().equals("")){
            myorderSono.setText("" + been.getSoNo());
        }else {
            myorderSono.setText("" + been.getSoLineNo());
        }

        myorderReceiver.setText("" + been.getReceiver());
        myorderPhone.setText("" + been.getPhoneNo());
        // createdOn is in seconds. Adding 1800 gives the 30-minute payment deadline, and the
        // product is in milliseconds. Example: createdOn 1000 gives (1000 + 1800) * 1000 =
        // 2,800,000 ms; with now at 2,900,000 ms, time_cha is -100, so the timeout reason is
        // chosen.
        long time = (Long.parseLong(been.getCreatedOn() + "") + 1800) * 1000;
        long now = System.currentTimeMillis();

        long time_cha = (time - now) / 1000;
        // The reason is chosen here once per load, not at the moment the user cancels. Past the
        // deadline it is the "not paid within 30 minutes" text; before it, an unpaid order gets
        // the user-cancelled text and any other pay status the merchant-cancelled text.
        if (time_cha <= 0) {
            canclereason = "30分钟内未支付";
        } else {
            if (been.getPayStatus() == 0) {
                canclereason = "用户取消";
            } else {
                canclereason = "商家取消";
            }
        }
        // When the province and city names are equal, the province is left out so the name does
        // not appear twice. Example: province "A", city "A", district "B" gives "A" + "B" +
        // address.
        if (been.getProvinceName().equals(been.getCityName())) {
            myorderAddress.setText(been.getCityName() + been.getDistrictName() + been.getAddress());
        } else {
            myorderAddress.setText(been.getProvinceName() + been.getCityName() + been.getDistrictName() + been.getAddress());
        }
        // Both two-button footer actions are hidden first, so only status 1 shows them, even on a
        // reload after the status has changed.
        functionFootPositive.setVisibility(View.GONE);
        functionNegative.setVisibility(View.GONE);
        // Status 1, awaiting payment. The paid amount is shown as 0.00, and the footer offers pay
        // now and cancel.
        if (been.getOrderStatus() == 1) {
            myorderState.setText("待支付");
            myorderPaystate.setText("未支付");
            myorderMoney.setText("" + been.getPayablePrice());
            myorderRealmoney.setText("0.00");
            functionFootPositive.setText("立即支付");
            functionNegative.setText("取消订单");
            functionFootPositive.setVisibility(View.VISIBLE);
            functionNegative.setVisibility(View.VISIBLE);
            functionNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two boolean arguments are passed through unchanged to
                    // CustomerAlertDialog.
                    final CustomerAlertDialog dialog = new CustomerAlertDialog(MyOrderDetailActivity.this, false, true);
                    dialog.setTitle("是否取消订单?");
                    dialog.setPositiveButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // operateType "1" means cancel and is the only type that sends a
                            // reason. The dialog is closed once the request is sent; a successful
                            // result finishes the activity.
                            operateOrder(been.getId() + "", been.getType(), "1", canclereason);
                            dialog.dismiss();
                        }

                    });
                    dialog.setNegativeButton1("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            // For orderType "1" the pay screen gets the price, the trade number, the id and the
            // delivery details; its address leaves out the province, unlike the address shown
            // above. Other order types open FinishOrderActivity with the line number, or the order
            // number when the line number is null or empty. Either way, onActivityResult reloads
            // the order when the screen returns result code 0.
            functionFootPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (been.getOrderType().equals("1")) {
                        intent.setClass(MyOrderDetailActivity.this, ToPay.class);
                        intent.putExtra("totalPrice", been.getPayablePrice());
                        intent.putExtra("orderTradeNo", been.getSoNo());
                        intent.putExtra("orderid", "" + been.getId());
                        intent.putExtra("name", "" + been.getReceiver());
                        intent.putExtra("number", "" + been.getPhoneNo());
                        intent.putExtra("address", "" + been.getCityName() + been.getDistrictName() + been.getAddress());
                    } else {
                        intent.setClass(MyOrderDetailActivity.this, FinishOrderActivity.class);
                        if (!TextUtils.isEmpty(been.getSoLineNo())){
                            intent.putExtra("soNo", been.getSoLineNo());
                        }else {
                            intent.putExtra("soNo", been.getSoNo());
                        }
                    }
                    startActivityForResult(intent, 0);
                }
            });
        } else if (been.getOrderStatus() == 2) {
            myorderState.setText("待发货");
            myorderPaystate.setText("已支付");
            myorderMoney.setText("" + been.getPayablePrice());
            myorderRealmoney.setText("" + been.getActualPrice());
            order_pay_style.setVisibility(View.VISIBLE);
            order_pay_water.setVisibility(View.VISIBLE);
            if (been.getPayType() == 1) {
                myorderPaystyle.setText("微信");
            } else {
                myorderPaystyle.setText("支付宝");
            }
            myorderPaywater.setText("" + been.getTradeNo());
            functionSingle.setText("催发货");
            functionSingle.setVisibility(View.VISIBLE);
            functionSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CustomerAlertDialog dialog = new CustomerAlertDialog(MyOrderDetailActivity.this, false, true);
                    dialog.setTitle("即将拨打客服电话:021-55501234");
                    dialog.setPositiveButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // ACTION_CALL starts the call directly instead of opening the dialer,
                            // which on Android requires the CALL_PHONE permission.
                            intent.setAction("android.intent.action.CALL");
                            intent.setData(Uri.parse("tel:02155501234"));
                            startActivity(intent);
                            dialog.dismiss();
                        }

                    });
                    dialog.setNegativeButton1("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        } else if (been.getOrderStatus() == 3) {
            myorderState.setText("待收货");
            myorderPaystate.setText("已支付");
            myorderMoney.setText("" + been.getPayablePrice());
            myorderRealmoney.setText("" + been.getActualPrice());
            order_pay_style.setVisibility(View.VISIBLE);
            order_pay_water.setVisibility(View.VISIBLE);
            if (been.getPayType() == 1) {
                myorderPaystyle.setText("微信");
            } else {
                myorderPaystyle.setText("支付宝");
            }
            myorderPaywater.setText("" + been.getTradeNo());
            functionSingle.setVisibility(View.VISIBLE);
            functionSingle.setText("确认收货");
            functionSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CustomerAlertDialog dialog = new CustomerAlertDialog(MyOrderDetailActivity.this, false, true);
                    dialog.setTitle("是否确认收货?");
                    dialog.setPositiveButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // operateType "2" sends no cancel reason. The screen switches to
                            // "transaction complete" with a review button before the reply
                            // arrives. On success the activity finishes; on failure
                            // showOperateFailure reloads the order, which restores the server's
                            // status.
                            operateOrder(been.getId() + "", been.getType(), "2", "");
                            myorderState.setText("交易完成");
                            functionSingle.setText("去评价");
                            functionSingle.setVisibility(View.VISIBLE);
                            functionSingle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyOrderDetailActivity.this, GoodsComentActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("MyOrderbeen", been);
                                    intent.putExtras(bundle);
                                    // Request code 1001 is not checked on return, because
                                    // onActivityResult switches on the result code. A result of
                                    // 1002 with state 0 hides the footer.
                                    startActivityForResult(intent, 1001);
                                }
                            });
                            dialog.dismiss();
                        }

                    });
                    dialog.setNegativeButton1("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        } else if (been.getOrderStatus() == 4) {
            myorderState.setText("交易完成");
            myorderPaystate.setText("已支付");
            myorderMoney.setText("" + been.getPayablePrice());
            myorderRealmoney.setText("" + been.getActualPrice());
            if (been.getPayType() == 1) {
                myorderPaystyle.setText("微信");
            } else {
                myorderPaystyle.setText("支付宝");
            }
            order_pay_style.setVisibility(View.VISIBLE);
            order_pay_water.setVisibility(View.VISIBLE);
            myorderPaywater.setText("" + been.getTradeNo());
            if (been.getCommentStatus() == 0) {
                functionSingle.setText("去评价");
                functionSingle.setVisibility(View.VISIBLE);
                functionSingle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyOrderDetailActivity.this, GoodsComentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("MyOrderbeen", been);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1001);
                    }
                });
            } else {
                functionFoot.setVisibility(View.GONE);
            }
        } else if (been.getOrderStatus() == 5) {
            myorderState.setText("已取消");
            myorder_cancle_head.setVisibility(View.VISIBLE);
            myorderCancleInfo.setVisibility(View.VISIBLE);
            cancelReason.setText("" + been.getAttribute4());
            // cancelOn is in seconds and is scaled to milliseconds for DateUtil. Example:
            // 1,600,000 s becomes 1,600,000,000 ms.
            cance_time.setText(DateUtil.getDateToString2(Long.valueOf(been.getCancelOn()) * 1000));
            if (been.getPayStatus() == 1) {
                myorderPaystate.setText("已支付");
                myorderMoney.setText("" + been.getPayablePrice());
                myorderRealmoney.setText("" + been.getActualPrice());
                order_pay_style.setVisibility(View.VISIBLE);
                order_pay_water.setVisibility(View.VISIBLE);
                if (been.getPayType() == 1) {
                    myorderPaystyle.setText("微信");
                } else {
                    myorderPaystyle.setText("支付宝");
                }
                myorderPaywater.setText("" + been.getTradeNo());
            } else {
                myorderPaystate.setText("未支付");
                myorderMoney.setText("" + been.getPayablePrice());
                myorderRealmoney.setText("0.00");
            }
            // A cancelled order has no footer actions.
            functionFoot.setVisibility(View.GONE);
        }

        // One item uses the single-item row, and more than one use the list. With no goods,
        // neither section is made visible.
        if (been.getGoods().size() == 1) {
            myorder_body.setVisibility(View.VISIBLE);
            // The image address is the image host, then the item's avatar path, then a fixed
            // suffix. The display options are shared from MyApplication.
            ImageLoader.getInstance().displayImage("http://img.shop.example/" + been.getGoods().get(0).getItemAvatar() + "@1e_1c_0o_0l_389h_389w_90q", myorderGoodImg, MyApplication.optionUserHeadPhotoView);
            myorderGoodName.setText("" + been.getGoods().get(0).getItemName());
            itemMoney.setText("" + been.getGoods().get(0).getPrice());
            itemNumber.setText("" + been.getGoods().get(0).getQuantity());
            myorder_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();


                    // orderType "1" opens the auction detail with only the item id. Type "2" opens
                    // the other detail screen in "KILL" mode with the item's starId. Any other
                    // type opens that same screen in "AUCTION" mode.
                    if (been.getOrderType().equals("1")) {
                        intent.setClass(MyOrderDetailActivity.this, AuctionDetail_Activity.class);
                    } else if (been.getOrderType().equals("2")) {
                        // An analytics event is recorded for every type except "1".
                        MobclickAgent.onEvent(MyOrderDetailActivity.this, "welfare_details");
                        intent.setClass(MyOrderDetailActivity.this, AucKillDetailActivity.class);
                        intent.putExtra("type", "KILL");
                        intent.putExtra("starId", "" + been.getGoods().get(0).getStarId());
                    } else {
                        MobclickAgent.onEvent(MyOrderDetailActivity.this, "welfare_details");
                        intent.setClass(MyOrderDetailActivity.this, AucKillDetailActivity.class);
                        intent.putExtra("type", "AUCTION");
                        intent.putExtra("starId", "" + been.getGoods().get(0).getStarId());
                    }
                    intent.putExtra("id", "" + been.getGoods().get(0).getItemId());
                    startActivity(intent);
                }
            });
        } else if (been.getGoods().size() > 1) {
            myorderManygood.setVisibility(View.VISIBLE);
            // The adapter gets the same goods list that the click handler indexes with position,
            // so a row's position maps straight to its item.
            ManyOrderAdapter adapter = new ManyOrderAdapter(this, been.getGoods());
            myorderManygood.setAdapter(adapter);
            myorderManygood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    if (been.getOrderType().equals("1")) {
                        intent.setClass(MyOrderDetailActivity.this, AuctionDetail_Activity.class);
                    } else if (been.getOrderType().equals("2")) {
                        MobclickAgent.onEvent(MyOrderDetailActivity.this, "welfare_details");
                        intent.setClass(MyOrderDetailActivity.this, AucKillDetailActivity.class);
                        intent.putExtra("type", "KILL");
                        intent.putExtra("starId", "" + been.getGoods().get(position).getStarId());
                    } else {
                        MobclickAgent.onEvent(MyOrderDetailActivity.this, "welfare_details");
                        intent.setClass(MyOrderDetailActivity.this, AucKillDetailActivity.class);
                        intent.putExtra("type", "AUCTION");
                        intent.putExtra("starId", "" + been.getGoods().get(position).getStarId());
                    }
                    intent.putExtra("id", "" + been.getGoods().get(position).getItemId());
                    startActivity(intent);
                }
            });
            // Called after the adapter is set, once the list has its rows.
            UtilMatch.setListViewHeightBasedOnChildren(myorderManygood);
        }
        // Without an express number the shipping block is hidden. Otherwise it shows the number
        // followed by the courier in parentheses.
        if (TextUtils.isEmpty(been.getExpressNo())) {
            goodOutMaster.setVisibility(View.GONE);
        } else {
            myorderMailNum.setText(been.getExpressNo()+"("+been.getExpress()+")");
            goodOutMaster.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the title bar, reads the order number from the intent and starts the first detail
     * load. Back simply finishes the activity.
     */
    void initview() {
        layout_back = (RelativeLayout) findViewById(R.id.back_layout);
        title = (TextView) findViewById(R.id.title);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(getResourcesString(R.string.order_detail));
        soNo = getIntent().getStringExtra("soNo");
        myOrderDetail();
    }

    /*******************
     * 订单详情
     ******************/
    public void myOrderDetail() {
        // The detail request posts the order number with the user's token and id. xUtils delivers
        // the callbacks on the main thread, which lets onSuccess update views directly.
        RequestParams params = new RequestParams(serverResources.myOrderDetail());
        params.addBodyParameter("soNo", soNo);
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // If objList is empty, get(0) throws. The catch below then shows the
                    // load-failure toast, and been keeps its earlier value or stays null.
                    orderList = new Gson().fromJson(jsonObject.getJSONArray("objList").toString(), new TypeToken<List<MyOrderBeen>>() {
                    }.getType());
                    been = orderList.get(0);
                    initdata();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MyOrderDetailActivity.this, "订单加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(MyOrderDetailActivity.this, "订单加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*******************
     * 订单操作（取消订单 / 确认收货）
     ******************/
    public void operateOrder(String id, String type, final String operaType, String canclereason) {
        RequestParams params = new RequestParams(serverResources.operateOrder());
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", type);
        if (operaType.equals("1")) {
            params.addBodyParameter("cancelReason", canclereason);
        }
        params.addBodyParameter("operateType", operaType);
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("result") == 0) {
                        Toast.makeText(MyOrderDetailActivity.this, jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // optString gives an empty string when info is missing, so the generic
                        // failure text is shown instead.
                        showOperateFailure(operaType, jsonObject.optString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed replies and network errors use the generic failure text.
                    showOperateFailure(operaType, "");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showOperateFailure(operaType, "");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shows the server's message, or a generic retry message when it is empty. Only a failed
     * receipt confirmation ("2") reloads the order, because the screen already changed to
     * "transaction complete" before the request finished.
     */
    private void showOperateFailure(String operaType, String info) {
        Toast.makeText(this, TextUtils.isEmpty(info) ? "操作失败，请重试" : info, Toast.LENGTH_SHORT).show();
        if ("2".equals(operaType)) {
            myOrderDetail();
        }
    }

    /**
     * The switch is on resultCode, not requestCode. Code 0 is also RESULT_CANCELED, so a child
     * screen closed without a result reloads the order. Code 1002 hides the footer only when the
     * returned "state" is 0; a missing state defaults to 1 and leaves the footer visible.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 0:
                myOrderDetail();
                break;
            case 1002:
                if (data.getIntExtra("state", 1) == 0) {
                    functionFoot.setVisibility(View.GONE);
                }
                break;
        }
    }
}
