/*
 * Shows an image carousel of current auction items above two tabbed fragment pages, and reloads
 * the carousel from the server on every resume and every pull-down. starCircleAuction posts the
 * login token and id, parses the "now.objList" array into nowList, and initTopView turns each
 * entry into an ADImageList for the carousel or, when the list is empty, shows an animated
 * placeholder instead. MyOnPageChangeListener keeps the indicator dots and the price and name text
 * in step with the carousel page. Pull-up asks the shown tab for 10 more rows, while pull-down
 * resets both row counts and rebuilds the tab adapter.
 */
package com.dalnetix.app;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnetix.CustomView.MyViewPager;
import com.dalnetix.R;
import com.dalnetix.Ui_modle.AucKillDetailActivity;
import com.dalnetix.Ui_modle.ModleLiShiFragment;
import com.dalnetix.Ui_modle.ModleYuGaoFragment;
import com.dalnetix.ad.AutoScrollViewPager;
import com.dalnetix.ad.ImagePagerAdapter;
import com.dalnetix.adapter.ModleViewPagerAdapter;
import com.dalnetix.been.ADImageList;
import com.dalnetix.been.NowAction;
import com.dalnetix.util.PhoneUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ModleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Placeholder shown only when the server returns no current items; its background is the frame
     * animation held in ad.
     */
    private ImageView nothImg;
    private AutoScrollViewPager goodsImg;
    private ViewPager autoPager;
    /**
     * ad_con and imgRel both open the detail screen for the carousel item on screen.
     */
    private RelativeLayout message_yugao_rel, message_lishi_rel,ad_con;
    private TextView message_yugao_tv, message_lishi_tv, goods_name, goods_now_price, goods_market_price;
    private MyViewPager viewPager;
    /**
     * Order matters: index 0 is the forecast fragment and index 1 the history fragment, matching
     * currentPagerId and the header click ids.
     */
    private List<Fragment> listFragment = new ArrayList<>();
    private ModleViewPagerAdapter adapter;
    private View scroll_line1, scroll_line2;
    private ModleYuGaoFragment yuGaoFragment;
    private ModleLiShiFragment liShiFragment;
    public PullToRefreshScrollView mPullRefreshScrollView;
    private ImageView auctype;
    /**
     * Replaced as a whole by each successful request; carousel positions are mapped into it modulo
     * its size.
     */
    private List<NowAction> nowList = new ArrayList<>();
    /**
     * Built from nowList by initTopView, which appends, so every caller clears it before
     * requesting new data.
     */
    private List<ADImageList> imageList = new ArrayList<>();
    /**
     * One dot per imageList entry, rebuilt by showPoint each time the carousel is filled.
     */
    private List<ImageView> pointViews = new ArrayList<>();
    private LinearLayout pointLayout;
    /**
     * Row counts for the two tabs: each starts at 10 and each pull-up adds 10 to the shown tab's
     * count, so three pull-ups on tab 0 send 20, 30 and 40.
     */
    private int startNum = 10, startNum1 = 10,currentPagerId = 0;
    /**
     * Set when a pull gesture begins. In this class it is cleared when a starCircleAuction
     * request finishes, which also ends the refresh indicator.
     */
    public boolean refresh = false;
    private AnimationDrawable ad;
    private RunAnim runAnim;
    /**
     * A single instance, so initTopView can remove it before adding it and the carousel never
     * holds it twice after repeated reloads.
     */
    private MyOnPageChangeListener pageChangeListener = new MyOnPageChangeListener();
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .resetViewBeforeLoading(true).showImageOnLoading(R.drawable.icon_default)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false).build();
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Screen width in pixels, read in initTopView to size the carousel.
     */
    private int width;
    private RelativeLayout imgRel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modle);
        init();
        // Initialises the shared ImageLoader singleton with a default configuration built from
        // this activity.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        mImageLoader.init(config);

    }

    /**
     * Binds the views, shows the loading bar, creates both tab fragments and wires the tab and
     * pull-to-refresh listeners; the bar is dismissed later by the first request's callbacks.
     */
    void init() {
        //预告
        message_yugao_rel = (RelativeLayout) findViewById(R.id.message_personal_rel);
        message_yugao_rel.setOnClickListener(this);
        //下拉刷新
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.mPullRefreshScrollView);
        //图片
        nothImg = (ImageView) findViewById(R.id.nothImg);
        // The cast requires the layout to give nothImg an animation-list background; RunAnim
        // starts it when the list is empty.
        ad = (AnimationDrawable) nothImg.getBackground();
        //商品图片
        goodsImg = (AutoScrollViewPager) findViewById(R.id.goodsImg);
        ad_con= (RelativeLayout) findViewById(R.id.ad_con);
        imgRel=(RelativeLayout) findViewById(R.id.imgRel);
        imgRel.setOnClickListener(this);
        goods_name = (TextView) findViewById(R.id.goods_name);
        goods_now_price = (TextView) findViewById(R.id.goods_now_price);
        goods_market_price = (TextView) findViewById(R.id.goods_market_price);
        //点
        pointLayout = (LinearLayout) findViewById(R.id.home_point_ll);

        //历史
        message_lishi_rel = (RelativeLayout) findViewById(R.id.message_app_rel);
        message_lishi_rel.setOnClickListener(this);
        message_yugao_tv = (TextView) findViewById(R.id.message_personal_tv);
        message_lishi_tv = (TextView) findViewById(R.id.message_app_tv);
        scroll_line1 = findViewById(R.id.scroll_line1);
        scroll_line2 = findViewById(R.id.scroll_line2);
        viewPager = (MyViewPager) findViewById(R.id.viewPager);

        bar.showWithStatus("加载中...");
        runAnim = new RunAnim();
        //预告
        yuGaoFragment = new ModleYuGaoFragment();
        //历史
        liShiFragment = new ModleLiShiFragment();
        listFragment.add(yuGaoFragment);
        listFragment.add(liShiFragment);

        viewPager.setAdapter(new ModleViewPagerAdapter(getFragmentManager(),
                listFragment));
        viewPager.setCurrentItem(0);
        // Keeps the header text colour and the underline under the selected tab in step with
        // swipes as well as header taps.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPagerId = position;

                if (position == 0) {
                    //预告
                    setTextColor(message_yugao_tv);
                    scroll_line1.setVisibility(View.VISIBLE);
                    scroll_line2.setVisibility(View.INVISIBLE);
                }
                if (position == 1) {
                    //历史
                    setTextColor(message_lishi_tv);
                    scroll_line2.setVisibility(View.VISIBLE);
                    scroll_line1.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // BOTH enables the pull-down reload and the pull-up load-more gestures handled below.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Builds an abbreviated date-and-time label for the header's last-updated text.
                String label = DateUtils.formatDateTime(
                        ModleActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新     " + label);
                // Cleared first because initTopView appends to imageList rather than replacing it.
                imageList.clear();
                starCircleAuction();
                refresh = true;
                // Reset to 10 so the next pull-up on either tab asks for 20 rows.
                startNum = 10;
                startNum1 = 10;
                // Setting a new adapter returns the pager to page 0, so the shown tab is
                // remembered and restored; on tab 0 no page change is requested, so the underlines
                // are set directly.
                int shownItem = viewPager.getCurrentItem();
                viewPager.setAdapter(new ModleViewPagerAdapter(ModleActivity.this.getFragmentManager(),
                        listFragment));
                if(shownItem==1){
                    viewPager.setCurrentItem(1);
                }else{
                    scroll_line1.setVisibility(View.VISIBLE);
                    scroll_line2.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up only asks the visible fragment for more rows; the carousel is not
                // reloaded.
                refresh = true;
                if(viewPager.getCurrentItem()==0){
                    startNum += 10;
                    yuGaoFragment.futureStarCircleAuction(startNum);
                }else{
                    startNum1 += 10;
                    liShiFragment.historyStarCircleAuction(startNum1);
                }
            }
        });
    }

    /*广告的控件*/
    private void initTopView() {
        // Non-empty branch: sizes and shows the carousel, hides the placeholder and converts every
        // item into an image entry.
        if (nowList.size() > 0) {
            PhoneUtils phoneUtils=new PhoneUtils();
            width=phoneUtils.getScreenWidth(this);

           // The carousel is 24 px narrower than the screen and as tall as the screen is wide,
           // e.g. 1056 by 1080 on a 1080 px wide screen.
           RelativeLayout.LayoutParams imgLayoutParams=new RelativeLayout.LayoutParams(width-24,width);
            goodsImg.setLayoutParams(imgLayoutParams);
            imgRel.setVisibility(View.VISIBLE);
            goodsImg.removeOnPageChangeListener(pageChangeListener);
            goodsImg.addOnPageChangeListener(pageChangeListener);
            ad_con.setVisibility(View.VISIBLE);
            ad_con.setOnClickListener(this);
            nothImg.setVisibility(View.GONE);
            for (int i = 0; i < nowList.size(); i++) {
                ADImageList image = new ADImageList();
                image.setImageUrl(nowList.get(i).getImage1());
                // Items whose type contains "A" get action type "3", all others "2".
                if (nowList.get(i).getType().contains("A")) {
                    image.setActionType("3");
                } else {
                    image.setActionType("2");
                }
                image.setActionId(nowList.get(i).get_id());
                image.setUserId(nowList.get(i).getUserId());
                imageList.add(image);
            }
            initAdapter();

        } else {
            // Empty branch: with nothing to show, the loading bar is dismissed here because
            // initAdapter is never reached.
            if(bar.isShowing()){
                bar.dismiss();
            }
            imgRel.setVisibility(View.GONE);
            ad_con.setVisibility(View.GONE);
            nothImg.setVisibility(View.VISIBLE);
            // AsyncTask只能执行一次，每次新建
            runAnim = new RunAnim();
            runAnim.execute("");

        }

    }

    /**
     * Fills the looping carousel adapter and shows the first item's prices and name, since the
     * carousel starts on that item.
     */
    private void initAdapter() {
        //广告图的adapter
        goodsImg.setAdapter(new ImagePagerAdapter(ModleActivity.this, imageList, null)
                .setInfiniteLoop(true));
        goods_now_price.setText(nowList.get(0).getSellingPrice());
        goods_market_price.setText("市场价￥" + nowList.get(0).getStandardPrice());
        // setFlags replaces every paint flag, so anti-aliasing is set again together with the
        // strike-through on the market price.
        goods_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        goods_name.setText("#" + nowList.get(0).getUserName() + "#" + nowList.get(0).getTitle());
        // Auto-scroll every 3000 ms only when there are at least two images; a single image stays
        // still.
        if (imageList.size() > 1) {
            // 开始广告自动轮播
            goodsImg.startAutoScroll();
            goodsImg.setInterval(3000);
        } else {
            goodsImg.stopAutoScroll();
        }
        showPoint();
        if (bar.isShowing()) {
            bar.dismiss();
        }
    }
    /*添加点*/
    private void showPoint() {
        // Old dots are removed so the count always equals imageList's size, which
        // MyOnPageChangeListener checks before using them.
        pointLayout.removeAllViews();
        pointViews.clear();
        LinearLayout.LayoutParams margin = null;
        for (int i = 0; i < imageList.size(); i++) {
            ImageView pointView = new ImageView(ModleActivity.this);
            // Dot ids run from 0 to the image count minus one.
            pointView.setId(i);
            margin = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            margin.rightMargin = 24;
            pointView.setBackgroundResource(R.drawable.model_ad_n);
            pointLayout.addView(pointView, margin);
            pointViews.add(pointView);
        }
        if (pointViews.size() > 0) {
            // The first dot starts selected, matching the carousel's first page.
            pointViews.get(0).setBackgroundResource(R.drawable.model_ad_s);

        }
    }

    //获取当前拍卖
    void starCircleAuction() {
        // Sends the login token and id. On success nowList is replaced with now.objList. A
        // malformed body is caught and printed, and nowList keeps its previous contents.
        RequestParams params = new RequestParams(serverResources.getStarCircleAuction());
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject nowObj = object.getJSONObject("now");
                    nowList = (new Gson().fromJson(nowObj.getJSONArray("objList").toString(),
                            new TypeToken<List<NowAction>>() {
                            }.getType()));
                    initTopView();
                    // On success the refresh indicator is completed here, after the carousel has
                    // been rebuilt.
                    if (refresh) {
                        refresh = false;
                        mPullRefreshScrollView.onRefreshComplete();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success or error, so the loading bar and a pending refresh
                // indicator are cleared even when the request fails; after a success refresh is
                // already false, so the indicator is completed only once.
                if (bar.isShowing()) {
                    bar.dismiss();
                }
                if (refresh) {
                    refresh = false;
                    mPullRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Header taps jump to a tab without animation; the page listener then updates the colours.
     * Both carousel areas open the detail screen of the item on the page on screen.
     */
    @Override
    public void onClick(View v) {
        // The carousel position can exceed the item count, so it is reduced modulo nowList's size;
        // with 3 items, position 7 opens item 1.
        switch (v.getId()) {

            case R.id.message_personal_rel:
                //预告
                viewPager.choose(0);
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.message_app_rel:
                //历史
                viewPager.choose(1);
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.ad_con:
                //详情
                MobclickAgent.onEvent(this, "welfare_details");
                startActivity(new Intent(this, AucKillDetailActivity.class).putExtra("id", nowList.get(goodsImg.getCurrentItem() % nowList.size()).get_id()).putExtra("type", nowList.get(goodsImg.getCurrentItem() % nowList.size()).getType()).putExtra("starId", nowList.get(goodsImg.getCurrentItem() % nowList.size()).getUserId()));
                break;
            case R.id.imgRel:
                //详情
                MobclickAgent.onEvent(this, "welfare_details");
                startActivity(new Intent(this, AucKillDetailActivity.class).putExtra("id", nowList.get(goodsImg.getCurrentItem() % nowList.size()).get_id()).putExtra("type", nowList.get(goodsImg.getCurrentItem() % nowList.size()).getType()).putExtra("starId", nowList.get(goodsImg.getCurrentItem() % nowList.size()).getUserId()));
                break;
            default:
                break;
        }
    }

    /**
     * Does no background work; onPostExecute runs on the UI thread and, if the placeholder
     * animation is not already running, stops and starts it so it plays from its first frame.
     */
    class RunAnim extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            if (!ad.isRunning()) {
                ad.stop();
                ad.start();
            }
        }
    }
    /**
     * Resets both tab labels to the unselected colour, then colours the given label as selected.
     */
    void setTextColor(TextView view) {
        message_yugao_tv.setTextColor(Color.parseColor("#464646"));
        message_lishi_tv.setTextColor(Color.parseColor("#464646"));
        view.setTextColor(Color.parseColor("#4D47D8"));
    }

    /**
     * viewpager点的变化
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Dots are updated only when their count matches the images, so a rebuild in progress
            // cannot cause an index error.
            if (imageList != null && imageList.size() > 0 && pointViews.size() == imageList.size()) {

                // Maps the looping position onto an image, e.g. position 5 with 3 images selects
                // dot 2.
                int selectPos = position % imageList.size();
                for (int i = 0; i < imageList.size(); i++) {
                    if (i == selectPos) {
                        pointViews.get(selectPos).setBackgroundResource(R.drawable.model_ad_s);
                    } else {
                        pointViews.get(i).setBackgroundResource(R.drawable.model_ad_n);
                    }
                }
            }
            // Avoids a division by zero when there are no items.
            if (nowList.size() == 0) {
                return;
            }
            int selectPos = position % nowList.size();
            goods_now_price.setText(nowList.get(selectPos).getSellingPrice());
            goods_market_price.setText("市场价￥" + nowList.get(selectPos).getStandardPrice());
            goods_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            goods_name.setText("#" + nowList.get(selectPos).getUserName() + "#" + nowList.get(selectPos).getTitle());

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Reloads the carousel every time the screen returns to the foreground, clearing imageList
     * first because initTopView appends.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing, which onPause ends with the same page name.
        MobclickAgent.onPageStart("welfare");// 统计页面
        imageList.clear();
        starCircleAuction();
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("welfare");/**设置统计时间*/
    }

}
