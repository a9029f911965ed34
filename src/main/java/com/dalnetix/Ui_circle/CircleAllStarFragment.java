/*
 * Shows a paged list of posts in a pull-to-refresh list, loaded with xUtils POST requests and
 * parsed with Gson into a list that the adapter shares. Pulling down or receiving the registered
 * broadcast resets to page 1 and replaces the rows. Pulling up requests the next page until
 * totalCount is used up and appends it. isNet marks a request in flight, so a second refresh only
 * closes the indicator, and isRefresh tells the response handler to clear old rows first. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.dalnetix.Ui_circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class CircleAllStarFragment extends BaseFragment {
    // the fragment initialization parameters
    private static final String             ARG_CurrentItemId = "ARG_CurrentItemId";
    /**
     * Backing list handed to the adapter; responses append to it and refresh responses clear it
     * first, so it holds every page loaded since the last refresh.
     */
    List<CircleAllStarBeen>                 lists             = new ArrayList<>();
    List<AllReplyBeen>                      replylists        = new ArrayList<>();
    /** The number of currentItemId */
    private int                             currentItemId;
    private PullToRefreshListView           pListView;
    private ListView                        listview;
    private CircleAllStarAdapter            allstaradapter;
    /**
     * Kept as a string because it is sent as a query parameter; refresh resets it to "1" and
     * pull-up advances it only when another page is allowed.
     */
    private String                          currentPage       = "1";
    /**
     * Empty until the first response parses; while empty, pull-up only closes the indicator
     * without requesting.
     */
    private String                          totalCount        = "";
    private View                            view;

    // 刷新数据
    private boolean                         isRefresh         = false;
    // 是否已经加载
    private boolean                         isNet             = false;
    private boolean                         isNetFrist        = true;
    // 每页加载条数
    private int                             pageSize          = 10;
    /**
     * Created once per instance and registered for one action built from currentItemId.
     */
    private BroadcastReceive                broadcastReceive;
    private UserManager                     userManager;

    public CircleAllStarFragment() {
        // Required empty public constructor
    }

    /**
     * param1 goes into the arguments bundle, and onCreate reads it back into currentItemId.
     */
    public static CircleAllStarFragment newInstance(int param1) {
        CircleAllStarFragment fragment = new CircleAllStarFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CurrentItemId, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments currentItemId stays 0, so the receiver listens on the action_licai
            // prefix followed by "0".
            currentItemId = getArguments().getInt(ARG_CurrentItemId);
        }
        // 注册广播
        IntentFilter iFilter = new IntentFilter();
        if (broadcastReceive == null)
            broadcastReceive = new BroadcastReceive();
        // The action is the shared prefix plus the item id, e.g. id 3 matches only the prefix
        // followed by "3".
        iFilter.addAction(BroadcastReceiveAction.action_licai + currentItemId);
        // Registered on the activity, so onDestroy has to unregister through the same activity.
        getActivity().registerReceiver(broadcastReceive, iFilter);
        userManager = new UserManager(getActivity());
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // view is assigned only in inflaterView; the value returned is whatever that call stored,
        // and null if it did not run.
        return view;
    }

    @Override
    public View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        view = inflater.inflate(R.layout.fragment_allstar, container, false);
        return view;
    }

    @Override
    public void initView(View fragmentRootView) {
        pListView = (PullToRefreshListView) fragmentRootView.findViewById(R.id.app_listview);
        // 设置拉动模式
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        listview = pListView.getRefreshableView();
        listview.setDivider(new ColorDrawable(getResources().getColor(R.color.roundColor_svprogresshuddefault)));
        // The divider is drawn in the given color, and its height is in pixels.
        listview.setDividerHeight(20);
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
                        // Integer division: totalCount 25 with pageSize 10 gives a last page of 25
                        // / 10 + 1 = 3. Up to that page currentPage advances and the request is
                        // posted; past it only the indicator ends and a toast is shown.
                        if (currentPageIndex <= tCount / pageSize + 1) {

                            currentPage = currentPageIndex + "";
                            netAll(serverResources.getQueryPostByPage(), pageSize + "");
                        } else {

                            // No request is made past the last page, so the indicator has to be
                            // closed here.
                            pListView.onRefreshComplete();
                            showToast("已经加载全部了");
                        }
                    } else {
                        // totalCount is still empty before the first response, so there is nothing
                        // to page through yet.
                        pListView.onRefreshComplete();
                    }
                } else {
                    pListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * While a request is in flight, only the indicator is closed, so overlapping pull-downs or
     * broadcasts post nothing more; otherwise the page resets to "1" and isRefresh makes the next
     * response replace the rows.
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
        netAll(serverResources.getQueryPostByPage(), pageSize + "");

    }

    void showListView() {
        if (allstaradapter == null) {
            // The first call binds the adapter to lists itself; later calls pass the same list to
            // the adapter's refresh.
            allstaradapter = new CircleAllStarAdapter(getActivity(), lists, "1");
            pListView.setAdapter(allstaradapter);
        } else {
            allstaradapter.refresh(lists);
        }
    }

    /**
     * isNet is set before posting and cleared in onSuccess and onError, which gates refresh.
     */
    public void netAll(String url, String pagesize) {
        if (bar != null)
            bar.showWithStatus("加载中...");
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("currentPage", currentPage + "");
        params.addQueryStringParameter("pageSize", pagesize);
        // Token and id are read from UserManager for every request; userId and uuId both carry the
        // login id.
        params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("userId", userManager.getLoginCenter().getId());
        params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());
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
                    // Kept as a string and parsed on the next pull-up to work out the last page.
                    totalCount = jsonObject.getString("totalCount");
                    Gson gson = new Gson();
                    // objList is turned back into JSON text and deserialized by Gson into a typed
                    // list; TypeToken supplies the generic list type.
                    List<CircleAllStarBeen> list = gson.fromJson(jsonObject.getJSONArray("objList").toString(), new TypeToken<List<CircleAllStarBeen>>() {}.getType());

                    if (list != null) {
                        // 如果刷新 讲数据清空
                        if (isRefresh) {
                            lists.clear();
                            isRefresh = false;
                        }
                        lists.addAll(list);
                    }

                    // pListView is set only in initView, hence the null check.
                    if (pListView != null) pListView.onRefreshComplete();
                    isNet = false;
                    // Rows are rendered only after a parsed response; a JSON error leaves the
                    // displayed rows unchanged.
                    showListView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pListView != null) pListView.onRefreshComplete();
                    isNet = false;
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Closing the indicator and clearing isNet here lets the user try again by
                // pulling.
                if (pListView != null) pListView.onRefreshComplete();
                isNet = false;

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (bar.isShowing()) {
                    bar.dismiss();
                }
            }
        });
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
            // Any broadcast that matches the filter takes the same path as a pull-down.
            refresh();
        }
    }

    /////// Receiver结束 ///////

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking; onPageStart here pairs with onPageEnd in onPause under the same
        // name.
        MobclickAgent.onPageStart("Ring_all"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Ring_all");
    }
}
