/*
 * Shows one rental (sponsorship) order, identified by the "soNo" extra of the launching intent.
 * onCreate binds the views and calls myReserveOrderDetail, which fetches the order over HTTP and
 * keeps the first returned record in been. showDetail then fills the screen from that record and
 * wires the footer button to match the order status. The button can cancel the order, dial
 * customer service, or confirm receipt. Cancelling and confirming go through cancelOrder and
 * updateOrder, which post to the server on a lazily created Volley queue that onDestroy stops.
 * Both the back key and the back button leave by opening MyZhuJieActivity and finishing.
 */
package com.dalnetix.Ui_mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalnetix.CustomView.CustomerAlertDialog;
import com.dalnetix.CustomView.ListViewNoScroll;
import com.dalnetix.R;
import com.dalnetix.Ui_modle.AuctionDetail_Activity;
import com.dalnetix.adapter.RentAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.RentBeen;
import com.dalnetix.util.DateUtil;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyRentDetailActivity extends BaseActivity {

    /**
     * Order number taken from the launching intent and sent as the "soNo" query parameter of the
     * detail request.
     */
    private String soNo;
    /**
     * Order record picked from the server response. It stays null until the detail request
     * succeeds, so showDetail and the click listeners it installs may only run after that.
     */
    RentBeen been;
    /**
     * Created on first use by cancelOrder or updateOrder and shared by both, so at most one queue
     * exists per activity. It stays null if neither is ever called, which is why onDestroy checks
     * it.
     */
    private RequestQueue requestQueue;

    /**
     * The fields are filled by the generated ViewBinder when ButterKnife.bind(this) runs in
     * onCreate. They must stay non-private so the binder can assign them.
     */
    @Bind(R.id.back_layout)
    RelativeLayout back_layout;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.function_foot)
    RelativeLayout function_foot;
    @Bind(R.id.function_single)
    TextView function_single;
    @Bind(R.id.myrent_detail_head)
    RelativeLayout myrent_detail_head;
    @Bind(R.id.myrentr_sono)
    TextView myrentr_sono;
    @Bind(R.id.myrent_state)
    TextView myrent_state;
    @Bind(R.id.myrent_renttime)
    TextView myrent_renttime;
    @Bind(R.id.myrent_backtime)
    TextView myrent_backtime;
    @Bind(R.id.myrent_receiver)
    TextView myrent_receiver;
    @Bind(R.id.myrent_phone)
    TextView myrent_phone;
    @Bind(R.id.myrent_address)
    TextView myrent_address;
    @Bind(R.id.myrent_mail_num)
    TextView myrent_mail_num;
    @Bind(R.id.good_out_master)
    LinearLayout good_out_master;
    @Bind(R.id.myrent_detail_info)
    LinearLayout myrent_detail_info;
    @Bind(R.id.myrent_good_info)
    RelativeLayout myrent_good_info;
    @Bind(R.id.myrent_good_img)
    ImageView myrent_good_img;
    @Bind(R.id.myrent_good_name)
    TextView myrent_good_name;
    @Bind(R.id.item_money)
    TextView item_money;
    @Bind(R.id.myrent_body)
    RelativeLayout myrent_body;
    @Bind(R.id.my_rent_good)
    LinearLayout my_rent_good;
    @Bind(R.id.myrent_cancle_head)
    RelativeLayout myrent_cancle_head;
    @Bind(R.id.cance_time)
    TextView cance_time;
    @Bind(R.id.cancel_reason)
    TextView cancel_reason;
    @Bind(R.id.myrent_cancle_info)
    LinearLayout myrent_cancle_info;
    @Bind(R.id.item_number)
    TextView item_number;
    @Bind(R.id.rentList)
    ListViewNoScroll rentList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rentdetail);
        // Binding has to come after setContentView, because the required lookups search the view
        // hierarchy that call inflates.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The intent must carry extras with "soNo". If getExtras() returns null, the activity
        // fails here before any view is filled.
        soNo = intent.getExtras().getString("soNo");
        title.setText(getResourcesString(R.string.rentdetail1));
        // Back does not just pop the stack: it starts MyZhuJieActivity and then finishes this
        // screen, the same as the back key in onKeyDown.
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyRentDetailActivity.this, MyZhuJieActivity.class));
                finish();
            }
        });
        myReserveOrderDetail(soNo);
    }

    /**
     * Sends the order number and the logged-in user's token and id as query parameters of an
     * xUtils POST. The response must contain an "objList" array of RentBeen records.
     */
    private void myReserveOrderDetail(String no) {
        RequestParams params = new RequestParams(serverResources.myReserveOrderDetail());
        params.addQueryStringParameter("soNo", no);
        params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Gson needs the TypeToken to keep the generic element type, so that the array
                    // is deserialized into RentBeen objects rather than maps.
                    List<RentBeen> rentlist = new Gson().fromJson(jsonObject.getJSONArray("objList").toString(), new TypeToken<List<RentBeen>>() {
                    }.getType());
                    // Only the first record is used. If "objList" is empty or missing, an
                    // exception is thrown here, the catch below prints it, and the screen keeps
                    // its layout defaults.
                    been = rentlist.get(0);
                    // showDetail runs before the adapter is built, so an exception inside it, such
                    // as a null status, also skips filling the goods list.
                    showDetail();
                    // The list shows every good of the order, while showDetail only uses the first
                    // one for the header image, name and price.
                    RentAdapter adapter = new RentAdapter(MyRentDetailActivity.this, been.getGoods());
                    rentList.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network errors, cancellations and completion are ignored, so a failed request leaves
            // the screen unfilled with no message.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Maps the status string to a label and a footer action. "1" awaiting confirmation offers a
     * cancel dialog, "2" awaiting shipment offers a call to customer service, "3" awaiting receipt
     * offers confirm receipt, and "4" completed hides the footer. Any other value is treated as
     * cancelled, shows the cancel time and reason, and hides the footer. The fields filled after
     * the branches apply to every status.
     */
    void showDetail() {
        myrentr_sono.setText(been.getSoNo() + "");//订单号
        // Status is compared as a string, so a null status throws here, and the catch in onSuccess
        // absorbs the exception.
        if (been.getOrderStatus().equals("1")) {
            myrent_state.setText("待确认");
            function_single.setText("取消赞助");
            myrent_cancle_head.setVisibility(View.GONE);
            myrent_cancle_info.setVisibility(View.GONE);
            function_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CustomerAlertDialog dialog = new CustomerAlertDialog(MyRentDetailActivity.this, false, true);
                    dialog.setTitle("是否取消订单?");
                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order id is turned into a String by appending "" because the
                            // request parameters are a String map.
                            cancelOrder(serverResources.getDoCancelReserveOrder(), been.getId() + "");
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

        } else if (been.getOrderStatus().equals("2")) {
            myrent_state.setText("待发货");
            function_single.setText("催发货");
            myrent_cancle_head.setVisibility(View.GONE);
            myrent_cancle_info.setVisibility(View.GONE);
            function_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CustomerAlertDialog dialog = new CustomerAlertDialog(MyRentDetailActivity.this, false, true);
                    dialog.setTitle("即将拨打客服电话:" + "021-12345678");
                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent myIntentDial = new Intent();
                            // ACTION_CALL places the call directly rather than opening the dialer.
                            // The platform only allows this when the app holds the CALL_PHONE
                            // permission.
                            myIntentDial.setAction("android.intent.action.CALL");
                            myIntentDial.setData(Uri.parse("tel:" + "02112345678"));
                            startActivity(myIntentDial);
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
        } else if (been.getOrderStatus().equals("3")) {
            myrent_state.setText("待收货");
            function_single.setText("确认收货");
            myrent_cancle_head.setVisibility(View.GONE);
            myrent_cancle_info.setVisibility(View.GONE);
            function_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 确认收货
                    updateOrder(serverResources.getDoUpdateReserveOrder(), been.getId() + "");
                }
            });
        } else if (been.getOrderStatus().equals("4")) {

            myrent_state.setText("交易完成");
            function_foot.setVisibility(View.GONE);
            myrent_cancle_head.setVisibility(View.GONE);
            myrent_cancle_info.setVisibility(View.GONE);
        } else {
            myrent_state.setText("已取消");
            function_foot.setVisibility(View.GONE);
            myrent_cancle_head.setVisibility(View.VISIBLE);
            myrent_cancle_info.setVisibility(View.VISIBLE);
            cance_time.setText(been.getCancelOn() + "");
            cancel_reason.setText(been.getCancelReason() + "");
        }
        // The server time is taken as seconds and multiplied into the milliseconds DateUtil
        // expects. For example, 1500 seconds becomes 1500000 ms.
        myrent_renttime.setText(DateUtil.getDateToString3
                (Long.valueOf(been.getCreatedOn()) * 1000L));//租赁时间
        myrent_backtime.setText(DateUtil.getDateToString3
                (Long.valueOf(been.getReturnTime()) * 1000L));//归还时间
        myrent_receiver.setText(been.getReceiver() + "");//收件人
        myrent_phone.setText(been.getPhoneNo() + "");//收件人电话
        myrent_address.setText(been.getAddress() + "");//收件人地址
        // The order number is a default that the express branch below overwrites. When there is no
        // express number, the whole shipping block is hidden anyway.
        myrent_mail_num.setText(been.getSoNo());//订单号

        // Only the first good's image is shown. The suffix string is appended after the image name
        // before loading.
        ImageLoader.getInstance().displayImage("http://img.shop.example/"
                + been.getGoods().get(0).getImage1() + "@1e_1c_0o_0l_389h_389w_90q", myrent_good_img,
                MyApplication.optionUserHeadPhotoView);
        myrent_good_name.setText(been.getGoods().get(0).getTitle() + "");
        item_money.setText(been.getGoods().get(0).getPrice() + "");
        // With an express number "E1" and carrier "C", the field reads "E1(C)". An empty or null
        // express number hides the shipping block instead.
        if (TextUtils.isEmpty(been.getExpressNo())) {
            good_out_master.setVisibility(View.GONE);
        } else {
            myrent_mail_num.setText(been.getExpressNo() + "(" + been.getExpress() + ")");
            good_out_master.setVisibility(View.VISIBLE);
        }

        // Tapping the goods row opens AuctionDetail_Activity for the first good, passing its item
        // id as a String extra "id".
        my_rent_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyRentDetailActivity.this, AuctionDetail_Activity.class);
                intent.putExtra("id", "" + been.getGoods().get(0).getItemId());
                startActivity(intent);
            }
        });
    }

    /***
     * 取消订单
     */
    void cancelOrder(String path, final String id) {
        // The queue is built on the first request and reused after that, so cancelOrder and
        // updateOrder share one queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        RequestQueue mQueue = requestQueue;
        // A POST whose form body comes from getParams below. The response is expected to be JSON
        // with an integer "result" and a text "info".
        StringRequest stringRequest = new StringRequest(Request.Method.POST, path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A result of 0 counts as success, which closes this screen and shows the
                    // server's message. Any other result leaves the screen open with no feedback.
                    if (jsonObject.getInt("result") == 0) {
                        MyRentDetailActivity.this.finish();
                        showToast(jsonObject.getString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley failures are only logged, so the user sees no sign that the cancel did
                // not go through.
                Log.e("结果", volleyError.getMessage(), volleyError);
            }
        }) {
            // Volley calls this when it builds the request body, so the login id and token are
            // read at send time, not when the request is created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", id);
                map.put("userId", userManager.getLoginCenter().getId());
                map.put("uToken", userManager.getLoginCenter().getToken());
                map.put("uuId", userManager.getLoginCenter().getId());
                // The cancel reason sent to the server is fixed text meaning "the user cancelled
                // the sponsorship order".
                map.put("cancelReason", "用户取消了赞助订单");
                return map;
            }
        };
        mQueue.add(stringRequest);
    }

    /***
     * 确认收货
     */
    void updateOrder(String path, final String id) {
        // Same lazy creation as in cancelOrder; whichever method runs first creates the shared
        // queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        RequestQueue mQueue = requestQueue;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On success the screen is redrawn in place to match the completed status "4"
                    // (label, cancel blocks hidden, footer hidden) instead of reloading the order.
                    if (jsonObject.getInt("result") == 0) {
                        myrent_state.setText("交易完成");
                        myrent_cancle_head.setVisibility(View.GONE);
                        myrent_cancle_info.setVisibility(View.GONE);
                        function_foot.setVisibility(View.GONE);
                        showToast(jsonObject.getString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // As in cancelOrder, a failure is only logged, and the button stays visible so the
                // user can tap it again.
                Log.e("结果", volleyError.getMessage(), volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sends the same id and user fields as cancelOrder but no cancel reason.
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", id);
                map.put("userId", userManager.getLoginCenter().getId());
                map.put("uToken", userManager.getLoginCenter().getToken());
                map.put("uuId", userManager.getLoginCenter().getId());
                return map;
            }
        };
        mQueue.add(stringRequest);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only if a cancel or confirm request was made. Stopping it halts its
        // dispatchers, so responses that arrive later are not delivered to this finished activity.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same route as back_layout: it opens MyZhuJieActivity, finishes
        // this screen, and returns true so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(MyRentDetailActivity.this, MyZhuJieActivity.class));
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
