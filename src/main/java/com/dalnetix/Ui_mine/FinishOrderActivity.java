/*
 * Shows one order that still has to be completed: its goods, price, status, delivery address and a
 * payment countdown, with buttons to cancel, pay or change the address. onCreate takes the order
 * number from the intent, and initView binds the views. myOrderDetail then fetches the order and
 * stores it in orderList, and every later handler reads the first entry of that list. initDetail
 * fills the screen from that entry and starts the countdown; when the countdown expires, the order
 * is cancelled through operateOrder. An address picked in MyAddressActivity comes back through
 * onActivityResult, which updates the view and sends the new address id through editorder on a
 * Volley queue that onDestroy stops.
 */
package com.dalnetix.Ui_mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalnetix.CustomView.CustomDigitalClock;
import com.dalnetix.CustomView.CustomerAlertDialog;
import com.dalnetix.R;
import com.dalnetix.Ui_modle.AucKillDetailActivity;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.MyApplication;
import com.dalnetix.app.PayActivity;
import com.dalnetix.been.GoodsBeen;
import com.dalnetix.been.MyAddressBeen;
import com.dalnetix.been.MyOrderBeen;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FinishOrderActivity extends BaseActivity implements View.OnClickListener {

    private CustomDigitalClock remainTime;
    private TextView title;
    private RelativeLayout back_layout;
    private ImageView goodsImg;
    private TextView orderName;
    private TextView aucPrice, orderNo, orderState, moneySum, myaddress_position;
    private Button cancleBtn, offerBtn;
    private LinearLayout payfoot, goodsLin;
    private RelativeLayout get_address;
    private TextView choose, restTv;
    /**
     * Order number from the launching intent. It is the key for the detail request.
     */
    private String soNo;
    private TextView myaddress_name, myaddress_phonum;
    private ImageView myaddress_default;
    private double allPrice;
    /**
     * Sent unchanged as payType on each editorder call.
     */
    private String payType = "2";
    private String orderid = "";
    /**
     * Null until myOrderDetail succeeds. Only element 0 is ever read.
     */
    private List<MyOrderBeen> orderList;
    /**
     * Created on first use by editorder and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    /**
     * Id of the chosen delivery address. It is passed to MyAddressActivity and sent by editorder,
     * and it stays zero until an address is picked or loaded.
     */
    private int addressId;
    /**
     * All three start empty, so initView shows blank address fields and leaves the choose prompt
     * visible.
     */
    private String name = "", number = "", address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_order);
        soNo = getIntent().getStringExtra("soNo");
        initView();
    }

    private void initView() {
        get_address = (RelativeLayout) findViewById(R.id.get_address);
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title = (TextView) findViewById(R.id.title);
        title.setText("完善订单");
        choose = (TextView) findViewById(R.id.choose);
        remainTime = (CustomDigitalClock) findViewById(R.id.remainTime);
        goodsImg = (ImageView) findViewById(R.id.goodsImg);
        myaddress_default = (ImageView) findViewById(R.id.myaddress_default);
        orderName = (TextView) findViewById(R.id.orderName);
        aucPrice = (TextView) findViewById(R.id.aucPrice);
        orderNo = (TextView) findViewById(R.id.orderNo);
        restTv = (TextView) findViewById(R.id.restTv);
        orderState = (TextView) findViewById(R.id.orderState);
        moneySum = (TextView) findViewById(R.id.moneySum);
        cancleBtn = (Button) findViewById(R.id.cancleBtn);
        offerBtn = (Button) findViewById(R.id.offerBtn);
        payfoot = (LinearLayout) findViewById(R.id.payfoot);
        goodsLin = (LinearLayout) findViewById(R.id.goodsLin);
        myaddress_name = (TextView) findViewById(R.id.myaddress_name);
        myaddress_phonum = (TextView) findViewById(R.id.myaddress_phonum);
        myaddress_position = (TextView) findViewById(R.id.myaddress_position);

        // These fields are still empty at this point, so this only blanks the address views. Real
        // values come later from initDetail, netaddres or onActivityResult.
        myaddress_name.setText(name);
        myaddress_phonum.setText(number);
        myaddress_position.setText(address);
        back_layout.setOnClickListener(this);
        get_address.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);
        offerBtn.setOnClickListener(this);
        goodsLin.setOnClickListener(this);
        if (!TextUtils.isEmpty(address)) {
            choose.setVisibility(View.GONE);

        }
        // The order is fetched only after every view is bound, because its callback writes
        // straight into them.
        myOrderDetail(soNo);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancleBtn:
                // Cancelling asks for confirmation first. Confirming sends operateType "1" with
                // the reason for a cancel made by the user.
                final CustomerAlertDialog dialog = new CustomerAlertDialog(this, false, true);
                dialog.setTitle("是否取消订单?");
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Covers a tap that arrives before the detail request has returned.
                        if (orderList == null || orderList.isEmpty()) {
                            return;
                        }
                        operateOrder(orderList.get(0).getId() + "", orderList.get(0).getType(), "1", "用户取消");
                    }
                });
                dialog.setNegativeButton1("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.offerBtn:
                // Paying requires an address on screen. The amount and the order number passed to
                // PayActivity come from the first order entry.
                if (TextUtils.isEmpty(myaddress_position.getText())) {
                    showToast("请选择地址");
                    return;
                }
                if (orderList == null || orderList.isEmpty()) {
                    return;
                }
                startActivity(new Intent(FinishOrderActivity.this, PayActivity.class).putExtra("price", orderList.get(0).getPayablePrice()).putExtra("tradeNo", orderList.get(0).getSoNo()));
                break;
            case R.id.get_address:
                // Request code 0 is matched in onActivityResult. Type "1" and the current
                // addressId are passed to the address screen.
                startActivityForResult(new Intent(FinishOrderActivity.this, MyAddressActivity.class).putExtra("type", "1").putExtra("addressId", addressId), 0);
                break;
            case R.id.goodsLin:
                if (orderList == null || orderList.isEmpty() || orderList.get(0).getGoods().isEmpty()) {
                    break;
                }
                Intent intent = new Intent();
                MobclickAgent.onEvent(FinishOrderActivity.this, "welfare_details");
                // Order type "2" opens the goods detail as KILL and "3" opens it as AUCTION. The
                // first goods item supplies the id and the starId.
                if (orderList.get(0).getOrderType().equals("2")) {
                    intent.setClass(FinishOrderActivity.this, AucKillDetailActivity.class);
                    intent.putExtra("type", "KILL");
                } else if (orderList.get(0).getOrderType().equals("3")) {
                    intent.setClass(FinishOrderActivity.this, AucKillDetailActivity.class);
                    intent.putExtra("type", "AUCTION");
                }
                intent.putExtra("id", orderList.get(0).getGoods().get(0).getItemId() + "");
                intent.putExtra("starId", orderList.get(0).getGoods().get(0).getStarId());
                startActivity(intent);
                break;

            case R.id.back_layout:
                finish();
                break;
        }
    }

    /**
     * Fills the screen from orderList's first entry and expects at least one entry, because
     * myOrderDetail calls it right after parsing. createdOn is taken in seconds and the clock in
     * milliseconds. Example: createdOn 1000 gives an end time of (1000 + 1800) * 1000 = 2,800,000.
     */
    public void initDetail() {
        // 下单后 1800 秒内需完成支付
        remainTime.setEndTime((Long.parseLong(orderList.get(0).getCreatedOn() + "") + 1800) * 1000);
        remainTime.setTimeType(6);
        remainTime.setClockListener(new CustomDigitalClock.ClockListener() {
            @Override
            public void timeEnd() {//订单取消
                // When the countdown ends, the pay footer and the address picker are disabled, and
                // the order is cancelled on the server with the timeout reason.
                restTv.setText("订单已取消");
                payfoot.setVisibility(View.GONE);
                get_address.setClickable(false);
                myaddress_default.setVisibility(View.GONE);
                operateOrder(orderList.get(0).getId() + "", orderList.get(0).getType(), "1", "超时未支付");
            }

            @Override
            public void remainFiveMinutes() {

            }
        });

        // Goods fields are filled only when the order has at least one item. The image URL is a
        // fixed host followed by the item's avatar path.
        if (orderList.get(0).getGoods().size() > 0) {
            ImageLoader.getInstance().displayImage("http://img.shop.example/" + orderList.get(0).getGoods().get(0).getItemAvatar(), goodsImg, MyApplication.optionsstar);
            orderName.setText(orderList.get(0).getGoods().get(0).getItemName());
            aucPrice.setText("活动价：￥" + orderList.get(0).getGoods().get(0).getPrice());
        }
        // Prefers the line number and falls back to the order number when the line number is
        // empty.
        if (TextUtils.isEmpty(orderList.get(0).getSoLineNo())) {
            orderNo.setText(orderList.get(0).getSoNo());
        } else {
            orderNo.setText(orderList.get(0).getSoLineNo());
        }
        // Status 1 shows as pending payment and 5 as cancelled; any other value is treated as
        // paid. The last two branches hide the pay footer, the countdown and the address picker.
        if (orderList.get(0).getOrderStatus() == 1) {
            orderState.setText("待支付");
        } else if (orderList.get(0).getOrderStatus() == 5) {
            orderState.setText("已取消");
            payfoot.setVisibility(View.GONE);
            restTv.setText("订单已取消");
            get_address.setClickable(false);
            myaddress_default.setVisibility(View.GONE);
            remainTime.setVisibility(View.GONE);

        } else {
            orderState.setText("已支付");
            restTv.setText("订单已支付");
            get_address.setClickable(false);
            myaddress_default.setVisibility(View.GONE);
            payfoot.setVisibility(View.GONE);
            remainTime.setVisibility(View.GONE);
        }
        moneySum.setText(orderList.get(0).getPayablePrice() + "");
        // The address block is filled only when the order already carries an address, and it then
        // replaces what initView set.
        if (!TextUtils.isEmpty(orderList.get(0).getAddress())) {
            choose.setVisibility(View.GONE);
            // When the province and city names are equal, the province is left out. Example:
            // province "A", city "A", district "B" and address "C" show "ABC".
            if (orderList.get(0).getProvinceName().equals(orderList.get(0).getCityName())) {
                myaddress_position.setText(orderList.get(0).getCityName() + orderList.get(0).getDistrictName() + orderList.get(0).getAddress());
            } else {
                myaddress_position.setText(orderList.get(0).getProvinceName() + orderList.get(0).getCityName() + orderList.get(0).getDistrictName() + orderList.get(0).getAddress());
            }
            myaddress_name.setText(orderList.get(0).getReceiver());
            myaddress_phonum.setText(orderList.get(0).getPhoneNo());

        }
    }

    /**
     * 订单详情
     */
    public void myOrderDetail(String soNo) {
        // Posts the order number with the session token and user id. On success only objList is
        // parsed. Any parse or display error is only printed, which leaves the screen unfilled.
        RequestParams params = new RequestParams(serverResources.myOrderDetail());
        params.addBodyParameter("soNo", soNo);
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    orderList = new Gson().fromJson(object.getJSONArray("objList").toString(), new TypeToken<List<MyOrderBeen>>() {
                    }.getType());
                    // Runs only after orderList has been assigned, because initDetail reads
                    // element 0 straight away.
                    initDetail();
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(x.app(), throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * Loads the user's saved addresses and shows one: the first entry marked default, or else the
     * first entry in the list. An empty list shows the choose prompt, and a non-zero result shows
     * the server's info text.
     */
    void netaddres() {
        RequestParams params = new RequestParams(serverResources.getMyaddress());
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int result = jsonObject.getInt("result");
                    if (result == 0) {
                        JSONArray addresslist = jsonObject.getJSONArray("objList");
                        List<MyAddressBeen> list = JSON.parseArray(addresslist.toString(), MyAddressBeen.class);
                        if (list.size() > 0) {
                            choose.setVisibility(View.GONE);
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isDefault) {
                                    myaddress_name.setText(list.get(i).contact);
                                    myaddress_phonum.setText(list.get(i).tell);
                                    myaddress_position.setText(list.get(i).cityName + list.get(i).districtName + list.get(i).address);
                                    addressId = list.get(i).id;
                                    // Returns as soon as a default entry is found, so the code
                                    // below runs only when no entry is marked default.
                                    return;
                                }
                            }
                            myaddress_name.setText(list.get(0).contact);
                            myaddress_phonum.setText(list.get(0).tell);
                            myaddress_position.setText(list.get(0).cityName + list.get(0).districtName + list.get(0).address);
                            addressId = list.get(0).id;
                            editorder(serverResources.editOrder());

                        } else {
                            choose.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToast(jsonObject.getString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(x.app(), throwable.getMessage(), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts the current addressId and payType for the first order entry as form fields through
     * Volley. A non-zero result shows a failure toast; a zero result does nothing more.
     */
    void editorder(String Url) {
        // The queue is built once and reused on later calls, and onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("ssssssssssssss", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("result") == 0) {
                            } else {
                                showToast("修改地址失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("结果", error.getMessage(), error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it sends the request, so orderList and addressId are
                // read at that moment. The invoice fields are always sent empty.
                Map<String, String> map = new HashMap<String, String>();
                map.put("orderHeadId", orderList.get(0).getId() + "");
                map.put("addressId", addressId + "");
                map.put("invoiceDetail", "");
                map.put("invoiceType", "");
                map.put("payType", payType);
                map.put("uToken", userManager.getLoginCenter().getToken());
                map.put("userId", userManager.getLoginCenter().getId());
                map.put("uuId", userManager.getLoginCenter().getId());
                return map;
            }
        };

        requestQueue.add(stringRequest);

    }

    /**
     * Posts an operation on an order, adding cancelReason only when operaType is "1". A zero
     * result closes the screen and shows a cancel message. Errors and any other result are
     * ignored.
     */
    public void operateOrder(String id, String type, String operaType, String Reason) {
        RequestParams params = new RequestParams(serverResources.operateOrder());
        params.addBodyParameter("id", id);
        params.addBodyParameter("type", type);
        if (operaType.equals("1")) {
            params.addBodyParameter("cancelReason", Reason);
        }
        params.addBodyParameter("operateType", operaType);
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("result") == 0) {
                        finish();
                        showToast("订单取消成功");
                        cancleBtn.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a RESULT_OK reply to request code 0 from the address screen. Its extras
        // name, num, address and id replace the address on screen, and editorder then sends the
        // new id to the server.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            choose.setVisibility(View.GONE);
            myaddress_name.setText(bundle.getString("name"));
            myaddress_phonum.setText(bundle.getString("num"));
            myaddress_position.setText(bundle.getString("address"));
            addressId = bundle.getInt("id");
            editorder(serverResources.editOrder());
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        // The queue exists only if editorder has run, hence the null check.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

}
