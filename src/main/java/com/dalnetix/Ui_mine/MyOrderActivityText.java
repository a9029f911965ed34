/*
 * Shows the signed-in user's orders in a pull-to-refresh list, fetched ten at a time, plus a badge
 * with the shopping cart count. onResume clears the list, resets to page one and calls netorder.
 * Pulling down goes through refresh to reload page one; pulling up asks for the next page while
 * the server's totalCount allows it. netorder's callback appends or replaces rows in the shared
 * lists, which showListView hands to one MyOrderAdapter. The same callback resets the isNet and
 * isRefresh flags, which keep a pull-down from starting a second request while one is in flight.
 */
package com.dalnetix.Ui_mine;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalnetix.CustomView.BadgeView;
import com.dalnetix.R;
import com.dalnetix.adapter.MyOrderAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.been.MyOrderBeen;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的订单
 */

public class MyOrderActivityText extends BaseActivity {
    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.back_layout)
    RelativeLayout back_layout;
    @Bind(R.id.function_layout)
    RelativeLayout function_layout;
    @Bind(R.id.function_img)
    ImageView function_img;

    private ListView listview;

    /**
     * Its inner ListView is kept in listview by initview.
     */
    @Bind(R.id.order_listview)
    PullToRefreshListView pListView;

    @Bind(R.id.count)
    TextView count;
    /**
     * Badge drawn over the count view; it is created in onCreate after binding because it needs
     * count to be set.
     */
    private BadgeView badgeView;

    @Bind(R.id.noOrder)
    ImageView noOrder;


    /**
     * Cart count as text from the server, written by the network callback and read when mHandler
     * handles message 0; it starts at "0" so that parsing it in showBadgeView never sees an empty
     * value.
     */
    private String cartNum = "0";
    /**
     * Message 0 redraws the badge from cartNum; shopcartNum sends it right after updating cartNum.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showBadgeView(cartNum);
                    break;
            }
        }
    };
    private MyOrderAdapter adapter;
    /**
     * Rows shown by the adapter; the same list instance is given to MyOrderAdapter and is refilled
     * in place, never replaced.
     */
    private List<MyOrderBeen> lists = new ArrayList<>();
    /**
     * Last requested page as decimal text; pull-up parses and increments it, and a failed request
     * rolls it back to the number of pages already held.
     */
    private String currentPage = "1";
    /**
     * Set by refresh so that the next successful reply replaces lists instead of appending; reset
     * on success and on both failure paths.
     */
    private boolean isRefresh = false;
    /**
     * True from the moment netorder posts until its callback handles data, a parse error or a
     * network error; while set, refresh ends the pull-down at once.
     */
    private boolean isNet = false;
    private boolean isNetFrist = true;
    /**
     * Total number of orders from the last reply, kept as the server's text; it stays empty until
     * the first reply, so an early pull-up stops without a request.
     */
    private String totalCount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        // Binding must come before the BadgeView and initview, both of which use the bound fields.
        ButterKnife.bind(this);
        badgeView = new BadgeView(this, count, 35);
        initview();
    }

    void initview() {
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(getResourcesString(R.string.myorder));
        // BOTH turns on the pull-down (reload) and pull-up (next page) gestures handled by the
        // listener below.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        listview = pListView.getRefreshableView();
        Drawable drawable = new ColorDrawable(getResources().getColor(R.color.feilei_bg_color));
        listview.setDivider(drawable);
        listview.setDividerHeight(20);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label shows abbreviated date and time of this pull and appears in the
                // pull-down header.
                String label = DateUtils.formatDateTime(MyOrderActivityText.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间" + label);
                refresh();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                if (currentPage == null || currentPage.isEmpty()) {
                    return;
                }
                int curnum = Integer.valueOf(currentPage);
                if (totalCount == null || totalCount.isEmpty()) {
                    pListView.onRefreshComplete();
                    return;
                }
                int totalnum = Integer.valueOf(totalCount);
                curnum++;
                // Pages hold 10 orders, matching pageSize in netorder. With totalCount 25 the
                // limit is 25/10 + 1 = 3, so going from page 3 to 4 takes the else branch, which
                // only ends the pull animation and sends no request.
                if (curnum <= totalnum / 10 + 1) {
                    currentPage = curnum + "";
                    netorder(serverResources.getMyOrder(), currentPage);
                } else {
                    pListView.onRefreshComplete();
                    showToast("已加载全部订单");
                }
            }
        });
        function_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyOrderActivityText.this, "shopping_cart");
                Intent intent = new Intent(MyOrderActivityText.this, MyShopingCarActivity.class).putExtra("type", "1");
                startActivity(intent);
            }
        });

    }

    /**
     * Posts a request for one page of ten orders for the logged-in user. The parameter shadows the
     * field currentPage, so callers update the field first and pass the page they want.
     */
    void netorder(String url, String currentPage) {
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("currentPage", currentPage);
        params.addQueryStringParameter("pageSize", "10");
        params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
        // The user id is sent both as userId and as uuId.
        params.addQueryStringParameter("userId", userManager.getLoginCenter().getId());
        params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());
        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The value is discarded; the call only requires an int under result, and a
                    // missing key throws JSONException into the catch below.
                    jsonObject.getInt("result");
                    // Stored before the list is parsed so that the next pull-up uses the newest
                    // total.
                    totalCount = jsonObject.getString("totalCount");
                    Gson gson = new Gson();
                    List<MyOrderBeen> list = gson.fromJson(jsonObject.getJSONArray("objList").toString(), new TypeToken<List<MyOrderBeen>>() {
                    }.getType());
                    // Shown only when the list will hold no rows: an empty page that a pull-down
                    // loads, or that arrives while the list is still empty.
                    if (list.size() == 0 && (isRefresh || lists.isEmpty())) {
                        noOrder.setVisibility(View.VISIBLE);
                    } else {
                        noOrder.setVisibility(View.GONE);
                    }
                    if (lists != null) {
                        // A pull-down reply clears the old rows before appending; any other reply
                        // adds its page after the rows already held.
                        if (isRefresh) {
                            lists.clear();
                            isRefresh = false;
                        }
                        lists.addAll(list);
                        if (pListView != null) {
                            // On success the pull animation is ended here.
                            pListView.onRefreshComplete();
                        }
                        isNet = false;
                        showListView();


                    }
                } catch (JSONException e) {
                    // On malformed JSON, lists and the adapter are left as they were, the pull
                    // animation is ended and the page counter goes back to the pages held.
                    e.printStackTrace();
                    if (pListView != null) {
                        pListView.onRefreshComplete();
                    }
                    isRefresh = false;
                    isNet = false;
                    // (lists.size() + 9) / 10 rounds up to whole pages: with 25 rows it gives 34 /
                    // 10 = 3, so the next pull-up asks for page 4 again; with 0 rows it gives 0,
                    // and max lifts it to 1.
                    MyOrderActivityText.this.currentPage = "" + Math.max(1, (lists.size() + 9) / 10);
                    showToast(getResourcesString(R.string.network_status));
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (pListView != null) {
                    pListView.onRefreshComplete();
                }
                isRefresh = false;
                isNet = false;
                // Same roll-back as the parse failure, so the failed page is asked for again on
                // the next pull-up.
                MyOrderActivityText.this.currentPage = "" + Math.max(1, (lists.size() + 9) / 10);
                showToast(getResourcesString(R.string.network_status));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        };
        // Set before posting, so a pull-down that arrives meanwhile only ends its animation.
        isNet = true;
        x.http().post(params, callback);
    }


    /**
     * Fetches the cart item count with body parameters. When result is "0" it stores num in
     * cartNum and sends message 0 so mHandler updates the badge. Other results, network errors and
     * parse failures leave the badge as it was.
     */
    private void shopcartNum() {

        RequestParams params = new RequestParams(serverResources.shopcartNum());
        String id = userManager.getLoginCenter().getId();
        String token = userManager.getLoginCenter().getToken();
        String uuId = userManager.getLoginCenter().getId();
        params.addBodyParameter("userId", id);
        params.addBodyParameter("uToken", token);
        params.addBodyParameter("uuId", uuId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                try {
                    JSONObject object = new JSONObject(o);
                    if (object != null) {
                        String result = object.getString("result");
                        if (result.equals("0")) {
                            cartNum = object.getString("num");
                            mHandler.sendEmptyMessage(0);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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
     * 图标显示小红点
     *
     * @param count
     */
    public void showBadgeView(String count) {
        // count must be decimal text, since parseInt throws NumberFormatException otherwise.
        int count_int = Integer.parseInt(count);
        if (count_int > 0) {
            String badgeText;
            // Only one digit fits: 12 shows as "9+", 7 shows as "7", and 0 or below hides the
            // badge.
            if (count_int >= 10) {
                badgeText = "9+";
            } else {
                badgeText = String.valueOf(count_int);
            }
            badgeView.setText(badgeText);
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }

    /**
     * Runs on every return to the screen: it empties the list and shows it empty at once, then
     * reloads page one. Users of type "2" get no cart icon and no count request.
     */
    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("user_shopping");
        // Clearing here means the page-one reply appends onto an empty list even though isRefresh
        // stays false.
        lists.clear();
        showListView();
        currentPage = "1";
        netorder(serverResources.getMyOrder(), currentPage);
        if (!userManager.getLoginCenter().getType().equals("2")) {
            function_img.setBackgroundResource(R.drawable.icon_shopping_g);
            shopcartNum();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("user_shopping");

    }

    /**
     * Creates the adapter once, on the first call, with the shared lists; later calls pass the
     * same list to adapter.refresh after each change.
     */
    void showListView() {

        if (adapter == null) {
            adapter = new MyOrderAdapter(this, lists);
            pListView.setAdapter(adapter);

        } else {
            adapter.refresh(lists);
        }
    }

    /**
     * While a request is in flight, the pull-down only ends its animation. Otherwise it marks
     * isRefresh, resets to page one and requests that page.
     */
    private void refresh() {
        if (isNet) {
            pListView.onRefreshComplete();

        } else {
            isRefresh = true;
            currentPage = "1";
            netorder(serverResources.getMyOrder(), currentPage);
        }
    }
}
