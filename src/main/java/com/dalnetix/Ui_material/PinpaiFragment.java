/*
 * Shows the brand list as a pull-to-refresh grid, loading it in pages of 21 through an xUtils POST
 * to the query-brand address. Each response is JSON with a totalCount string and an objList array;
 * Gson turns objList into BrandBeen items that are added to list, and the grid adapter is created
 * on the first response and refreshed on later ones. Pulling down sets isRefresh and asks for page
 * 1, so the next successful response replaces list instead of adding to it; pulling up asks for
 * the page after currentPage while it stays within the page count worked out from totalCount. The
 * isNet flag is true while a request is running, and a pull-down during that time only closes the
 * indicator. Tapping the search header opens SearchPinPai.
 */
package com.dalnetix.Ui_material;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalnetix.R;
import com.dalnetix.adapter.PinPaiAdapter;
import com.dalnetix.app.BaseFragment;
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

/**
 * 品牌页面
 *
 */
public class PinpaiFragment extends BaseFragment implements View.OnClickListener{
    /**  fragment的初始化参数 */
    private static final String ARG_Name = "ARG_Name";
    /**
     * Bundle key for the category id passed to newInstance.
     */
    private static final String ARG_ClassId = "ARG_ClassId";
    /**
     * Bundle key for the item index passed to newInstance.
     */
    private static final String ARG_CurrentItemId = "ARG_CurrentItemId";

    private RelativeLayout pinpai_search;
    /**  pullto */
    private PullToRefreshGridView pGridview;
    private ListView listview;
    private PinPaiAdapter adapter;
    private UserManager userManager;
    /**
     * Backing list handed to PinPaiAdapter; it is cleared in place on refresh and appended to on
     * later pages, so the adapter and this field always share one list object.
     */
    private List<BrandBeen> list = new ArrayList<BrandBeen>();
    /**  当前页 */
    private String currentPage = "1";
    /** 标识是否刷新 */
    private boolean isRefresh = false;
    /**
     * True from the start of netpingpai until its success or error handler runs.
     */
    private boolean isNet = false;
    /**
     * Set to false on the first successful response.
     */
    private boolean isNetFrist = true;
    /**
     * Total item count from the last parsed response, kept as a string; empty until a response
     * arrives, and while it is empty pull-up only closes the indicator.
     */
    private String totalCount = "";

    /**
     * Builds the fragment and stores name, class id and item index in its arguments Bundle, so
     * they are kept when the system recreates it.
     */
    public static PinpaiFragment newInstance(String name, String classId, int currentItem) {
        PinpaiFragment fragment = new PinpaiFragment();
        Bundle args = new Bundle();
        args.putString(ARG_Name, name);
        args.putString(ARG_ClassId, classId);
        args.putInt(ARG_CurrentItemId, currentItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.pinpaifragment, container, false);
        return v;
    }

    @Override
    public void initView(View fragmentRootView) {
        pinpai_search = (RelativeLayout) fragmentRootView.findViewById(R.id.pinpai_search);
        pinpai_search.setOnClickListener(this);

        pGridview = (PullToRefreshGridView) fragmentRootView.findViewById(R.id.pull_refresh_grid);
        // BOTH turns on pull-down refresh and pull-up load-more.
        pGridview.setMode(PullToRefreshBase.Mode.BOTH);
        pGridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);   // 更新最新时间
                // 更新显示的label
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间" + label);
                refresh();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // 上拉加载更多
                if (currentPage != null && !currentPage.isEmpty()) {
                    // currentPage is only ever "1" or a page number set after a successful load; a
                    // non-numeric value would throw NumberFormatException here.
                    int current_page = Integer.valueOf(currentPage);
                    int total_page;
                    if(totalCount != null && !totalCount.isEmpty()){
                        total_page = Integer.valueOf(totalCount);
                        current_page++;
                        // Last page is totalCount / 21 + 1; with totalCount 50 that is 50 / 21 + 1
                        // = 3, so pages 2 and 3 are fetched and the next pull-up shows the
                        // loaded-all toast.
                        if (current_page <= (total_page / 21 + 1)) {
                            netpingpai(serverResources.getQueryBrand(), current_page + "");
                        } else {
                            pGridview.onRefreshComplete();
                            showToast(getResourcesString(R.string.loadingall));
                        }
                    } else {
                        pGridview.onRefreshComplete();
                    }
                }
            }
        });
        // First load asks for page "1" as soon as the views are ready.
        netpingpai(serverResources.getQueryBrand(), currentPage);

    }
    @Override
    public void initDataFromThread() {

    }
    private void refresh() {
        // A request already in flight is left alone; only the pull indicator is closed.
        if(isNet){
            pGridview.onRefreshComplete();
        }else{
            isRefresh = true;
            currentPage = "1";
            netpingpai(serverResources.getQueryBrand(), currentPage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pinpai_search:
                Intent intent = new Intent(getActivity(),SearchPinPai.class);
                startActivity(intent);
            break;
        }
    }
    /**
     * Posts the page request; the currentPage parameter shadows the field, which is only set to it
     * after a successful parse, so a failed page is asked for again on the next pull-up.
     */
    void netpingpai(String url, final String currentPage){
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("currentPage",currentPage);
        // Page size 21 must stay equal to the divisor in the pull-up page-count check.
        params.addQueryStringParameter("pageSize","21");
        // Cleared in both onSuccess and onError.
        isNet = true;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                showLog(s);
                if(isNetFrist){
                    isNetFrist = false;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing "totalCount" or "objList" key throws JSONException and goes to the
                    // catch, leaving list and isRefresh unchanged.
                    totalCount = jsonObject.getString("totalCount");
                    Gson gson = new Gson();
                    List<BrandBeen> listone = gson.fromJson(jsonObject.getJSONArray("objList").toString(), new TypeToken<List<BrandBeen>>() {
                    }.getType());

                    if(list != null){
                        // The reset flag is used up by the first response that parses, so only
                        // that page replaces the list.
                        if(isRefresh){
                            list.clear();
                            isRefresh = false;
                        }
                        list.addAll(listone);
                    }
                    // Moves the page cursor forward only now that the page's items are in list.
                    PinpaiFragment.this.currentPage = currentPage;
                    if(pGridview != null){
                        pGridview.onRefreshComplete();
                    }
                    isNet = false;
                    showGridView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(pGridview != null){
                        pGridview.onRefreshComplete();
                    }
                    // Uses the xUtils application context for the error toast.
                    Toast.makeText(x.app(),e.getMessage(),Toast.LENGTH_LONG).show();
                    isNet = false;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(x.app(),throwable.getMessage(),Toast.LENGTH_LONG).show();
                if(pGridview != null){
                    pGridview.onRefreshComplete();
                }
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
     * The first call creates the adapter over list and attaches it; later calls pass the same list
     * to the adapter's refresh method.
     */
    void showGridView(){
        if(adapter == null){
            adapter = new PinPaiAdapter(getActivity(),list);
            pGridview.setAdapter(adapter);
        }else{
            adapter.refresh(list);
        }
    }
}
