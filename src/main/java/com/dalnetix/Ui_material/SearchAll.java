/*
 * Search entry screen that lists all goods in a pull-to-refresh grid, loading pages of 18 through
 * an xUtils POST that carries the logged-in user's token, id and type. Typing a query and tapping
 * search opens SearchDetail with the trimmed text; tapping a grid item opens
 * AuctionDetail_Activity with that item's id. Responses carry totalCount and an objList array that
 * Gson turns into SearchGoodBeen items added to lists. A pull-down marks isRefresh and asks for
 * page 1 so the next good response replaces lists, while a pull-up asks for the next page until
 * the count worked out from totalCount is reached. The isNet flag blocks a second refresh while a
 * request is running.
 */
package com.dalnetix.Ui_material;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dalnetix.CustomView.NoScrollGridView;
import com.dalnetix.R;
import com.dalnetix.Ui_modle.AuctionDetail_Activity;
import com.dalnetix.adapter.SearchGoodAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.been.SearchGoodBeen;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Activity that lists all goods and sends text searches on to SearchDetail.
 */
public class SearchAll extends BaseActivity {

    private EditText search_ed;
    private RelativeLayout search_img,search_back;
    private NoScrollGridView search_goods_grid;
    private SearchGoodAdapter adapter;
    /** 上拉下拉刷新的scroll */
    public PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Backing list for SearchGoodAdapter; grid positions index straight into it when an item is
     * clicked.
     */
    private List<SearchGoodBeen> lists = new ArrayList<SearchGoodBeen>();
    /**
     * Last query read from the search box.
     */
    String searchstring;
    /**
     * 当前请求页数
     */
    private String currentPage = "1";
    /**
     * 刷新或者加载更多的  状态
     */
    private boolean isRefresh = false;
    /**
     * True while netAll's request is running; cleared in both result handlers.
     */
    private boolean isNet = false;
    /**
     * Cleared on the first response that arrives.
     */
    private boolean isNetFrist = true;
    /**
     *总条数
     */
    private String totalCount = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchall);
        init();
        // Loads page "1" as soon as the views are bound.
        netAll(serverResources.getAllGoodsNew(),currentPage);
    }
    void init(){
        search_back = (RelativeLayout) findViewById(R.id.search_back);

        search_ed = (EditText) findViewById(R.id.search_ed);
        search_img = (RelativeLayout) findViewById(R.id.search_img);
        search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means a query of only spaces counts as empty and shows the toast
                // instead of opening SearchDetail.
                searchstring = "" + search_ed.getText().toString().trim();
                if (!searchstring.equals("")) {
                    Intent intent = new Intent(SearchAll.this, SearchDetail.class);
                    intent.putExtra("searchTitle",searchstring);
                    startActivity(intent);
                } else {
                    showToast("您的搜索内容为空，星星无法帮您找到");
                }
            }
        });
        search_goods_grid = (NoScrollGridView) findViewById(R.id.search_goods_grid);
        search_goods_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(SearchAll.this, AuctionDetail_Activity.class);
                // Works because the adapter was built over lists, so the clicked position points
                // to the same item.
                intent.putExtra("id", lists.get(position).get_id());
                startActivity(intent);
            }
        });
        /**
         * 刷新和加载更多
         */
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.mPullRefreshScrollView);
        // BOTH turns on pull-down refresh and pull-up load-more.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = DateUtils.formatDateTime(SearchAll.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新显示的label
                refreshView.getLoadingLayoutProxy(true, false)
                        .setLastUpdatedLabel("最后更新     "+label);
                refresh();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 上拉加载更多
                if (currentPage != null && !currentPage.isEmpty()) {
                    int current_page = Integer.valueOf(currentPage);
                    int total_page;
                    if(totalCount != null && !totalCount.isEmpty()){
                        total_page = Integer.valueOf(totalCount);
                        current_page++;
                        // Last page is totalCount / 18 + 1; with totalCount 40 that is 40 / 18 + 1
                        // = 3, so a pull-up from page 3 closes the indicator and shows the
                        // loaded-all toast.
                        if (current_page <= (total_page / 18 + 1)) {
                            netAll(serverResources.getAllGoodsNew(), current_page + "");
                        } else {
                            mPullRefreshScrollView.onRefreshComplete();
                            showToast(getResourcesString(R.string.loadingall));
                        }
                    } else {
                        mPullRefreshScrollView.onRefreshComplete();
                    }
                }
            }
        });
    }
    /** 所有商品 搜索接口 */
    void netAll(String url,final String pageNum){
        // The login type strings "1", "2" and "3" map to the same numbers; any other value sends
        // type 0.
        int typeNum;
        if(userManager.getLoginCenter().getType().equals("1")){
            typeNum = 1;
        }else if(userManager.getLoginCenter().getType().equals("2")){
            typeNum = 2;
        }else if(userManager.getLoginCenter().getType().equals("3")){
            typeNum = 3;
        }else{
            typeNum = 0;
        }
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("currentPage",pageNum);
        // Page size 18 must stay equal to the divisor in the pull-up page-count check.
        params.addQueryStringParameter("pageSize","18");
        params.addQueryStringParameter("sort","1");
        params.addQueryStringParameter("category","");
        params.addQueryStringParameter("uToken",userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("userId",userManager.getLoginCenter().getId());
        // uuId gets the same user id as userId.
        params.addQueryStringParameter("uuId",userManager.getLoginCenter().getId());
        params.addQueryStringParameter("type",typeNum+"");

        isNet = true;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if(isNetFrist){
                    isNetFrist = false;
                }
                try {
                    JSONObject jsonobj = new JSONObject(s);
                    totalCount = jsonobj.getString("totalCount");

                    Gson gson = new Gson();
                    List<SearchGoodBeen> list = gson.fromJson(jsonobj.getJSONArray("objList").toString(), new TypeToken<List<SearchGoodBeen>>() {
                    }.getType());
                    if(list != null){
                        // A pending refresh clears lists just before the first page is added, so
                        // the grid never shows an empty list in between.
                        if(isRefresh){
                            lists.clear();
                            isRefresh = false;
                        }
                        lists.addAll(list);
                    }
                    // The pull indicator is closed after the response parses, or in the error
                    // handling below.
                    mPullRefreshScrollView.onRefreshComplete();
                    // The page cursor moves only after a successful parse, so a failed page is
                    // asked for again on the next pull-up.
                    currentPage = pageNum;
                    isNet = false;
                    showGridView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mPullRefreshScrollView.onRefreshComplete();
                    // Clearing the reset flag on failure stops a later load-more response from
                    // wiping lists.
                    isRefresh = false;
                    isNet = false;
                    showToast("服务器错误，请稍后重试~");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (throwable instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) throwable;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
                // Every error, HTTP or not, shows the same server-error toast.
                Toast.makeText(x.app(),"服务器错误，请稍后重试~",Toast.LENGTH_LONG).show();
                mPullRefreshScrollView.onRefreshComplete();
                // As in the parse failure path, the pending reset is dropped and the busy flag is
                // released.
                isRefresh = false;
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
    /**
     * Requests page 1 and sets isRefresh, so the next successful response replaces lists instead
     * of appending.
     */
    private void refresh() {
        // While a request is in flight the pull-down only closes its indicator.
        if(isNet){
            mPullRefreshScrollView.onRefreshComplete();
        }else{
            isRefresh = true;
            netAll(serverResources.getAllGoodsNew(), "1");
        }
    }
    /**
     * The first call creates the adapter over lists and attaches it to the grid; later calls pass
     * the same list to the adapter's refresh method.
     */
    void showGridView(){
        if(adapter == null){
            adapter = new SearchGoodAdapter(this,lists);
            search_goods_grid.setAdapter(adapter);
        }else{
            adapter.refresh(lists);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown and asks releaseBitmapListener to clean its bitmap
        // list.
        releaseBitmapListener.cleanBitmapList();
    }

}
