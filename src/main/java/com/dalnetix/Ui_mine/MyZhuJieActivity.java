/*
 * Shows the signed-in user's reservation orders in a pull-to-refresh list, ten per page. Each page
 * is fetched by POST, parsed into RentBeen rows that collect in lists, and drawn through
 * MyRentAdapter. Every onResume clears the rows and reloads page 1. Pulling down reloads page 1
 * and replaces the rows, while pulling up requests the next page and appends it. The fields
 * currentPage, totalCount, isRefresh and isNet carry paging state between these listeners and the
 * network callback. For users whose login type is "2", a cart count is also fetched and shown as a
 * badge on the count view through mHandler.
 */
package com.dalnetix.Ui_mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.CustomView.BadgeView;
import com.dalnetix.R;
import com.dalnetix.adapter.MyRentAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.MainActivity;
import com.dalnetix.been.RentBeen;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyZhuJieActivity extends BaseActivity
{
    private RelativeLayout back_layout;
    private TextView title;
    private TextView count;
    private RelativeLayout function_layout;
    private ImageView function_img;
    private PullToRefreshListView rent_listview;
    private MyRentAdapter adapter;
    private ListView listview;
    /**
     * Rows shown by the adapter, which is given this same list; pages append here, and onResume or
     * a pull-down response empties it first.
     */
    private List<RentBeen> lists = new ArrayList<>();
    private BadgeView badgeView;
    /**
     * Last cart count from the server, kept as text; showBadgeView parses it as an integer, so it
     * must hold digits.
     */
    private String cartNum = "0";
    private ImageView noOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myzhujie);
        initView();
    }

    /**
     * Hands the cart count to the UI: the network callback stores cartNum and sends message 0, and
     * this handler, built on the thread that creates the activity, updates the badge there. Other
     * message codes are ignored.
     */
    Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    showBadgeView(cartNum);
                    break;

                default:
                    break;
            }
            ;
        }

        ;
    };

    void initView()
    {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Going back always starts MainActivity and finishes this screen; onKeyDown does
                // the same for the hardware back key.
                startActivity(new Intent(MyZhuJieActivity.this, MainActivity.class));
                finish();
            }
        });
        title = (TextView)findViewById(R.id.title);
        title.setText(getResourcesString(R.string.myrent));
        count = (TextView)findViewById(R.id.count);
        badgeView = new BadgeView(this, count, 35);
        function_img = (ImageView)findViewById(R.id.function_img);
        noOrder = (ImageView)findViewById(R.id.noOrder);
        function_layout = (RelativeLayout)findViewById(R.id.function_layout);
        function_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the cart screen with type "2", the same value onResume checks on the login
                // type before loading the cart count.
                Intent intent = new Intent(MyZhuJieActivity.this,MyShopingCarActivity.class).putExtra("type","2");
                startActivity(intent);
            }
        });
        rent_listview = (PullToRefreshListView)findViewById(R.id.rent_listview);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page;
        // the two callbacks below handle each.
        rent_listview.setMode(PullToRefreshBase.Mode.BOTH);
        rent_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase)
            {
                String label = DateUtils.formatDateTime(MyZhuJieActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Stamps the header with the current date and time before reloading, so the next
                // pull shows when the list was last refreshed.
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间" + label);
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase)
            {
                // The page limit is totalCount / 10 + 1 with integer division. For totalCount "25"
                // the limit is 3, so from currentPage "3" the incremented index 4 exceeds it and
                // the toast shows instead of a request.
                if (currentPage != null && !currentPage.isEmpty())
                {
                    int index = Integer.valueOf(currentPage);
                    if (totalCount != null && !totalCount.isEmpty())
                    {
                        int totalPage = Integer.valueOf(totalCount);
                        if (++index <= totalPage / 10 + 1)
                        {
                            // currentPage advances only when a request is actually sent.
                            currentPage = index + "";
                            netRent(serverResources.getMyReserveOrder());
                        } else
                        {
                            rent_listview.onRefreshComplete();
                            showToast("已经加载全部");
                        }
                    } else
                    {
                        // Until a response has stored totalCount there is no page limit to compare
                        // against, so the pull just ends.
                        rent_listview.onRefreshComplete();
                    }
                }
            }
        });
    }

    /**
     * Paging state is shared by the listeners in initView, refresh, onResume and the netRent
     * callback. Both counters are strings converted with Integer.valueOf when compared, and
     * totalCount stays empty until the first response arrives.
     */
    private String currentPage = "1";
    /**
     * Set by refresh so the next successful response replaces the rows instead of appending them;
     * cleared once that happens.
     */
    private boolean isRefresh = false;
    /**
     * True while a netRent request is outstanding; refresh reads it to end a pull-down without
     * starting a second load.
     */
    private boolean isNet = false;
    private boolean isNetFrist = true;
    private String totalCount = "";

    //加载网络数据
    private void netRent(String url)
    {
        RequestParams params = new RequestParams(url);
        // The fixed page size of 10 matches the divisor in the pull-up page limit.
        params.addQueryStringParameter("currentPage",currentPage);
        params.addQueryStringParameter("pageSize","10");
        params.addQueryStringParameter("userId", userManager.getLoginCenter().getId());
        params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());
        // isNet is reset on success, on a parse exception and on error.
        isNet = true;
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws if "result" is absent or not a number, which jumps to the
                    // catch and leaves the rows unchanged.
                    jsonObject.getInt("result");
                    // Stored for the page limit used by the next pull-up.
                    totalCount = jsonObject.getString("totalCount");
                    Gson gson = new Gson();
                    List<RentBeen> list = gson.fromJson(jsonObject.getJSONArray("objList").toString(), new TypeToken<List<RentBeen>>()
                    {
                    }.getType());
                    // Shown only when the list will hold no rows: an empty page that a pull-down
                    // loads, or that arrives while the list is still empty.
                    if (list.size() == 0 && (isRefresh || lists.isEmpty()))
                    {
                        noOrder.setVisibility(View.VISIBLE);
                    } else
                    {
                        noOrder.setVisibility(View.GONE);
                    }
                    if (list != null)
                    {
                        // A pull-down response replaces the rows; any other response appends to
                        // them.
                        if (isRefresh)
                        {
                            lists.clear();
                            isRefresh = false;
                        }
                        lists.addAll(list);
                        if (rent_listview != null)
                        {
                            // Ends the spinner for whichever pull started this request.
                            rent_listview.onRefreshComplete();
                        }
                        isNet = false;
                        showListView();
                    }
                }
                catch (Exception e)
                {
                    // A malformed response leaves the rows and the empty-state image as they were,
                    // but clears isNet so the next pull can load.
                    e.printStackTrace();
                    isNet = false;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                isNet = false;
            }

            @Override
            public void onCancelled(CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {

            }

        });
    }

    //查询预订购物车数量
    private void queryReserveCartNum()
    {
        RequestParams params = new RequestParams(serverResources.queryReserveCartNum());
        params.addQueryStringParameter("userId", userManager.getLoginCenter().getId());
        params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String s)
            {
                try
                {
                    JSONObject object = new JSONObject(s);
                    // The count is taken only when result is "0"; any other result leaves the
                    // previous badge in place.
                    if (object.getString("result").equals("0"))
                    {
                        cartNum = object.getString("num");
                        // The badge is changed through mHandler rather than directly in this
                        // callback.
                        mHandler.sendEmptyMessage(0);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b)
            {

            }

            @Override
            public void onCancelled(CancelledException e)
            {

            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    /**
     * Hides the badge for zero or negative counts, shows 1 to 9 as the number and caps larger
     * counts at "9+", so "12" gives "9+" and "3" gives "3". Integer.parseInt throws
     * NumberFormatException on non-numeric text, and nothing here catches it.
     */
    public void showBadgeView(String count)
    {
        int count_int = Integer.parseInt(count);
        if (count_int > 0)
        {
            String badgeText;
            if (count_int >= 10)
            {
                badgeText = "9+";
            }
            else
            {
                badgeText = String.valueOf(count_int);
            }
            badgeView.setText(badgeText);
            badgeView.show();
        }
        else
        {
            badgeView.hide();
        }
    }

    void showListView()
    {
        // The adapter is created once over lists; later calls hand the same list to refresh.
        if (adapter == null)
        {
            adapter = new MyRentAdapter(this, lists);
            rent_listview.setAdapter(adapter);
        } else
        {
            adapter.refresh(lists);
        }
    }

    //友盟统计页面
    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("user_Sponsored");
        // Each return to this screen discards the loaded pages and starts again from page 1.
        // isRefresh is not set here, so the response appends to the emptied list.
        lists.clear();
        currentPage = "1";
        netRent(serverResources.getMyReserveOrder());
        // Only login type "2" gets the cart icon and the badge count; other users keep the
        // layout's image and no count is fetched.
        if (userManager.getLoginCenter().getType().equals("2"))
        {
            function_img.setBackgroundResource(R.drawable.icon_shopping_g);
            queryReserveCartNum();
        }
    }

    //友盟统计页面
    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("user_Sponsored");
    }

    private void refresh()
    {
        // A pull-down during a running load only closes the spinner, and the rows come from the
        // response already in flight.
        if (isNet)
        {
            rent_listview.onRefreshComplete();
        } else
        {
            isRefresh = true;
            currentPage = "1";
            netRent(serverResources.getMyReserveOrder());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key opens MainActivity and finishes, like the back button; every other key
        // falls through to the default handling.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
