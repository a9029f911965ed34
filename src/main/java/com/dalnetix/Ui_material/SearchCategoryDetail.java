/*
 * Lists the goods of one category from the server in a paged grid and lets the user narrow the
 * list by sort order, brand and price range through three full-screen popups. Every query value
 * lives in the shared `state` map: key 1 is the sort code, 2 the brand id, 3 and 4 the minimum and
 * maximum price. netAllGoods turns that map into request parameters, appends the returned page to
 * `lists` and rebuilds the brand index from the same response. Each popup writes to `state`, then
 * usually clears `lists`, resets `currentPage` to "1" and calls netAllGoods again.
 */
package com.dalnetix.Ui_material;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnetix.CustomView.NoScrollGridView;
import com.dalnetix.CustomView.siderview.SideBar;
import com.dalnetix.R;
import com.dalnetix.Ui_modle.AuctionDetail_Activity;
import com.dalnetix.adapter.SearchGoodAdapter;
import com.dalnetix.adapter.SortAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.been.BrandNameBeen;
import com.dalnetix.been.SearchGoodBeen;
import com.dalnetix.been.SortModel;
import com.dalnetix.util.CharacterParser;
import com.dalnetix.util.PinyinComparator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity receives the title and category through the searchTitle and searchCategory extras,
 * and fetches twelve goods per page.
 */
public class SearchCategoryDetail extends BaseActivity implements View.OnClickListener {


    private RelativeLayout back_layout;
    private RelativeLayout refreshBack;
    private TextView title, search_condition_hot, search_condition_pinpai, search_condition_price;

    /**
     * Category value from the launching intent, sent as the "category" parameter with every
     * request.
     */
    private String category;
    private String searchtitle;
    private NoScrollGridView search_goods_grid;
    private LayoutInflater mInflater;
    private String maxPrice = "", minPrice = "";//最小价格和最大价格
    /**
     * Goods from every page loaded so far. The grid adapter is built on this list, and grid
     * positions index into it.
     */
    private List<SearchGoodBeen> lists = new ArrayList<>();
    /**
     * Intent extra keys that a caller uses to pass the screen title and the category to this
     * activity.
     */
    public static final String searchTitle = "searchTitle";
    public static final String searchCategory = "searchCategory";
    public PullToRefreshScrollView mPullRefreshScrollView;
    private SearchGoodAdapter adapter;
    /**
     * Page to request next, kept as a string. It is reset to "1" whenever a filter changes or the
     * user pulls down.
     */
    private String currentPage = "1";
    /**
     * Set by pull-down so that the next successful response replaces `lists` instead of appending
     * to it.
     */
    private boolean isRefresh = false;
    /**
     * True while a request is in flight. Pull-down checks it and only ends the refresh animation
     * instead of sending a second request.
     */
    private boolean isNet = false;
    private boolean isNetFrist = true;
    /**
     * Total item count from the last response. While it is still empty, pull-up cannot compute
     * whether more pages exist and stops.
     */
    private String totalCount = "";
    private String sort = "1";//排序

    /**
     * Image shown in place of the grid when the loaded list is empty.
     */
    private ImageView noOrder;

    //排序pop中的控件
    private PopupWindow reduPop;

    private TextView search_redu;
    private LinearLayout search_up;
    private TextView price_up;
    private LinearLayout search_down;
    private TextView price_down;
    private LinearLayout search_xiaoliang_up;
    private TextView sold_up;
    private LinearLayout search_xiaoliang_down;
    private TextView sold_down;
    private LinearLayout search_new;
    private TextView new_goods;

    //刷选popu中的控件
    private PopupWindow qujianpop;
    private EditText qujian_small;
    private EditText qujian_big;
    private TextView qujian_clear;
    private TextView qujian_ensure;

    //品牌名pop
    private PopupWindow brandPop;
    /**
     * Brands from the latest response, flattened from the nested arrays the server returns.
     */
    private List<BrandNameBeen> listbrand = new ArrayList<>();

