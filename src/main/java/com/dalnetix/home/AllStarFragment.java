/*
 * Lists all signed stars inside a pull-to-refresh scroll view. Every load posts page 1 with a page
 * size of startNum, so the whole list is fetched again from the top. Pull-down resets the size to
 * 10, and pull-up grows it by 10. The refresh flag marks a request started by a pull gesture so
 * the refresh animation is ended once. Tapping a row opens the star's home page with type "1".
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

/*全明星*/
public class AllStarFragment extends BaseFragment {
    private ListViewNoScroll starList;//签约明星列表
    private List<StarSignIn> signInList = new ArrayList<>();//签约明星集合
    private SignInListAdapter listAdapter;//明星排行适配器
    private PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Used as pageSize; it starts at 10, grows by 10 on each pull-up and returns to 10 on
     * pull-down.
     */
    private int startNum = 10;
    private TextView noneTxt;
    /**
     * True while a pull-triggered request is pending; it is cleared by whichever of initStarList
     * or onFinished ends the refresh first.
     */
    private boolean refresh = false;
    
    @Override
    public View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.starlist_fragment, container, false);
        return v;
    }
    
    
    @Override
    public void initView(View fragmentRootView) {
        starList = (ListViewNoScroll) fragmentRootView.findViewById(R.id.starList);
        noneTxt = (TextView) fragmentRootView.findViewById(R.id.none);
        mPullRefreshScrollView = (PullToRefreshScrollView) fragmentRootView.findViewById(R.id.mPullRefreshScrollView);
        // BOTH enables pull-down to reload and pull-up to load more.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);  // 设置可以下拉和上拉
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新     " + label);
                refresh = true;
                startNum = 10;
                // Do work to refresh the list here.
                getSuperStarList();
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                startNum = startNum + 10;
                refresh = true;
                // Example: the first load asks for 10 and gets 7. A pull-up makes startNum 20, and
                // 7 < 10 holds, so no request is sent and the label reads done. With 10 items
                // returned, 10 < 10 is false and 20 are requested. startNum still grows on each
                // such pull-up.
                if (signInList.size() < startNum - 10) {
                    refreshView.getLoadingLayoutProxy(false, true).setPullLabel("加载完毕");
                    refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("加载完毕");
                    // The refresh is ended directly, because no request will reach onFinished.
                    mPullRefreshScrollView.onRefreshComplete();
                } else
                    getSuperStarList();
            }
        });
        starList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(getActivity(), "star_home");
                // position indexes signInList, the same list the adapter was last built from.
                startActivity(new Intent(getActivity(), StarHomePageActivity.class).putExtra("id", signInList.get(position).getId()).putExtra("name", signInList.get(position).getUserName()).putExtra("type", "1"));
            }
        });
    }
    
    @Override
    public void initDataFromThread() {
        getSuperStarList();
    }
    
    
    /**
     * A new adapter is built on each non-empty load, with the list just parsed.
     */
    private void initStarList() {
        listAdapter = new SignInListAdapter(getActivity(), signInList, "1");
        starList.setAdapter(listAdapter);
        if (refresh) {
            refresh = false;
            mPullRefreshScrollView.onRefreshComplete();
        }
    }
    
    private void getSuperStarList() {
        RequestParams params = new RequestParams(serverResources.getSuperStarList());
        // The page is always 1; more rows come only from a larger pageSize.
        params.addBodyParameter("currentPage", "1");
        params.addBodyParameter("pageSize", startNum + "");
        params.addBodyParameter("type", "ALL");
        params.addBodyParameter("_id", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jStar = new JSONObject(s);
                    JSONArray jsonArray = jStar.getJSONArray("objList");
                    // The list is replaced, not appended, which fits refetching from page 1.
                    signInList = JSON.parseArray(jsonArray.toString(), StarSignIn.class);
                    // An empty result hides the list, shows the empty text and disables both pull
                    // modes, so this view offers no further refresh.
                    if (signInList.size() > 0) {
                        initStarList();
                    } else {
                        noneTxt.setVisibility(View.VISIBLE);
                        starList.setVisibility(View.GONE);
                        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                } catch (Exception e) {
                    // A malformed response is only printed; the list view keeps what it showed
                    // before.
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
                if (refresh) {
                    refresh = false;
                    mPullRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }
}
