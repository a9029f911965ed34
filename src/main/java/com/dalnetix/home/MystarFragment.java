/*
 * Lists the logged-in user's stars (request type "MINE") in a non-scrolling list inside a
 * pull-to-refresh scroll view. Pulling down resets the page size to 10, and pulling up grows it by
 * 10. Each reload requests page 1 with that size and replaces the whole list, so loading more
 * means fetching a bigger first page. The refresh flag links a pull gesture to its
 * onRefreshComplete call in onFinished. Tapping a row opens StarHomePageActivity with type "1",
 * which is the value that makes GoodsFragment load private auctions.
 */
package com.dalnetix.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalnetix.CustomView.ListViewNoScroll;
import com.dalnetix.R;
import com.dalnetix.app.BaseFragment;
import com.dalnetix.been.StarSignIn;
import com.dalnetix.home.adapter.SignInListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MystarFragment extends BaseFragment {
    private ListViewNoScroll starList;
    private SignInListAdapter listAdapter;
    private List<StarSignIn> signInList = new ArrayList<StarSignIn>();
    /**
     * Sent as pageSize. It starts at 10 and grows by 10 per pull-up, for example 10 → 20 → 30, and
     * only a pull-down sets it back to 10.
     */
    private int startNum = 10;
    /**
     * Set only by a pull gesture, so the first load from initDataFromThread never calls
     * onRefreshComplete.
     */
    private boolean refresh = false;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private TextView noneTxt;

    @Override
    public View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.starlist_fragment, container, false);
        return v;
    }

    @Override
    public void initView(View fragmentRootView) {
        starList = (ListViewNoScroll) fragmentRootView.findViewById(R.id.starList);
        noneTxt=(TextView) fragmentRootView.findViewById(R.id.none);
        mPullRefreshScrollView = (PullToRefreshScrollView) fragmentRootView.findViewById(R.id.mPullRefreshScrollView);
        // BOTH turns on pull-down and pull-up. An empty response switches both off.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy(true, false)
                        .setLastUpdatedLabel("最后更新     " + label);
                // Resetting to 10 makes a pull-down show only the first 10 items again.
                startNum = 10;
                refresh = true;
                getSuperStarList();
            }
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Growing the size and refetching page 1 replaces the list with a longer copy
                // instead of appending a second page.
                startNum = startNum + 10;
                refresh = true;
                getSuperStarList();
            }
        });
        starList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records an analytics event before opening the star's page.
                MobclickAgent.onEvent(getActivity(),"star_home");
               // Reads signInList, which each successful response replaces, so the position
               // matches the adapter built from that same list.
               startActivity(new Intent(getActivity(), StarHomePageActivity.class).putExtra("id",signInList.get(position).getId()).putExtra("name",signInList.get(position).getUserName()).putExtra("type","1"));
            }
        });
    }

    @Override
    public void initDataFromThread() {
                // The first load, made with the initial page size of 10.
                getSuperStarList();
    }

    /**
     * 打卡列表刷新
     */
    private void initStarList() {
        // A new adapter is built on every successful load. Type "2" keeps the sign-in button
        // visible in SignInListAdapter.
        listAdapter = new SignInListAdapter(getActivity(), signInList, "2");
        starList.setAdapter(listAdapter);
    }
    /**
     * 明星列表接口
     *
     */
    public void getSuperStarList() {
        RequestParams params = new RequestParams(serverResources.getSuperStarList());
        params.addBodyParameter("currentPage", "1");
        params.addBodyParameter("pageSize", ""+startNum);
        // "MINE" limits the list to the current user, whose id is sent as _id.
        params.addBodyParameter("type", "MINE");
        params.addBodyParameter("_id", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                     JSONObject object=new JSONObject(result);
                    JSONArray arr=object.getJSONArray("objList");
                     // Parsed with fastjson into StarSignIn objects, and the result replaces the
                     // list.
                     signInList = JSON.parseArray(arr.toString(), StarSignIn.class);
                    if (signInList.size()>0){
                    initStarList();
                    }
                    else {
                        // An empty result shows the notice, hides the list and disables both pull
                        // gestures.
                        noneTxt.setVisibility(View.VISIBLE);
                        starList.setVisibility(View.GONE);
                        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    } catch (Exception e) {
                    // Failures are only logged, so the list stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so a started pull gesture is always ended.
                if (refresh) {
                    refresh = false;
                    mPullRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }
}
