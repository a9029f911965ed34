/*
 * Lists posts from the getMyStar endpoint in a pull-to-refresh list, fetching pages of ten with
 * xUtils POST requests and parsing them with Gson. Pull-down and the registered broadcast reset to
 * page 1 and replace the rows. Pull-up appends the next page until totalCount is reached. The
 * isNet flag blocks a second request while one is in flight. No request is sent without a login
 * token, and an image placeholder appears when the list is still empty after a response.
 */
package com.dalnetix.Ui_circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalnetix.R;
import com.dalnetix.adapter.CircleAllStarAdapter;
import com.dalnetix.app.BaseFragment;
import com.dalnetix.been.AllReplyBeen;
import com.dalnetix.been.CircleAllStarBeen;
import com.dalnetix.userCenter.UserManager;
import com.dalnetix.util.BroadcastReceiveAction;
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
 * 关注的子页面
 */
public class CircleFocusStarFragment extends BaseFragment {

    /**
     * Set only by inflaterView and returned by onCreateView.
     */
    private View                            view;
    // the fragment initialization parameters
    private static final String             ARG_CurrentItemId = "ARG_CurrentItemId";

    /** The number of currentItemId */
    private int                             currentItemId;
    /**
     * Rows shown by the adapter; responses append here, and a refresh response clears it first.
     */
    List<CircleAllStarBeen>                 lists             = new ArrayList<>();
    List<AllReplyBeen>                      replylists        = new ArrayList<>();
    private PullToRefreshListView           pListView;
    private ListView                        listview;
    private CircleAllStarAdapter            focusadapter;
    /**
     * Sent as the currentPage query parameter; it is "1" after refresh, and pull-up advances it
     * before its request.
     */
    private String                          currentPage       = "1";
    /**
     * Empty until the first parsed response, and while empty a pull-up sends nothing.
     */
    private String                          totalCount        = "";
    /**
     * Created once per instance and registered in onCreate for one action built from
     * currentItemId.
     */
    private BroadcastReceive                broadcastReceive;
    // 刷新数据
    private boolean                         isRefresh         = false;
    // 是否已经加载
    private boolean                         isNet             = false;
    private boolean                         isNetFrist        = true;
    private UserManager                     userManager;
    /**
     * Placeholder shown in place of rows when lists is empty after a response.
     */
    private ImageView                       noDetail;
    List<CircleAllStarBeen>                 list_             = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments currentItemId stays 0.
            currentItemId = getArguments().getInt(ARG_CurrentItemId);
        }
        // 注册广播
        IntentFilter iFilter = new IntentFilter();
        if (broadcastReceive == null)
            broadcastReceive = new BroadcastReceive();
        // The action is the shared prefix plus the item id; only matching broadcasts call refresh.
        iFilter.addAction(BroadcastReceiveAction.action_licai + currentItemId);
        getActivity().registerReceiver(broadcastReceive, iFilter);
        userManager = new UserManager(getActivity());
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        view = inflater.inflate(R.layout.fragment_allstar, container, false);
        return view;
    }

    @Override
    public void initView(View fragmentRootView) {
        // Looked up in fragment_allstar, the same layout the all-posts page inflates.
        noDetail = (ImageView) fragmentRootView.findViewById(R.id.noDetail);
        pListView = (PullToRefreshListView) fragmentRootView.findViewById(R.id.app_listview);
        // 设置拉动模式
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        listview = pListView.getRefreshableView();
        listview.setDivider(new ColorDrawable(getResources().getColor(R.color.roundColor_svprogresshuddefault)));
        // Divider height in pixels, half that of the all-posts page.
        listview.setDividerHeight(10);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(
                    getActivity(),
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间   " + label);
                // Do work to refresh the list here.
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Default only; it is overwritten from currentPage before use.
                int currentPageIndex = 1;
                if (currentPage != null && currentPage != "") {
                    currentPageIndex = Integer.valueOf(currentPage);
                    if (totalCount != null && totalCount != "") {
                        int tCount = Integer.valueOf(totalCount);
                        currentPageIndex++;
                        // The page size of 10 is fixed here and in netAll, and the two must match.
                        // totalCount 35 gives a last page of 35 / 10 + 1 = 4. Only the first
                        // branch advances currentPage and posts the request.
                        if (currentPageIndex <= tCount / 10 + 1) {

                            currentPage = currentPageIndex + "";
                            netAll(serverResources.getMyStar());
                        } else {

                            // No request is sent in this branch, so the indicator has to be closed
                            // here.
                            pListView.onRefreshComplete();
                            showToast("已加载全部了");
                        }
                    } else {
                        // totalCount is still empty before the first response.
                        pListView.onRefreshComplete();
                    }
                }
            }
        });
    }

    /**
     * While a request is in flight, only the indicator is closed; otherwise the page resets to "1"
     * and isRefresh makes the next response replace the rows.
     */
    public void refresh() {
        if (isNet) {
            pListView.onRefreshComplete();
        } else {
            isRefresh = true;
            currentPage = "1";
            initDataFromThread();
        }

    }

    @Override
    public void initDataFromThread() {
        // Without a token, no request is sent and the indicator is only closed; the null check
        // covers calls before initView has set pListView.
        if (!TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
            netAll(serverResources.getMyStar());
        } else if (pListView != null) {
            pListView.onRefreshComplete();
        }

    }

    void showListView() {
        if (focusadapter == null) {
            // The first call binds the adapter to lists itself; later calls pass the same list to
            // the adapter's refresh.
            focusadapter = new CircleAllStarAdapter(getActivity(), lists, "1");
            pListView.setAdapter(focusadapter);
        } else {
            focusadapter.refresh(lists);
        }
    }

    /**
     * Unlike the all-posts page, this shows no loading dialog, and onFinished does nothing.
     */
    void netAll(String url) {
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("currentPage", currentPage + "");
        params.addQueryStringParameter("pageSize", "10");
        params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("userId", userManager.getLoginCenter().getId());
        // userId and uuId both carry the same login id.
        params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());
        // Cleared in onSuccess and onError; refresh checks it to avoid posting twice.
        isNet = true;
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                showLog(s);
                if (isNetFrist) {
                    isNetFrist = false;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Kept as a string and parsed on the next pull-up to find the last page.
                    totalCount = jsonObject.getString("totalCount");
                    Gson gson = new Gson();
                    // objList is turned back into JSON text, and Gson reads it as a typed list
                    // through TypeToken.
                    List<CircleAllStarBeen> list = gson.fromJson(jsonObject.getJSONArray("objList").toString(), new TypeToken<List<CircleAllStarBeen>>() {}.getType());

                    if (list != null) {
                        // 如果刷新 讲数据清空
                        if (isRefresh) {
                            lists.clear();
                            isRefresh = false;
                        }
                        lists.addAll(list);
                    }

                    // Checked after merging, so only a list that is empty overall shows the
                    // placeholder; e.g. 10 rows plus an empty page 2 leaves 10 and keeps it
                    // hidden.
                    if (lists.size() == 0) {
                        noDetail.setVisibility(View.VISIBLE);
                    } else {
                        noDetail.setVisibility(View.GONE);
                    }
                    if (pListView != null) pListView.onRefreshComplete();
                    isNet = false;
                    // Rendering happens only after a parsed response; a JSON error leaves the rows
                    // as they were.
                    showListView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pListView != null) pListView.onRefreshComplete();
                    isNet = false;
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Closing the indicator and clearing isNet lets the user try again by pulling.
                if (pListView != null) pListView.onRefreshComplete();
                isNet = false;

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
    public void onResume() {
        super.onResume();
        // Umeng page tracking; paired with onPageEnd in onPause under the same name.
        MobclickAgent.onPageStart("Ring_follow"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Ring_follow");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceive != null) {
            // Unregisters through the activity that onCreate registered with.
            getActivity().unregisterReceiver(broadcastReceive);
        }
    }

    // / Receiver 广播接收者 ////
    class BroadcastReceive extends BroadcastReceiver {

        public BroadcastReceive() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A matching broadcast takes the same path as a pull-down.
            refresh();
        }
    }

    /////// Receiver结束 ///////
}
