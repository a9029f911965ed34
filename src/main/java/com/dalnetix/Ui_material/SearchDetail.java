/*
 * Search results screen: it shows goods matching the title passed in the intent in a grid that can
 * be pulled both ways, and lets the user narrow them with three full-screen popups for sort order,
 * brand and price range. Every fetch goes through netAllGoods, which posts the current page, the
 * page size and the filters held in the state map, then appends the returned goods to lists and
 * rebuilds the brand list from the same response. A filter change resets currentPage to 1 and
 * clears lists before fetching, a pull-down refresh clears through isRefresh, and a pull-up
 * advances the page. The isNet flag marks a request in flight.
 */
package com.dalnetix.Ui_material;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDetail extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back_layout;

    private TextView search_condition_hot;
    private TextView search_condition_pinpai;
    private TextView search_condition_price;
    private TextView title;
    private NoScrollGridView search_goods_grid;
    /**
     * Read from the intent in init; shown as the screen title and sent as the "title" parameter on
     * every fetch.
     */
    private String searchTitle = "";
    private PopupWindow qujianpop;
    private PopupWindow reduPop;
    private PopupWindow brandPop;
    private EditText qujian_small;
    private EditText qujian_big;
    private TextView qujian_clear;
    private TextView qujian_ensure;


    private LinearLayout search_xiaoliang_up;
    private LinearLayout search_down;
    private LinearLayout search_xiaoliang_down;
    private LinearLayout search_new;
    private LinearLayout search_up;
    private TextView search_redu;
    private TextView price_up;
    private TextView price_down;
    private TextView sold_up;
    private TextView sold_down;
    private TextView new_goods;

    private LayoutInflater mInflater;
    private SearchGoodAdapter adapter;
    /**
     * The price bounds last confirmed in the price popup, with "" meaning unset; getParams sends
     * price parameters only when both are non-empty.
     */
    private String maxPrice = "";
    private String minPrice = "";

    private ListView allbrand_list;

    private SideBar sidrbar;
    private TextView dialog;
    private SortAdapter sortAdapter;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Brands flattened out of the latest response's brandNameList; cleared and refilled on each
     * successful response, so it only reflects the last page fetched.
     */
    private List<BrandNameBeen> listbrand = new ArrayList<BrandNameBeen>();
    /**
     * Sorted brand rows backing allbrand_list; a tap position in the brand popup indexes straight
     * into this list because the adapter is built over it.
     */
    private List<SortModel> SourceDateList = new ArrayList<SortModel>();
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    /**
     * Passed to every new SortAdapter; only its initial "" is assigned here.
     */
    private String brandname = "";
    private String brandId = "";
    /**
     * Goods accumulated across pages, shared by the grid adapter and the grid's item click
     * handler, so tap positions index into it.
     */
    private List<SearchGoodBeen> lists = new ArrayList<SearchGoodBeen>();
    /**
     * Page number sent as a string, starting at "1"; pull-up increments it and every filter change
     * or pull-down resets it to "1".
     */
    private String currentPage = "1";
    public PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Set by pull-down so that the next successful response clears lists before appending,
     * replacing the grid instead of extending it.
     */
    private boolean isRefresh = false;
    /**
     * True from the moment a request is queued until its response or error is handled; a pull-down
     * while it is true only ends the spinner.
     */
    private boolean isNet = false;
    private boolean isNetFrist = true;
    /**
     * Total item count from the last successful response, used by pull-up to find the last page;
     * it stays "" until the first response, and while it is empty pull-up only ends the spinner.
     */
    private String totalCount = "";
    private String category;
    public static final String searchCategory = "searchCategory";
    /**
     * Filter values read by getParams: key 1 holds the sort code, key 2 the brand id, keys 3 and 4
     * the minimum and maximum price.
     */
    private HashMap<Integer,String> state;
    //state为标记获取不同条件的标记
    private String sort = "1";
    /**
     * Created on the first fetch and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail);
        init();
        // The map must be created and filled by initstate before the first fetch, because
        // getParams calls equals on state.get(2) and would fail on a missing key.
        state = new HashMap<>();
        initstate();
        // Fetching before the popups exist works because Volley delivers the response on the main
        // thread after onCreate returns, by which time allbrand_list and pinyinComparator have
        // been set up.
        netAllGoods(serverResources.getAllGoodsNew());
        initpinpaipop();
        initredupop();
        initshaixuanpop();


        // Dismiss listeners are attached here, after the three init calls have created the popups;
        // the brand listener does nothing because a brand tap fetches before dismissing.
        brandPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        reduPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal of the sort popup refetches page 1 from scratch with whatever sort
                // code state holds, so choosing an option only needs to update state and dismiss.
                lists.clear();
                currentPage = "1";
                netAllGoods(serverResources.getAllGoodsNew());
            }
        });
        qujianpop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A price fetch runs only when at least one bound is set, and it forces sort code
                // "6"; clearing both bounds is handled by the confirm button instead.
                if (!minPrice.equals("") || !maxPrice.equals("")) {
                    lists.clear();
                    currentPage = "1";
                    state.put(1,"6");
                    netAllGoods(serverResources.getAllGoodsNew());
                }
            }
        });

    }



    void init() {
        searchTitle = getIntent().getStringExtra("searchTitle");
        mInflater = LayoutInflater.from(this);

        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        title.setText(searchTitle);
        search_condition_hot = (TextView) findViewById(R.id.search_condition_hot);
        search_condition_hot.setOnClickListener(this);
        search_condition_pinpai = (TextView) findViewById(R.id.search_condition_pinpai);
        search_condition_pinpai.setOnClickListener(this);
        search_condition_price = (TextView) findViewById(R.id.search_condition_price);
        search_condition_price.setOnClickListener(this);

        search_goods_grid = (NoScrollGridView) findViewById(R.id.search_goods_grid);
        search_goods_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchDetail.this, AuctionDetail_Activity.class);
                // The grid adapter is built over lists, so the tapped position picks the matching
                // good, whose id is passed on to the detail screen.
                intent.putExtra("id", lists.get(position).get_id());
                startActivity(intent);

            }
        });
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.mPullRefreshScrollView);
        // BOTH enables pull-down for refresh and pull-up for the next page.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = DateUtils.formatDateTime(SearchDetail.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy(true, false)
                        .setLastUpdatedLabel("最后更新     " + label);
                // While a request is running a second one is not queued; the spinner is just
                // closed.
                if (isNet) {
                    mPullRefreshScrollView.onRefreshComplete();
                } else {
                    isRefresh = true;
                    currentPage = "1";
                    netAllGoods(serverResources.getAllGoodsNew());
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (currentPage != null && currentPage != "") {
                    int index = Integer.valueOf(currentPage);
                    // Before the first response totalCount is empty, so no page can be computed
                    // and the pull only ends.
                    if (totalCount != null && totalCount != "") {
                        int totalPage = Integer.valueOf(totalCount);
                        index = index + 1;
                        // The last page is totalCount / 22 rounded up, e.g. totalCount 100 gives 5,
                        // so a pull from page 5 shows the loading-all toast instead of asking for
                        // page 6.
                        if (index <= (totalPage + 21) / 22) {
                            currentPage = "" + index;
                            netAllGoods(serverResources.getAllGoodsNew());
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.search_condition_hot:
                // Each popup drops below its filter label, shifted right by half the label's
                // declared layout width and 5 pixels down.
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
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // A POST whose form fields come from getParams; both callbacks end the spinner and clear
        // isNet.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (isNetFrist) {
                    isNetFrist = false;
                }

                try {
                    JSONObject jsonobj = new JSONObject(s);
                    // A missing "totalCount", "objList" or "brandNameList" key throws
                    // JSONException, which leaves lists untouched and shows the no-information
                    // toast.
                    totalCount = jsonobj.getString("totalCount");
                    Gson gson = new Gson();
                    List<SearchGoodBeen> list = gson.fromJson(
                            jsonobj.getJSONArray("objList").toString(), new TypeToken<List<SearchGoodBeen>>() {
                            }.getType());
                    // brandNameList is an array of arrays; each inner array is parsed and
                    // flattened into listbrand, which is rebuilt on every response.
                    JSONArray objList = jsonobj.getJSONArray("brandNameList");
                    listbrand.clear();
                    for (int i = 0; i < objList.length(); i++) {
                        JSONArray jsonArray = objList.getJSONArray(i);
                        List<BrandNameBeen> brandlist = gson.fromJson(
                                jsonArray.toString(), new TypeToken<List<BrandNameBeen>>() {
                                }.getType());
                        listbrand.addAll(brandlist);
                    }

                    SourceDateList = filledData(listbrand);
                    for (int i = 0; i < listbrand.size(); i++) {
                    }
                    // Sorting by pinyin before building the adapter lets the side bar's letter
                    // lookup and the tap positions agree with SourceDateList's order.
                    Collections.sort(SourceDateList, pinyinComparator);
                    sortAdapter = new SortAdapter(SearchDetail.this, SourceDateList, brandname);
                    allbrand_list.setAdapter(sortAdapter);

                    // Only a pull-down refresh clears here; filter changes have already cleared
                    // lists before fetching, and pull-up pages are appended.
                    if (lists != null && isRefresh) {
                        lists.clear();
                        isRefresh = false;
                    }
                    // New goods are appended, so page 2 follows page 1 in the grid; with a page
                    // size of 22 the grid grows by up to 22 items per pull.
                    lists.addAll(list);
                    mPullRefreshScrollView.onRefreshComplete();
                    isNet = false;
                    showGridView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mPullRefreshScrollView.onRefreshComplete();
                    isNet = false;
                    showToast("暂无相关信息");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error isRefresh is left set, so the next successful response still
                // clears the list before appending.
                mPullRefreshScrollView.onRefreshComplete();
                isNet = false;
                showToast("暂无相关信息");
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // The login type "1", "2" or "3" is sent as that number; any other value is sent
                // as 0.
                int typeNum = 0;
                if (userManager.getLoginCenter().getType().equals("1")) {
                    typeNum = 1;
                } else if (userManager.getLoginCenter().getType().equals("2")) {
                    typeNum = 2;
                } else if (userManager.getLoginCenter().getType().equals("3")) {
                    typeNum = 3;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("currentPage", currentPage);
                // The page size sent is 22, the divisor of the pull-up limit.
                params.put("pageSize", "22");
                params.put("sort", state.get(1));
                // Key 2 stays "" until a brand is tapped, so brandId is omitted and all brands are
                // searched.
                if (!state.get(2).equals("")){
                    params.put("brandId",state.get(2));
                    Log.e("网络",brandId);
                }
                // Keys 3 and 4 are written together with minPrice and maxPrice when the price is
                // confirmed, so both hold the same bounds; with only one bound filled, no price
                // parameter is sent.
                if (!maxPrice.equals("") && !minPrice.equals("")) {
                    params.put("minPrice", state.get(3));
                    params.put("maxPrice", state.get(4));
                }
                params.put("title", searchTitle);
                params.put("uToken", userManager.getLoginCenter().getToken());
                params.put("uuId", userManager.getLoginCenter().getId());
                params.put("type", "" + typeNum);
                return params;
            }
        };
        // Set after the request is built and before it is queued, so pull-down sees the request as
        // in flight right away.
        isNet = true;
        requestQueue.add(stringRequest);
    }

    void showGridView() {
        // The adapter is created on the first response only; later responses hand it the same
        // lists instance to redraw.
        if (adapter == null) {
            adapter = new SearchGoodAdapter(this, lists);
            search_goods_grid.setAdapter(adapter);
        } else {
            adapter.refresh(lists);
        }
    }

    void initshaixuanpop() {
        // Builds the price-range popup, whose confirm button stores the bounds in both the fields
        // and the state map.
        View view = mInflater.inflate(R.layout.qujiansearch, null);
        qujian_small = (EditText) view.findViewById(R.id.qujian_small);
        qujian_big = (EditText) view.findViewById(R.id.qujian_big);
        qujian_clear = (TextView) view.findViewById(R.id.qujian_clear);
        qujian_ensure = (TextView) view.findViewById(R.id.qujian_ensure);
        qujianpop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        qujianpop.setFocusable(true);// 设置PopupWindow可获得焦点
        qujianpop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        qujian_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only empties the inputs; the stored bounds stay as they were until the
                // confirm button is pressed.
                qujian_small.setText("");
                qujian_big.setText("");
            }
        });
        qujian_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether a price was already active is captured before the fields overwrite
                // maxPrice and minPrice, so confirming two empty inputs can tell a cleared filter
                // from one that was never set.
                boolean hadPrice = !maxPrice.equals("") || !minPrice.equals("");
                maxPrice = qujian_big.getText().toString();
                minPrice = qujian_small.getText().toString();
                state.put(3,minPrice);
                state.put(4,maxPrice);
                // Dismissing fires the qujianpop OnDismissListener, and that listener runs the
                // fetch when a price is set; clearing a previous price fetches here.
                qujianpop.dismiss();
                if (hadPrice && maxPrice.equals("") && minPrice.equals("")) {
                    lists.clear();
                    currentPage = "1";
                    state.put(1,"6");
                    netAllGoods(serverResources.getAllGoodsNew());
                }
            }
        });
    }

    /**
     * Builds the sort popup; each option stores its code in state key 1, colours its own label
     * with star_circle, turns the other five black and dismisses, and the dismiss listener then
     * fetches.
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


        reduPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        reduPop.setFocusable(true);// 设置PopupWindow可获得焦点
        reduPop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        search_redu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // search_redu sends code "1", search_up "3", search_down "2", search_xiaoliang_up
              // "5", search_xiaoliang_down "4" and search_new "6".
              state.put(1,"1");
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

                state.put(1,"3");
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
                state.put(1,"2");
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
                state.put(1,"5");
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
                state.put(1,"4");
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
                state.put(1,"6");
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
     * Builds the brand popup: a list of brands with a letter side bar for jumping, where tapping a
     * brand filters the goods by its id.
     */
    void initpinpaipop() {
        View view = mInflater.inflate(R.layout.brand_list_pop, null);

        allbrand_list = (ListView) view.findViewById(R.id.allbrand_list);
        dialog = (TextView) view.findViewById(R.id.dialog);
        sidrbar = (SideBar) view.findViewById(R.id.sidrbar);

        brandPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        brandPop.setFocusable(true);// 设置PopupWindow可获得焦点
        brandPop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // dialog is reassigned from the activity's own layout, so the side bar shows its letter
        // hint in that view and not in the one found in the popup.
        dialog = (TextView) findViewById(R.id.dialog);
        sidrbar.setTextView(dialog);
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (sortAdapter == null) {
                    return;
                }
                // The adapter returns the first row whose sort letter matches the touched letter,
                // or -1 when no brand starts with it, in which case the list stays where it is.
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    allbrand_list.setSelection(position);
                }

            }
        });
        allbrand_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because the adapter shows SourceDateList in order, the tapped position gives the
                // brand's id directly.
                brandId = SourceDateList.get(position).getId();
                lists.clear();
                currentPage = "1";
                // A brand pick resets the sort code to "6" but keeps any price bounds already in
                // state.
                state.put(1,"6");
                state.put(2,brandId);
                netAllGoods(serverResources.getAllGoodsNew());
                // The fetch is queued before dismissing; the brand popup's dismiss listener does
                // nothing, so only one request goes out.
                brandPop.dismiss();
            }
        });
    }

    /**
     * Turns brands into sortable rows carrying the name, the id as a string and a sort letter
     * taken from the first character of the name's pinyin, uppercased.
     */
    private List<SortModel> filledData(List<BrandNameBeen> date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date.get(i).getUserName());
            sortModel.setId("" + date.get(i).getId());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getUserName());
            // For example, a name whose pinyin begins with "b" gets "B", while one beginning with
            // a digit such as "3" fails the A-Z match below and gets "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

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
     * Must run before the first netAllGoods, since getParams reads keys 1 and 2; the initial sort
     * code is "1" and the brand and price filters start empty.
     */
    void initstate(){
        //初始化筛选条件
        //初始化排序方式
        state.put(1,"1");
        //初始化品牌id
        state.put(2,"");
        //初始化价格
        state.put(3,"");
        state.put(4,"");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseBitmapListener.cleanBitmapList();
        // Stopping the queue halts its dispatching so no further requests are sent once the screen
        // is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
