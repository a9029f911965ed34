/*
 * Builds a checkout screen. It loads goods details and the user's shipping address over HTTP, lets
 * the user pick a payment type and an invoice type, then submits an order and sends it on to
 * payment. The launching intent sets the mode: a "where" value containing "auc" orders one item by
 * "goodsId", and any other value orders the entries in "idList". Submitting posts to the
 * commit-order URL through a static Volley queue. The returned soNo goes to payOrder when the
 * price string reads as zero, and otherwise to PayUtils or ALiPayUtil according to payType.
 */
package com.dalnetix.Ui_mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalnetix.CustomView.ListViewNoScroll;
import com.dalnetix.R;
import com.dalnetix.adapter.PayGoodsAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.been.GoodsDetail;
import com.dalnetix.been.MyAddressBeen;
import com.dalnetix.util.PayUtils;
import com.dalnetix.util.UtilMatch;
import com.dalnetix.util.alipayUtil.ALiPayUtil;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Handles clicks on the back button, the address row and the two payment rows itself. The submit
 * button and the checkboxes use their own anonymous listeners.
 */
public class PayMoneyActivity extends BaseActivity implements View.OnClickListener {

    private ListViewNoScroll goods_list;
    private Button tijiaodingdan;
    private RelativeLayout back_layout, chooseAddress;
    private TextView title;
    private TextView name, cellNum, address, moneySum;
    private LinearLayout apliy, wechat;
    /**
     * The two payment boxes and the two invoice-type boxes are each kept mutually exclusive by
     * their listeners. The invoice box is made unclickable in initView.
     */
    private CheckBox zhifubao, weixin, invoice, personal, company;
    private EditText remark;
    private Handler hander;
    private GoodsDetail goodsDetails;
    /**
     * Filled asynchronously by goodsDetail responses and shared with the PayGoodsAdapter instance,
     * so appending here and then notifying the adapter updates the list.
     */
    private List<GoodsDetail> goodsList = new ArrayList<GoodsDetail>();
    private List<MyAddressBeen> list;
    /**
     * payType "2" goes with the zhifubao box and "1" with the weixin box; invoiceType "1" is
     * personal and "2" company. The defaults hold until a box is checked, and unchecking a box
     * leaves the last value in place.
     */
    private String orderTradeNo = "", payType = "2", invoiceType = "1", fromType = "";
    private List<MyAddressBeen> addList;
    /**
     * Id of the address shown on screen, set by netaddres or by the picker result and sent with
     * the order. It stays 0 until an address loads.
     */
    private int addressId;
    private ArrayList<String> idList;
    /**
     * The price string from the intent is shown as-is, sent as totalPrice and compared literally
     * to detect a free order.
     */
    private String cartId = "", allPrice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymoney);
        hander = new Handler();
        // These extras are read before initView because initView and the submit handler both
        // branch on fromType and read the id extras.
        fromType = getIntent().getStringExtra("where");
        cartId = getIntent().getStringExtra("cartId");
        allPrice = getIntent().getStringExtra("price");
        idList = getIntent().getStringArrayListExtra("idList");
        initView();
        initListener();
    }

    void initView() {
        goods_list = (ListViewNoScroll) findViewById(R.id.goods_list);
        tijiaodingdan = (Button) findViewById(R.id.tijiaodingdan);
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResourcesString(R.string.jiesuan));
        chooseAddress = (RelativeLayout) findViewById(R.id.chooseAddress);
        name = (TextView) findViewById(R.id.name);
        cellNum = (TextView) findViewById(R.id.cellNum);
        address = (TextView) findViewById(R.id.address);
        moneySum = (TextView) findViewById(R.id.moneySum);
        apliy = (LinearLayout) findViewById(R.id.apliy);
        wechat = (LinearLayout) findViewById(R.id.wechat);
        zhifubao = (CheckBox) findViewById(R.id.zhifubao);
        weixin = (CheckBox) findViewById(R.id.weixin);
        invoice = (CheckBox) findViewById(R.id.invoice);
        // The user cannot toggle this box, and its change listener below does nothing.
        invoice.setClickable(false);
        personal = (CheckBox) findViewById(R.id.personal);
        company = (CheckBox) findViewById(R.id.company);
        remark = (EditText) findViewById(R.id.remark);
        moneySum.setText(allPrice);
        // Address loading runs alongside the goods requests below. Until it answers, the address
        // text is empty and submit is refused.
        netaddres();
        // Auction mode sends one detail request, and the adapter is created inside that request's
        // callback.
        if (fromType.contains("auc")) {
            goodsDetail(getIntent().getStringExtra("goodsId"));
        } else {
            // Cart mode sends one request per id and also appends each id with a trailing comma,
            // so ids 12 and 34 give "12,34,".
            for (int i = 0; i < idList.size(); i++) {
                goodsDetail(idList.get(i));
                goodsId += idList.get(i) + ",";
            }
            // The adapter is attached right after the requests are queued so that each response
            // can notify it. The height is computed from whatever rows exist at this moment.
            goods_list.setAdapter(new PayGoodsAdapter(this, goodsList));
            UtilMatch.setListViewHeightBasedOnChildren(goods_list);
        }
    }

    void initListener() {
        back_layout.setOnClickListener(this);
        apliy.setOnClickListener(this);
        wechat.setOnClickListener(this);
        chooseAddress.setOnClickListener(this);
        tijiaodingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty address text means no address has loaded or been picked, so no order is
                // sent.
                if (TextUtils.isEmpty(address.getText().toString())) {
                    showToast("收货地址不能为空");
                } else {
                    // Both branches post to the same commit-order URL. They differ only in the
                    // action and item fields built in getPayParams and getPayParams2.
                    if (fromType.contains("auc")) {
                        getPayParams(serverResources.getCommitOrder());
                    } else {
                        // Cart ids come from the intent's "goodsid" extra. A trailing comma is
                        // dropped before they are sent as shopcartIds, so "12,34," becomes
                        // "12,34".
                        String goods_Id = getIntent().getStringExtra("goodsid");
                        if (goods_Id.endsWith(",")) {
                            goods_Id = goods_Id.substring(0, goods_Id.length() - 1);
                        }
                        getPayParams2(serverResources.getCommitOrder(), goods_Id);
                    }
                }
            }
        });
        invoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        // Checking personal unchecks company and clears the remark field. Unchecking does nothing,
        // so invoiceType keeps its last value.
        personal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    company.setChecked(false);
                    invoiceType = "1";
                    remark.setText("");
                }
            }
        });
        // Checking company unchecks personal and sets invoiceType to "2"; the remark text is left
        // as it is.
        company.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    personal.setChecked(false);
                    invoiceType = "2";
                }
            }
        });
        // The payment boxes mirror the apliy and wechat row clicks in onClick: each one sets
        // payType and clears the other box.
        zhifubao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weixin.setChecked(false);
                    payType = "2";
                }
            }
        });
        weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    zhifubao.setChecked(false);
                    payType = "1";
                }
            }
        });
    }

    //商品详情
    private void goodsDetail(String id) {
        // Posts goodsId with the login token and id. The "obj" object in the response is parsed
        // with Gson into a GoodsDetail.
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(serverResources.getGoodsdetail());
        params.addBodyParameter("goodsId", id);
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                showLog(result);
                try {
                    JSONObject object = new JSONObject(result);
                    goodsDetails = new Gson().fromJson(object.getJSONObject("obj").toString(), new TypeToken<GoodsDetail>() {
                    }.getType());
                    // Each response appends one item, so the list follows the order in which
                    // responses arrive, which need not match idList.
                    goodsList.add(goodsDetails);
                    // In auction mode no adapter exists yet, so one is created here. In cart mode
                    // initView has already attached one, and the cast relies on that.
                    if (fromType.contains("auc")) {
                        goods_list.setAdapter(new PayGoodsAdapter(PayMoneyActivity.this, goodsList));
                    } else {
                        ((PayGoodsAdapter) goods_list.getAdapter()).notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A parse failure is only printed, so that item is simply absent from the
                    // list.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors show the exception message as a long toast through the xUtils
                // application context.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //地址
    void netaddres() {
        // Fetches the user's saved addresses. It runs at start and again after the add-address
        // screen returns.
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(serverResources.getMyaddress());
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("result");
                    // A result of 0 means success; any other code shows the server's info text
                    // instead.
                    if (code == 0) {
                        JSONArray addresslist = jsonObject.getJSONArray("objList");
                        list = JSON.parseArray(addresslist.toString(), MyAddressBeen.class);
                        // An empty list leaves the name, phone and address fields blank, which
                        // keeps submit blocked.
                        if (list.size() > 0) {
                            // The first entry flagged isDefault wins, and the method returns at
                            // once, skipping the first-entry fallback below.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isDefault) {
                                    name.setText(list.get(i).contact);
                                    cellNum.setText(list.get(i).tell);
                                    address.setText(list.get(i).cityName + list.get(i).districtName + list.get(i).address);
                                    addressId = list.get(i).id;
                                    return;
                                }
                            }
                            // 没有默认地址时使用第一个
                            name.setText(list.get(0).contact);
                            cellNum.setText(list.get(0).tell);
                            address.setText(list.get(0).cityName + list.get(0).districtName + list.get(0).address);
                            addressId = list.get(0).id;
                        }
                    } else {
                        showToast(jsonObject.getString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //支付订单
    void payOrder(final String soNo) {
        // Reached only for orders whose price string reads as zero. It confirms soNo with the
        // server instead of going through PayUtils or ALiPayUtil.
        RequestQueue requestQueue = getSharedQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, serverResources.payOrder(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    int code = object.getInt("result");
                    if (code == 0) {
                        // On success it opens the order list, closes MyShopingCarActivity, then
                        // closes this screen so back does not return to checkout.
                        startActivity(new Intent(PayMoneyActivity.this, MyOrderActivityText.class));
                        finishActivity(MyShopingCarActivity.class);
                        finish();
                    } else {
                        showToast("订单生成失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley errors are logged with their stack trace and reported with the same toast
                // as a server-side refusal.
                Log.e("结果", volleyError.getMessage(), volleyError);
                showToast("订单生成失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("soNo", soNo);
                params.put("uToken", userManager.getLoginCenter().getToken());
                params.put("uuId", userManager.getLoginCenter().getId());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    String goodsId = "";

    /**
     * Static so that every instance of this screen reuses one Volley queue. It is built from the
     * application context, so the queue holds no reference to an activity.
     */
    private static RequestQueue sharedQueue;

    /**
     * Lazily creates the queue on first use. Callers here run on the main thread (click handlers
     * and Volley responses), so there is no locking.
     */
    private RequestQueue getSharedQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedQueue;
    }

    /**
     * Creates an auction order for a single item: action "2", itemId from the intent's "goodsId",
     * qty 1 and an empty shopcartIds.
     */
    void getPayParams(String murl) {

        RequestQueue requestQueue = getSharedQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, murl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("result");
                    if (code == 0) {
                        // soNo is kept in orderTradeNo and handed to whichever payment path runs
                        // next.
                        orderTradeNo = object.getString("soNo");
                        // A free order is detected by exact string match only. "0.00" goes to
                        // payOrder, while "0.000" or "0.5" goes to a payment path.
                        if (allPrice.equals("0") || allPrice.equals("0.0") || allPrice.equals("0.00")) {
                            payOrder(orderTradeNo);
                        } else {
                            // payType "1" takes the PayUtils route with the price parsed as a
                            // double. Any other value goes through ALiPayUtil with the raw price
                            // string. A price that does not parse throws, and the catch below only
                            // prints it.
                            if (payType.equals("1")) {
                                PayUtils.getInstance().setGetPrepayIdTask(orderTradeNo, PayMoneyActivity.this, Double.valueOf(allPrice));
                            } else {
                                ALiPayUtil aLiPayUtil = new ALiPayUtil(PayMoneyActivity.this);
                                aLiPayUtil.setOrderTradeNo(orderTradeNo);
                                aLiPayUtil.alipaymoney(allPrice);
                            }
                        }
                    } else {
                        // Server-side refusals show the info text through the base class's bar.
                        bar.showInfoWithStatus(object.getString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("结果", volleyError.getMessage(), volleyError);
                showToast("订单生成失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so addressId, payType
                // and invoiceType are read at send time, not when getPayParams was called.
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "2");
                params.put("addressId", addressId + "");
                params.put("deliveryTime", "随时");
                params.put("shopcartIds", "");
                params.put("freight", "0");
                params.put("invoiceDetail", "");
                params.put("invoiceType", invoiceType);
                params.put("itemId", getIntent().getStringExtra("goodsId"));
                params.put("payType", payType);
                params.put("qty", "1");
                params.put("totalPrice", allPrice);
                params.put("uToken", userManager.getLoginCenter().getToken());
                params.put("userId", userManager.getLoginCenter().getId());
                params.put("uuId", userManager.getLoginCenter().getId());
                params.put("userCode", userManager.getLoginCenter().getUserCode());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Creates a cart order: action "1" with the joined cart ids as shopcartIds and no itemId or
     * qty. The response is handled exactly as in getPayParams.
     */
    void getPayParams2(String murl, final String ordergoodsid) {
        RequestQueue requestQueue = getSharedQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, murl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("result");
                    if (code == 0) {
                        orderTradeNo = object.getString("soNo");
                        if (allPrice.equals("0") || allPrice.equals("0.0") || allPrice.equals("0.00")) {
                            payOrder(orderTradeNo);
                        } else {
                            if (payType.equals("1")) {
                                PayUtils.getInstance().setGetPrepayIdTask(orderTradeNo, PayMoneyActivity.this, Double.valueOf(allPrice));
                            } else {
                                ALiPayUtil aLiPayUtil = new ALiPayUtil(PayMoneyActivity.this);
                                aLiPayUtil.setOrderTradeNo(orderTradeNo);
                                aLiPayUtil.alipaymoney(allPrice);
                            }
                        }
                    } else {
                        bar.showInfoWithStatus(object.getString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("结果", volleyError.getMessage(), volleyError);
                showToast("订单生成失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "1");
                params.put("addressId", addressId + "");
                params.put("deliveryTime", "随时");
                params.put("freight", "0");
                params.put("invoiceDetail", "");
                params.put("invoiceType", invoiceType);
                params.put("shopcartIds", ordergoodsid);
                params.put("payType", payType);
                params.put("totalPrice", allPrice);
                params.put("uToken", userManager.getLoginCenter().getToken());
                params.put("userId", userManager.getLoginCenter().getId());
                params.put("uuId", userManager.getLoginCenter().getId());
                params.put("userCode", userManager.getLoginCenter().getUserCode());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chooseAddress:
                // A null list means the address request has not answered yet, and that case also
                // opens the picker; only a loaded empty list opens the add screen. Request codes 0
                // and 1 select the branch taken in onActivityResult.
                if (list == null || list.size() > 0) {
                    startActivityForResult(new Intent(this, MyAddressActivity.class).putExtra("type", "1").putExtra("addressId", addressId), 0);
                } else {
                    startActivityForResult(new Intent(this, MyAddressAddActivity.class).putExtra("isEmpty", "1"), 1);
                }
                break;
            case R.id.apliy:
                // Row clicks set both boxes explicitly. The box listeners then set payType as
                // well, so the same value is written twice.
                zhifubao.setChecked(true);
                weixin.setChecked(false);
                payType = "2";
                break;
            case R.id.wechat:
                zhifubao.setChecked(false);
                weixin.setChecked(true);
                payType = "1";
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are paired under the same "shopping_form" name across resume and
        // pause.
        MobclickAgent.onPageStart("shopping_form");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("shopping_form");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 is the address picker. On RESULT_OK its extras name, num, address and id
        // replace the shown address; any other result code keeps the current one.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                name.setText(bundle.getString("name"));
                cellNum.setText(bundle.getString("num"));
                address.setText(bundle.getString("address"));
                addressId = bundle.getInt("id");
            }
        } else if (requestCode == 1) {
            // Request 1 is the add-address screen. Addresses are reloaded whatever the result, so
            // a newly added address can be shown and then picked.
            netaddres();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