    /**
     * Brands with their index letters, sorted for the brand popup. Positions in the brand list
     * index into this list.
     */
    private List<SortModel> SourceDateList = new ArrayList<>();

    private ListView allbrand_list;
    private TextView dialog;

    private SideBar sidrbar;
    private SortAdapter sortAdapter;
    private CharacterParser characterParser;

    private PinyinComparator pinyinComparator;

    /**
     * Passed to every SortAdapter built in netAllGoods.
     */
    private String brandname = "";
    /**
     * Id of the brand the user last picked. Also copied into state key 2.
     */
    private String brandId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail);
        init();
        // The map must exist and be filled by initstate before netAllGoods runs, because
        // netAllGoods reads keys 1 and 2 unconditionally.
        state = new HashMap<>();
        initstate();
        // The response handler uses allbrand_list and pinyinComparator, which initpinpaipop
        // creates just below. The handler runs only as a later callback, after onCreate has
        // finished.
        netAllGoods(serverResources.getAllGoodsNew());
        initpinpaipop();
        initredupop();
        initshaixuanpop();
        // Any dismissal of the sort popup reloads from page 1, including tapping outside without
        // picking an option. Each option only sets the sort code and then dismisses, so the reload
        // happens here.
        reduPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lists.clear();
                currentPage = "1";
                netAllGoods(serverResources.getAllGoodsNew());
            }
        });
        qujianpop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The filter popup reloads only when at least one price bound holds text. The sort
                // code is set to "6", the same code search_new sets. With only one bound filled,
                // netAllGoods still omits both price parameters.
                if (!minPrice.equals("") || !maxPrice.equals("")) {
                    lists.clear();
                    currentPage = "1";
                    state.put(1, "6");
                    netAllGoods(serverResources.getAllGoodsNew());
                }

            }
        });
    }

    void init() {
        mInflater = LayoutInflater.from(this);
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        // Both extras may be absent. The "" prefix makes a null title display as the text "null"
        // rather than failing.
        searchtitle = getIntent().getStringExtra(searchTitle);
        title.setText("" + searchtitle);
        category = getIntent().getStringExtra(searchCategory);
        noOrder = (ImageView) findViewById(R.id.noOrder);
        search_condition_hot = (TextView) findViewById(R.id.search_condition_hot);
        search_condition_hot.setOnClickListener(this);
        search_condition_pinpai = (TextView) findViewById(R.id.search_condition_pinpai);
        search_condition_pinpai.setOnClickListener(this);
        search_condition_price = (TextView) findViewById(R.id.search_condition_price);
        search_condition_price.setOnClickListener(this);
        refreshBack = (RelativeLayout) findViewById(R.id.refreshBack);
        search_goods_grid = (NoScrollGridView) findViewById(R.id.search_goods_grid);
        mPullRefreshScrollView = (PullToRefreshScrollView) this.findViewById(R.id.mPullRefreshScrollView);
        // BOTH enables pull-down to reload page 1 and pull-up to load the next page.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = DateUtils.formatDateTime(
                        SearchCategoryDetail.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新     " + label);
                // A pull-down during a running request is ignored, so two responses never race to
                // fill the list.
                if (isNet) {
                    mPullRefreshScrollView.onRefreshComplete();
                } else {
                    // The list is not cleared here. It stays visible until the new first page
                    // arrives and replaces it.
                    isRefresh = true;
                    currentPage = "1";
                    netAllGoods(serverResources.getAllGoodsNew());
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // The next page is requested only while the pages already fetched cover fewer
                // items than the total. For example, on page 2 with totalCount 30, 24 < 30, so
                // page 3 is requested. On page 3, 36 >= 30, so the spinner just stops.
                if (currentPage != null && currentPage != "") {
                    int pageNum = Integer.valueOf(currentPage);
                    if (totalCount != null && totalCount != "") {
                        int totalNum = Integer.valueOf(totalCount);
                        if (pageNum * 12 < totalNum) {
                            currentPage = "" + (pageNum + 1);
                            netAllGoods(serverResources.getAllGoodsNew());
                        } else {
                            mPullRefreshScrollView.onRefreshComplete();
                        }
                    } else {
                        mPullRefreshScrollView.onRefreshComplete();
                    }

                }
            }
        });
        search_goods_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchCategoryDetail.this, AuctionDetail_Activity.class);
                // Opens the detail screen for the tapped good, passing its id under the "id"
                // extra.
                intent.putExtra("id", lists.get(position).get_id());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.search_condition_hot:
                // Each popup drops down from its tab, offset right by half the tab's layout-param
                // width and down by 5 pixels.
                reduPop.showAsDropDown(search_condition_hot, search_condition_hot.getLayoutParams().width / 2, 5);
                break;
            case R.id.search_condition_pinpai:
                brandPop.showAsDropDown(search_condition_pinpai, search_condition_pinpai.getLayoutParams().width / 2, 5);
                break;
            case R.id.search_condition_price:
                qujianpop.showAsDropDown(search_condition_price, search_condition_price.getLayoutParams().width / 2, 5);
                break;
        }

    }

    void netAllGoods(String url) {
        String typeNum;
        // A missing user type is sent as "0".
        if (TextUtils.isEmpty(userManager.getLoginCenter().getType())) {
            typeNum = "0";
        } else {
            typeNum = userManager.getLoginCenter().getType();
        }

        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("currentPage", currentPage);
        params.addQueryStringParameter("pageSize", "12");
        // The sort code is always sent. The brand id is added only when state key 2 is non-empty,
        // so an empty string means all brands.
        params.addQueryStringParameter("sort", state.get(1));
        if (state.get(2).equals("")) {

        } else {
            params.addQueryStringParameter("brandId", state.get(2));
        }

        // The price range is only sent when both bounds are filled in
        if (!maxPrice.equals("") && !minPrice.equals("")) {
            // Values are read from state keys 3 and 4, which qujian_ensure fills from the same
            // text as minPrice and maxPrice.
            params.addQueryStringParameter("minPrice", state.get(3));
            params.addQueryStringParameter("maxPrice", state.get(4));
        }
        params.addQueryStringParameter("category", category);
        // Token and user id of the logged-in user accompany every request.
        params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());
        params.addQueryStringParameter("type", "" + typeNum);

        // Snapshot of the page this request asked for. The error paths compare it with currentPage
        // to tell whether another request has since moved the page, and only roll back when it has
        // not.
        final String requestPage = currentPage;
        // Cleared again on every success, parse failure or error path below. onCancelled leaves it
        // untouched.
        isNet = true;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (isNetFrist) {
                    isNetFrist = false;
                }
                try {
                    JSONObject jsonobj = new JSONObject(s);
                    // Kept as a string and parsed by the pull-up handler when it computes whether
                    // more pages exist.
                    totalCount = jsonobj.getString("totalCount");

                    Gson gson = new Gson();

                    List<SearchGoodBeen> list = gson.fromJson(jsonobj.getJSONArray("objList").toString(), new TypeToken<List<SearchGoodBeen>>() {
                    }.getType());

                    // brandNameList is an array of arrays. Each inner array is converted and
                    // appended, so the brand list ends up flat.
                    JSONArray objList = jsonobj.getJSONArray("brandNameList");

                    // The brand list is rebuilt from scratch on every response, so it always
                    // reflects the latest query.
                    if (listbrand != null) {
                        listbrand.clear();
                    }
                    for (int i = 0; i < objList.length(); i++) {
                        JSONArray jsonArray = objList.getJSONArray(i);
                        List<BrandNameBeen> brandlist = gson.fromJson(jsonArray.toString(), new TypeToken<List<BrandNameBeen>>() {
                        }.getType());
                        listbrand.addAll(brandlist);
                    }
                    // Converts the brands into SortModel entries with index letters, then sorts
                    // them. A new SortAdapter is built each time, so the popup shows the latest
                    // brands.
                    SourceDateList = filledData(listbrand);
                    for (int j = 0; j < listbrand.size(); j++) {
                    }

                    Collections.sort(SourceDateList, pinyinComparator);

                    sortAdapter = new SortAdapter(SearchCategoryDetail.this, SourceDateList, brandname);
                    allbrand_list.setAdapter(sortAdapter);

                    if (lists != null) {
                        // A pull-down response replaces the list. Other responses append, relying
                        // on the caller having cleared the list when starting over from page 1.
                        if (isRefresh) {
                            lists.clear();
                            isRefresh = false;
                        }
                        lists.addAll(list);
                    }
                    // When no goods remain, the grid and its refresh container are hidden and the
                    // empty image is shown.
                    if (lists.size() == 0) {
                        search_goods_grid.setVisibility(View.GONE);
                        refreshBack.setVisibility(View.GONE);
                        noOrder.setVisibility(View.VISIBLE);
                    } else {
                        search_goods_grid.setVisibility(View.VISIBLE);
                        refreshBack.setVisibility(View.VISIBLE);
                        noOrder.setVisibility(View.GONE);
                    }
                    mPullRefreshScrollView.onRefreshComplete();
                    isNet = false;

                    showGridView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rolls the page back to the number of pages already loaded, rounded up. For
                    // example, if loading page 3 fails with 24 goods loaded, (24 + 11) / 12 = 2,
                    // so the next pull-up asks for page 3 again. With nothing loaded, the result
                    // is 0, so max keeps it at 1.
                    if (requestPage.equals(currentPage)) {
                        currentPage = "" + Math.max(1, (lists.size() + 11) / 12);
                    }
                    isRefresh = false;
                    mPullRefreshScrollView.onRefreshComplete();
                    isNet = false;
                    showToast("服务器错误");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Same rollback as the parse-failure path: the page returns to the count already
                // loaded, and the in-flight flags are reset.
                if (requestPage.equals(currentPage)) {
                    currentPage = "" + Math.max(1, (lists.size() + 11) / 12);
                }
                isRefresh = false;
                mPullRefreshScrollView.onRefreshComplete();
                isNet = false;
                showToast("服务器错误");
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
     * The adapter is created on the first response and reused afterward, with refresh handing it
     * the current list.
     */
    void showGridView() {
        if (adapter == null) {
            adapter = new SearchGoodAdapter(this, lists);
            search_goods_grid.setAdapter(adapter);
        } else {
            adapter.refresh(lists);
        }
    }

    /**
     * Builds the full-screen price-range popup. Clear only empties the two boxes. Ensure commits
     * them and reloads through the dismiss listener in onCreate.
     */
    void initshaixuanpop() {
        View view = mInflater.inflate(R.layout.qujiansearch, null);
        qujian_small = (EditText) view.findViewById(R.id.qujian_small);
        qujian_big = (EditText) view.findViewById(R.id.qujian_big);
        qujian_clear = (TextView) view.findViewById(R.id.qujian_clear);
        qujian_ensure = (TextView) view.findViewById(R.id.qujian_ensure);

        qujianpop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        qujianpop.setFocusable(true);
        qujianpop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        qujian_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qujian_small.setText("");
                qujian_big.setText("");
            }
        });
        qujian_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be captured before the fields are overwritten. It records whether a price
                // filter was active, so clearing both boxes can still trigger a reload that drops
                // the filter.
                boolean hadPrice = !maxPrice.equals("") || !minPrice.equals("");
                maxPrice = qujian_big.getText().toString();
                minPrice = qujian_small.getText().toString();
                // The "" prefix stores the text as typed. No number check is made before it is
                // sent.
                state.put(3, "" + minPrice);
                state.put(4, "" + maxPrice);
                // Dismissing triggers the reload set up in onCreate when a price is set; clearing
                // a previous price reloads here.
                qujianpop.dismiss();
                if (hadPrice && maxPrice.equals("") && minPrice.equals("")) {
                    lists.clear();
                    currentPage = "1";
                    state.put(1, "6");
                    netAllGoods(serverResources.getAllGoodsNew());
                }
            }
        });

    }

    /**
     * Builds the sort popup. Each of its six options writes its code into state key 1, highlights
     * itself with star_circle, turns the other five black and dismisses. The reload comes from the
     * dismiss listener set in onCreate.
     */
    void initredupop() {
        View view = mInflater.inflate(R.layout.redusearch, null);
        search_redu = (TextView) view.findViewById(R.id.search_redu);
        search_up = (LinearLayout) view.findViewById(R.id.search_up);
        price_up = (TextView) view.findViewById(R.id.price_up);
        search_down = (LinearLayout) view.findViewById(R.id.search_down);
        price_down = (TextView) view.findViewById(R.id.price_down);
        search_xiaoliang_up = (LinearLayout) view.findViewById(R.id.search_xiaoliang_up);
        sold_up = (TextView) view.findViewById(R.id.sold_up);
        search_xiaoliang_down = (LinearLayout) view.findViewById(R.id.search_xiaoliang_down);
        sold_down = (TextView) view.findViewById(R.id.sold_down);
        search_new = (LinearLayout) view.findViewById(R.id.search_new);
        new_goods = (TextView) view.findViewById(R.id.new_goods);

        reduPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        reduPop.setFocusable(true);
        reduPop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        search_redu.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Code "1" is also the default that initstate sets.
                state.put(1, "1");
                search_redu.setTextColor(getResources().getColor(R.color.star_circle));
                price_up.setTextColor(getResources().getColor(R.color.black));
                price_down.setTextColor(getResources().getColor(R.color.black));
                sold_up.setTextColor(getResources().getColor(R.color.black));
                sold_down.setTextColor(getResources().getColor(R.color.black));
                new_goods.setTextColor(getResources().getColor(R.color.black));
                reduPop.dismiss();
            }
        });
        search_up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The price-up option sets code "3" and the price-down option below sets "2".
                state.put(1, "3");
                search_redu.setTextColor(getResources().getColor(R.color.black));
                price_up.setTextColor(getResources().getColor(R.color.star_circle));
                price_down.setTextColor(getResources().getColor(R.color.black));
                sold_up.setTextColor(getResources().getColor(R.color.black));
                sold_down.setTextColor(getResources().getColor(R.color.black));
                new_goods.setTextColor(getResources().getColor(R.color.black));
                reduPop.dismiss();
            }
        });
        search_down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                state.put(1, "2");
                search_redu.setTextColor(getResources().getColor(R.color.black));
                price_up.setTextColor(getResources().getColor(R.color.black));
                price_down.setTextColor(getResources().getColor(R.color.star_circle));
                sold_up.setTextColor(getResources().getColor(R.color.black));
                sold_down.setTextColor(getResources().getColor(R.color.black));
                new_goods.setTextColor(getResources().getColor(R.color.black));
                reduPop.dismiss();
            }
        });
        search_xiaoliang_up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sold-up option sets code "5" and the sold-down option below sets "4".
                state.put(1, "5");
                search_redu.setTextColor(getResources().getColor(R.color.black));
                price_up.setTextColor(getResources().getColor(R.color.black));
                price_down.setTextColor(getResources().getColor(R.color.black));
                sold_up.setTextColor(getResources().getColor(R.color.star_circle));
                sold_down.setTextColor(getResources().getColor(R.color.black));
                new_goods.setTextColor(getResources().getColor(R.color.black));
                reduPop.dismiss();
            }
        });
        search_xiaoliang_down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                state.put(1, "4");
                search_redu.setTextColor(getResources().getColor(R.color.black));
                price_up.setTextColor(getResources().getColor(R.color.black));
                price_down.setTextColor(getResources().getColor(R.color.black));
                sold_up.setTextColor(getResources().getColor(R.color.black));
                sold_down.setTextColor(getResources().getColor(R.color.star_circle));
                new_goods.setTextColor(getResources().getColor(R.color.black));
                reduPop.dismiss();
            }
        });
        search_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code "6" is the same one the brand and price filters set when they reload.
                state.put(1, "6");
                search_redu.setTextColor(getResources().getColor(R.color.black));
                price_up.setTextColor(getResources().getColor(R.color.black));
                price_down.setTextColor(getResources().getColor(R.color.black));
                sold_up.setTextColor(getResources().getColor(R.color.black));
                sold_down.setTextColor(getResources().getColor(R.color.black));
                new_goods.setTextColor(getResources().getColor(R.color.star_circle));
                reduPop.dismiss();
            }
        });

    }

    /**
     * Builds the brand popup: an alphabetical list with a letter sidebar. The list stays empty
     * until the first response installs a SortAdapter.
     */
    void initpinpaipop() {

        View view = mInflater.inflate(R.layout.brand_list_pop, null);

        allbrand_list = (ListView) view.findViewById(R.id.allbrand_list);
        dialog = (TextView) view.findViewById(R.id.dialog);
        sidrbar = (SideBar) view.findViewById(R.id.sidrbar);

        brandPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        brandPop.setFocusable(true);
        brandPop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        //设置右边字母
        sidrbar.setTextView(dialog);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();


        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {


            @Override
            public void onTouchingLetterChanged(String s) {
                dialog.setText(s);
                // Before the first response there is no adapter to search, so touching a letter
                // only updates the overlay.
                if (sortAdapter == null) {
                    return;
                }
                // Jumps to the first brand whose index letter matches. -1 means no brand has that
                // letter, and the list stays where it is.
                int posiotn = sortAdapter.getPositionForSection(s.charAt(0));
                if (posiotn != -1) {
                    allbrand_list.setSelection(posiotn);
                }
            }
        });
        allbrand_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("哈哈哈", SourceDateList.get(position).getName());
                // The position indexes into SourceDateList, the same sorted list given to the
                // SortAdapter, so the tapped row and the model match.
                brandId = SourceDateList.get(position).getId();
                lists.clear();
                currentPage = "1";
                // Picking a brand restarts from page 1 with sort code "6" and the brand id in
                // state key 2. This popup has no dismiss listener, so the reload is sent directly
                // here.
                state.put(1, "6");
                state.put(2, brandId);
                netAllGoods(serverResources.getAllGoodsNew());
                brandPop.dismiss();
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private List<SortModel> filledData(List<BrandNameBeen> date) {
        List<SortModel> mSortList = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date.get(i).getUserName());
            sortModel.setId("" + date.get(i).getId());
            //汉字转换成拼音
            String selling = characterParser.getSelling(date.get(i).getUserName());
            // Only the first pinyin character is used, upper-cased. For example, a pinyin starting
            // with "b" gives "B".
            String sortString = selling.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;
    }


    /**
     * Query values keyed by number: 1 sort code, 2 brand id, 3 minimum price, 4 maximum price.
     * Every value is a string, and empty means not set.
     */
    private HashMap<Integer, String> state;

    /**
     * Defaults: sort code "1", no brand, no price bounds.
     */
    void initstate() {
        state.put(1, "1");
        state.put(2, "");
        state.put(3, "");
        state.put(4, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics. It starts here and ends in onPause under the same
        // "product_list" name, so the two calls must stay paired.
        MobclickAgent.onPageStart("product_list");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("product_list");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls cleanBitmapList on the inherited releaseBitmapListener after the base teardown has
        // run.
        releaseBitmapListener.cleanBitmapList();
    }
}
