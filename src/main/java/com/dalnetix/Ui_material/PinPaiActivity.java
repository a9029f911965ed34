/*
 * Shows brands in a paged pull-to-refresh grid, 15 per page, and onCreate builds the views and
 * fetches page 1. Pulling down resets to page 1 and marks the list to be cleared, while pulling up
 * asks for the next page only if totalCount shows that one exists. The callback of netpingpai
 * appends the parsed BrandBeen items to the shared list, records which page it fetched and hands
 * the list to showGridView. showGridView creates the PinPaiAdapter once and refreshes it after
 * that. The isNet flag turns a pull down into a no-op while a request is running.
 */
package com.dalnetix.Ui_material;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetix.R;
import com.dalnetix.adapter.PinPaiAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.been.BrandBeen;
import com.dalnetix.userCenter.UserManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PinPaiActivity extends BaseActivity {
    /**
     * One list shared with the adapter; each page is appended to it, and it is cleared only when a
     * response to a refresh arrives.
     */
    private List<BrandBeen> list = new ArrayList<BrandBeen>();
    /**
     * Last page loaded successfully, held as a string because it is sent as a query parameter.
     */
    private String currentPage = "1";
    /**
     * Tells the next successful response to clear the list before adding, so page 1 replaces the
     * grid instead of extending it.
     */
    private boolean isRefresh = false;
    /**
     * True while a request is outstanding, and refresh checks it so that it does not start a
     * second load.
     */
    private boolean isNet = false;
    private boolean isNetFrist = true;
    private PullToRefreshGridView pGridview;
    private PinPaiAdapter adapter;
    private ListView listview;
    private RelativeLayout back_layout;
    private TextView pinpai_search, title;
    private UserManager userManager;
    /**
     * Total number of brands reported by the server, which stays empty until the first response.
     */
    private String totalCount = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinpai_fragment);
        initView();
        netpingpai(serverResources.getQueryBrand(), currentPage);
    }

    public void initView() {
        pinpai_search = (TextView) findViewById(R.id.pinpai_search);
        pinpai_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(PinPaiActivity.this, SearchPinPai.class);
                startActivity(intent);
            }
        });

        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setText(getResourcesString(R.string.brand));

        pGridview = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        pGridview.setMode(PullToRefreshBase.Mode.BOTH);
        // Set a listener to be invoked when the list should be refreshed.
        pGridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(PinPaiActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间" + label);
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Load the next page if there is one.
                if (currentPage != null && currentPage != "") {
                    // Example: with totalCount "40" there are (40 + 14) / 15 = 3 pages. From page
                    // 2 the index becomes 3 and page 3 is fetched, while from page 3 the index
                    // becomes 4 and the all-loaded toast is shown.
                    int index = Integer.valueOf(currentPage);
                    if (totalCount != null && totalCount != "") {
                        int totalNum = Integer.valueOf(totalCount);
                        index++;
                        if (index <= (totalNum + 14) / 15) {
                            netpingpai(serverResources.getQueryBrand(), "" + index);
                        } else {
                            pGridview.onRefreshComplete();
                            showToast(getResourcesString(R.string.loadingall));
                        }
                    } else {
                        // Without a total from the server, no further page is requested and the
                        // indicator just stops.
                        pGridview.onRefreshComplete();
                    }

                }
            }
        });
    }

    /**
     * 刷新
     */
    private void refresh() {
        // While a request is running, the pull ends at once instead of starting another load.
        if (isNet) {
            pGridview.onRefreshComplete();
        } else {
            isRefresh = true;
            // The page is reset before the call, and isRefresh makes the response clear the old
            // rows.
            currentPage = "1";
            netpingpai(serverResources.getQueryBrand(), currentPage);
        }
    }

    void netpingpai(String url, final String currentPage) {

        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("currentPage", currentPage);
        params.addQueryStringParameter("pageSize", "15");
        // Set before sending so that refresh can see the pending request, and the callbacks clear
        // it again.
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
                    totalCount = jsonObject.getString("totalCount");
                    Gson gson = new Gson();
                    List<BrandBeen> listone = gson.fromJson(jsonObject.getJSONArray("objList").toString(), new TypeToken<List<BrandBeen>>() {
                    }.getType());
                    if (list != null) {
                        if (isRefresh) {
                            list.clear();
                            isRefresh = false;
                        }
                        list.addAll(listone);
                    }
                    // The field changes only after the page has parsed, so a failed load-more
                    // leaves currentPage on the last good page and the next pull asks for the same
                    // index again.
                    PinPaiActivity.this.currentPage = currentPage;
                    if (pGridview != null) {
                        pGridview.onRefreshComplete();
                    }
                    // Cleared after every response, successful or not.
                    isNet = false;
                    // The adapter is created or refreshed only after a parsed response, so errors
                    // leave the grid as it was.
                    showGridView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    isNet = false;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A toast is shown and the indicator stopped; list and page number are left as
                // they were.
                Toast.makeText(x.app(), throwable.getMessage(), Toast.LENGTH_LONG).show();
                if (pGridview != null) {
                    pGridview.onRefreshComplete();
                }
                isNet = false;
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    void showGridView() {

        // The adapter is created on the first response and later receives the same list object
        // through refresh.
        if (adapter == null) {
            adapter = new PinPaiAdapter(this, list);
            pGridview.setAdapter(adapter);
        } else {
            adapter.refresh(list);
        }
    }
}
