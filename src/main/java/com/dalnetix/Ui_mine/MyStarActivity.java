/*
 * Shows the user's star list in a pull-to-refresh list fetched 15 entries per page. netAll posts
 * the request for currentPage and appends the results to lists, first clearing it when a pull-down
 * set isRefresh. showListView creates the adapter once and afterwards only refreshes it. Pull-up
 * moves to the next page only while the limit from the last totalCount allows, and restorePage
 * steps the page back if that request fails. isNet marks a request in flight, so a pull-down
 * during one only ends the indicator.
 */
package com.dalnetix.Ui_mine;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.adapter.CircleAllStarAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.been.AllReplyBeen;
import com.dalnetix.been.CircleAllStarBeen;
import com.dalnetix.userCenter.UserManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyStarActivity extends BaseActivity {

    private PullToRefreshListView pListView;
    // 关注列表的数据集合
    private CircleAllStarAdapter focusadapter;
    List<CircleAllStarBeen> lists = new ArrayList<>();
    List<AllReplyBeen> replylists = new ArrayList<>();
    /**
     * The page to request, kept as text and parsed when paging; a failed page request steps it
     * back.
     */
    private String currentPage = "1";
    /**
     * Empty until the first response; while empty, pull-up requests nothing.
     */
    private String totalCount = "";
    /**
     * Set by pull-down so that the next successful response replaces lists instead of appending to
     * it.
     */
    private boolean isRefresh = false;
    private ListView listview;
    private View view;
    private RelativeLayout back_layout;
    private TextView title;
    private UserManager userManager;
    private int currentItemId;
    /**
     * True from sending a request until its success or error handler runs.
     */
    private boolean isNet = false;
    private boolean isNetFrist = true;
    List<CircleAllStarBeen> list_ = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystar);
        initView();
    }

    void initView() {
        userManager = new UserManager(this);
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setText(getResourcesString(R.string.mystar));
        pListView = (PullToRefreshListView) findViewById(R.id.app_listview);
        // Both pull-down (reload from page 1) and pull-up (next page) trigger loads.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        listview = pListView.getRefreshableView();
        listview.setDividerHeight(20);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The label shows the current time in abbreviated date and time format.
                String label = DateUtils.formatDateTime(
                        MyStarActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "上次刷新时间   " + label);
                refresh();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Without a page number or a total count, the pull-up requests nothing and
                // only ends the indicator.
                if (currentPage == null || currentPage.equals("")) {
                    pListView.onRefreshComplete();
                } else {
                    int currentPageInt = Integer.valueOf(currentPage);
                    if (totalCount == null || totalCount.equals("")) {
                        pListView.onRefreshComplete();
                    } else {
                        int totalCountInt = Integer.valueOf(totalCount);
                        // The page limit is totalCount / 15 rounded up. For example, totalCount
                        // 45 gives 3 and 46 gives 4; pulling up past the last page stops with a toast.
                        if (currentPageInt + 1 > (totalCountInt + 14) / 15) {
                            showToast("已加载全部了!!!");
                            pListView.onRefreshComplete();
                        } else {
                            currentPage = currentPageInt + 1 + "";
                            netAll(serverResources.getMyStar());
                        }
                    }
                }
            }
        });

        netAll(serverResources.getMyStar());
    }

    private void refresh() {
        // A pull-down while a request is in flight only closes the indicator. Otherwise the page
        // returns to 1 and the next response replaces the list.
        if (isNet) {
            pListView.onRefreshComplete();
        } else {
            isRefresh = true;
            currentPage = "1";

            netAll(serverResources.getMyStar());

        }
    }


    /***
     * 显示listview
     */
    void showListView() {
        // The adapter is built once over the same lists object; later loads only call refresh on
        // it.
        if (focusadapter == null) {
            focusadapter = new CircleAllStarAdapter(this, lists, "1");
            pListView.setAdapter(focusadapter);
        } else {
            focusadapter.refresh(lists);
        }
    }

    private void restorePage(String requestedPage) {
        // Undoes a failed page step only if currentPage still equals the requested page and that
        // page is not 1. A failed request for "3" sets it back to "2", while a pull-down that
        // already reset it to "1" is left alone.
        if (requestedPage.equals(currentPage) && !"1".equals(requestedPage)) {
            currentPage = Integer.valueOf(requestedPage) - 1 + "";
        }
    }

    void netAll(String url) {
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("currentPage", currentPage);
        params.addQueryStringParameter("pageSize", "15");
        params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("userId", userManager.getLoginCenter().getId());
        params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());
        // Captured before the asynchronous post, so the failure handlers know which page this
        // request was for even if currentPage changes meanwhile.
        final String requestedPage = currentPage;
        isNet = true;
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("ssssssssss", result);
                showLog(result + "");
                if (isNetFrist) {

                    isNetFrist = false;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // totalCount is taken from every response and bounds the next pull-up.
                    totalCount = jsonObject.getString("totalCount");
                    Log.e("总页数哈哈哈", totalCount + "");
                    Gson gson = new Gson();
                    List<CircleAllStarBeen> list = gson.fromJson(jsonObject.getJSONArray("objList").toString(),
                            new TypeToken<List<CircleAllStarBeen>>() {
                            }.getType());
                    // A null parse result adds nothing, but the indicator is still closed and the
                    // list redrawn.
                    if (list != null) {
                        if (isRefresh) {
                            lists.clear();
                            isRefresh = false;
                        }
                        lists.addAll(list);
                    }
                    if (pListView != null) {
                        pListView.onRefreshComplete();
                    }
                    isNet = false;

                    showListView();
                } catch (
                        JSONException e
                        )

                {
                    // After a parse error isRefresh stays set, so the next successful response
                    // still replaces the list.
                    e.printStackTrace();
                    if (pListView != null) {
                        pListView.onRefreshComplete();
                    }
                    isNet = false;
                    restorePage(requestedPage);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // A network failure ends the indicator and clears isNet as a success does, then
                // reverts the page step.
                if (pListView != null) {
                    pListView.onRefreshComplete();
                }
                isNet = false;
                restorePage(requestedPage);
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
