/*
 * Shows the user's followed stars or brands in one pull-to-refresh list that has two tabs.
 * brandTab picks the tab, and each tab keeps its own adapter, so a switch only swaps the adapter
 * and reloads. load() always asks for page 1 with a page size that grows by 10 on each pull up.
 * Each answer replaces the whole list rather than being appended to it. The screen first fills
 * from onResume, not from onCreate, and it reloads each time it comes back to the front.
 */
package com.dalnetix.Ui_mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalnetix.R;
import com.dalnetix.adapter.FoucsAdapter;
import com.dalnetix.adapter.FoucsStarAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.been.MyBrandBeen;
import com.dalnetix.been.StarSignIn;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * My follows (Mine's "关注"): tab stars (getSuperStarList type MINE, FoucsStarAdapter) and tab
 * brands (myBrand, FoucsAdapter); the adapters unfollow and open the pages. Pull down reloads,
 * pull up asks for 10 more; the current tab reloads when the screen comes back.
 */
public class MyFoucsActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView foucs_list;
    private View foucs_none, tab_one_line, tab_two_line;
    private TextView tab_one_tv, tab_two_tv;
    private FoucsStarAdapter starAdapter;
    private FoucsAdapter brandAdapter;
    /**
     * false means the star tab and true means the brand tab; load() and onClick both read it.
     */
    private boolean brandTab = false;
    /**
     * Row count for the next request. Because load() always asks for page 1, this number is the
     * total number of rows shown, not the size of one page.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_foucs);
        setTitle("我的关注");
        tab_one_tv = (TextView) findViewById(R.id.tab_one_tv);
        tab_two_tv = (TextView) findViewById(R.id.tab_two_tv);
        tab_one_line = findViewById(R.id.tab_one_line);
        tab_two_line = findViewById(R.id.tab_two_line);
        tab_one_tv.setText("明星");
        tab_two_tv.setText(getResourcesString(R.string.brand));
        foucs_none = findViewById(R.id.foucs_none);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.tab_one_rel).setOnClickListener(this);
        findViewById(R.id.tab_two_rel).setOnClickListener(this);
        foucs_list = (PullToRefreshListView) findViewById(R.id.foucs_list);
        foucs_list.setMode(PullToRefreshBase.Mode.BOTH);
        foucs_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down goes back to a single page of 10 rows.
                pageSize = 10;
                load();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull up fetches the list again from its start, one page larger: after two pulls
                // up the request is page 1 with pageSize 30.
                pageSize += 10;
                load();
            }
        });
        starAdapter = new FoucsStarAdapter(this, new ArrayList<StarSignIn>());
        brandAdapter = new FoucsAdapter(this, new ArrayList<MyBrandBeen>());
        // Starts on the star tab to match brandTab's initial false; no request is made here
        // because onResume follows.
        foucs_list.setAdapter(starAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show too, so this is where the initial data arrives.
        load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.tab_one_rel:
            case R.id.tab_two_rel:
                // Both tab rows share this branch. The clicked id alone decides the tab, so
                // tapping the tab already shown just reloads it from 10 rows.
                brandTab = v.getId() == R.id.tab_two_rel;
                pageSize = 10;
                tab_one_tv.setTextColor(getResources().getColor(brandTab ? R.color.main_font_color : R.color.circle_blue));
                tab_two_tv.setTextColor(getResources().getColor(brandTab ? R.color.circle_blue : R.color.main_font_color));
                tab_one_line.setVisibility(brandTab ? View.INVISIBLE : View.VISIBLE);
                tab_two_line.setVisibility(brandTab ? View.VISIBLE : View.INVISIBLE);
                // Each tab keeps its own adapter and rows, so swapping shows the old rows until
                // the new answer lands.
                foucs_list.setAdapter(brandTab ? brandAdapter : starAdapter);
                load();
                break;
        }
    }

    /** Page 1 of the current tab with pageSize rows, as MystarFragment and MyPinPaiActivity ask. */
    void load() {
        // Remembers which tab this request was for, so the callback can tell whether the user
        // switched tabs while it was in flight.
        final boolean forBrand = brandTab;
        RequestParams params = new RequestParams(forBrand ? serverResources.getMybrand() : serverResources.getSuperStarList());
        params.addBodyParameter("currentPage", "1");
        params.addBodyParameter("pageSize", "" + pageSize);
        // The two tabs call different endpoints with different keys: brands send the login token
        // and the user id twice, stars send type MINE and the id as _id.
        if (forBrand) {
            params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
            params.addBodyParameter("userId", userManager.getLoginCenter().getId());
            params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        } else {
            params.addBodyParameter("type", "MINE");
            params.addBodyParameter("_id", userManager.getLoginCenter().getId());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONArray objList = new JSONObject(s).getJSONArray("objList");
                    // An answer for a tab that is no longer shown is dropped, so it can't fill the
                    // other tab's adapter or its empty view.
                    if (forBrand != brandTab) {
                        return;
                    }
                    if (forBrand) {
                        // Brand rows are parsed with Gson and star rows with fastjson.
                        List<MyBrandBeen> brands = new Gson().fromJson(objList.toString(), new TypeToken<List<MyBrandBeen>>() {
                        }.getType());
                        brandAdapter.refresh(brands);
                    } else {
                        starAdapter.refresh(JSON.parseArray(objList.toString(), StarSignIn.class));
                    }
                    // The empty view follows the row count of the current answer, so it shows when
                    // the server sends an empty objList.
                    foucs_none.setVisibility(objList.length() == 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    // A malformed answer is only logged: the list keeps its old rows and no toast
                    // appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(getResourcesString(R.string.network_status));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error and dropped answers alike, so the pull indicator
                // always stops.
                foucs_list.onRefreshComplete();
            }
        });
    }
}
