/*
 * Shows a profile page for either a star or a brand, chosen by the intent's type extra. The page
 * has a header (name, intro, avatar, background, follow toggle) and two tabs hosted as fragments
 * in one container. netWork starts the load: for a star it fetches profile info and a post list,
 * and for a brand it fetches brand info. The success callbacks then add the tab fragments and fill
 * the header through initInfo. Tab clicks record the active tab in currentNum and swap which
 * fragment is visible, and pull-to-refresh uses currentNum, type and the growing page sizes in
 * startNum and startNum1 to pick the request to send.
 */
package com.dalnetix.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalnetix.R;
import com.dalnetix.Ui_material.BrandIntroDetailActivity;
import com.dalnetix.ad.AutoScrollViewPager;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.LoginActivity;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.ADImageList;
import com.dalnetix.been.CircleAllStarBeen;
import com.dalnetix.been.SecondBrandEntity;
import com.dalnetix.been.StarInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 明星(品牌)主页
 */

public class StarHomePageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn, rightBtn;

    //商品btn  动态btn
    private TextView goodsBtn, circleBtn;


    /**
     * Underline shown under the first tab. setLine makes exactly one of line1 and line2 visible,
     * and it is the only place that switches them.
     */
    TextView line1;
    private TextView line2;

    /**
     * Link to the full intro. initInfo makes it visible only when the laid-out intro text ends in
     * an ellipsis.
     */
    private TextView allTxt;

    private ImageView star_icon;

    private RelativeLayout star_Lin;

    //明星名称，介绍
    private TextView star_name, star_intr;

    private ImageView star_backImg;

    private ImageView none;

    private TextView focus;

    private TextView title, right_text;

    /**
     * initView sets this view to Mode.BOTH, so it fires both the pull-down and the pull-up
     * callbacks. Each refresh path ends by calling onRefreshComplete, either directly or through
     * complete(), to stop the spinner.
     */
    public PullToRefreshScrollView mPullRefreshScrollView;


    /**
     * fragment1 is the first tab for type 1 and type 2, and fragment3 is the first tab for type 3.
     * fragment2 is always the second tab. All three are created in initView before netWork,
     * because the network callbacks add these exact instances.
     */
    private GoodsFragment fragment1;
    private CircleFragment fragment2;
    private BrandFragment fragment3;

    /**
     * Ad images for the pager. AdImageListCallback replaces the list wholesale, and its size
     * decides how many dots showPoint builds.
     */
    private List<ADImageList> imageList = new ArrayList<>();

    /**
     * Tags of the fragments already added, in tab order: index 0 is the first tab and index 1 is
     * the second. With fewer than two entries the tabs are not ready, so the tab clicks and
     * showFragment return without doing anything.
     */
    private List<String> listFragment = new ArrayList<>();

    /**
     * Each mypost success replaces this list rather than appending to it. That works because every
     * request asks for page 1 with a page size that grows on each pull-up.
     */
    public List<CircleAllStarBeen> circleList = new ArrayList<>();

    /**
     * Sub-brands parsed from the secondBrand array of the brand info reply.
     */
    public List<SecondBrandEntity> secondBrand = new ArrayList<>();


    //ADsViewPager
    private AutoScrollViewPager photoWall;

    /**
     * Keeps the dot row in step with the ad pager. The selected image's dot gets the selected
     * drawable and every other dot gets the normal one.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageSelected(int position) {
            // The size check skips highlighting while the dots and images are out of step, for
            // example after imageList is replaced but before showPoint rebuilds the dots. Without
            // it, pointViews.get could go out of range.
            if (imageList != null && imageList.size() > 0 && (pointViews.size() == imageList.size())) {
                // Folds a pager position that can run past the image count back into a dot index.
                // With 5 images, position 12 gives p = 12 % 5 = 2, so the third dot is
                // highlighted.
                int p = position % imageList.size();
                //解决：应该用p  0,1,2,3,4 这样才确保点数量与图片数量对应
                for (int i = 0; i < imageList.size(); i++) {
                    if (i == p) {
                        pointViews.get(p).setBackgroundResource(R.drawable.ad_indicator_s);
                    } else {
                        pointViews.get(i).setBackgroundResource(R.drawable.ad_indicator_n);
                    }
                }
            }
        }


        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }


        public void onPageScrollStateChanged(int state) {

        }
    }

    //点
    private LinearLayout pointLayout;
    /**
     * Dot views in the same order as imageList. The view with id i is the dot for image i.
     */
    private List<ImageView> pointViews = new ArrayList<>();


    private StarInfo starInfo;

    /**
     * Filled from intent extras in initView. type is compared with equals throughout, so the
     * launching intent must carry it. Type 1 is a star; every other value takes the brand paths.
     */
    public String starId = "", type = "", brandId = "", brandCode = "";

    /**
     * Page sizes for the first tab (startNum) and the second tab (startNum1). Both start at 10,
     * grow by 10 on each pull-up for their tab, and go back to 10 on pull-down.
     */
    public int startNum = 10, startNum1 = 10;

    /**
     * True while a pull-to-refresh is in flight. Callbacks check it to decide whether to stop the
     * spinner or to treat the reply as the first load, and reset it once handled.
     */
    public boolean refresh = false;

    /**
     * The follow state from the server. "0" means not followed, and any other value means
     * followed.
     */
    public String isFcous = "";

    private String flag;

    /**
     * Active tab: 1 is the first tab and 2 is the second. It routes the pull-to-refresh requests.
     */
    private int currentNum = 1;

    private ImageLoader mImageLoader = ImageLoader.getInstance();

    /**
     * Avatar display options. A corner radius of 1000 is far larger than a normal avatar's
     * half-width, so images come out as circles. RGB_565 uses two bytes per pixel and drops alpha,
     * and the images are cached both in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).resetViewBeforeLoading(true)
            .displayer(new RoundedBitmapDisplayer(1000)).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starpage_activity);
        // Sets up the shared ImageLoader singleton before initInfo calls displayImage on it.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
        initView();
        initListen();
    }

    private void initView() {
        // The extras are read first because every later branch in initView and netWork depends on
        // type and on the ids.
        brandId = getIntent().getStringExtra("brandId");
        brandCode = getIntent().getStringExtra("brandCode");
        //明星id
        starId = getIntent().getStringExtra("id");

        //type = 1:明星，2、3：品牌
        type = getIntent().getStringExtra("type");



        flag = getIntent().getStringExtra("flag");


        title = (TextView) findViewById(R.id.title);
        right_text = (TextView) findViewById(R.id.right_text);

        focus = (TextView) findViewById(R.id.focus);

        star_intr = (TextView) findViewById(R.id.star_intr);
        star_name = (TextView) findViewById(R.id.star_name);
        goodsBtn = (TextView) findViewById(R.id.goodsBtn);
        circleBtn = (TextView) findViewById(R.id.circleBtn);
        line1 = (TextView) findViewById(R.id.line1);
        line2 = (TextView) findViewById(R.id.line2);
        allTxt = (TextView) findViewById(R.id.allTxt);

        star_icon = (ImageView) findViewById(R.id.star_icon);
        star_backImg = (ImageView) findViewById(R.id.star_backImg);
        rightBtn = (ImageView) findViewById(R.id.rightBtn);

        backBtn = (ImageView) findViewById(R.id.backBtn);

        pointLayout = (LinearLayout) findViewById(R.id.home_point_ll);

        star_Lin = (RelativeLayout) findViewById(R.id.star_Lin);

        none = (ImageView) findViewById(R.id.none);

        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.mPullRefreshScrollView);

        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        photoWall = (AutoScrollViewPager) findViewById(R.id.photoWall);
        photoWall.addOnPageChangeListener(new MyOnPageChangeListener());


        // Type 1 is titled as a star page and every other value as a brand page. The follow toggle
        // used on screen is focus, not right_text.
        if (type.equals("1")) {
            title.setText("明星主页");
            right_text.setVisibility(View.GONE);
        } else {
            title.setText("品牌主页");
            right_text.setVisibility(View.GONE);
        }

        // The name passed in the intent fills the header at once, so it shows before the server
        // replies. initInfo later overwrites it with the server's name.
        if (TextUtils.isEmpty(getIntent().getStringExtra("name")) != true) {
            star_name.setText(getIntent().getStringExtra("name"));
        }
        fragment1 = new GoodsFragment();
        fragment2 = new CircleFragment();
        fragment3 = new BrandFragment();

        // The two tab labels are renamed only for types 2 and 3; for type 1 they are left
        // unchanged.
        if (type.equals("2")) {
            goodsBtn.setText("商品");
            circleBtn.setText("动态");
        } else if (type.equals("3")) { //品牌
            goodsBtn.setText("品牌");
            circleBtn.setText("动态");
        }

        // This runs after the views are bound and the fragments are created, because its callbacks
        // write to those views and add those fragments.
        netWork();

        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The label uses the device's local date and time, abbreviated.
                String label = DateUtils.formatDateTime(StarHomePageActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新     " + label);
                // Pull-down reloads from the start, so both tabs return to a page size of 10 and
                // the callbacks are told that a refresh is pending.
                refresh = true;
                startNum = 10;
                startNum1 = 10;
                // Routing by tab and type. For the first tab, type 1 reloads both the post list
                // and the star's auction list and marks the first tab as active, type 2 reloads
                // the brand goods, and type 3 has no reload. For the second tab, types 1 and 3
                // reload posts and type 2 has none.
                if (currentNum == 1) {
                    if (type.equals("1")) {
                        mypost(startNum);
                        fragment1.starPrivateAuction(startNum);
                        goodsBtn.setTextColor(getResources().getColor(R.color.royalblue));
                        circleBtn.setTextColor(Color.parseColor("#333333"));
                        setLine(line1);

                    } else if (type.equals("2")) {
                        fragment1.getPinpaimail(startNum);
                    } else {
                        // This tab has no request to send, so the spinner is stopped at once;
                        // otherwise it would keep spinning.
                        mPullRefreshScrollView.onRefreshComplete();
                    }
                } else {
                    if (type.equals("1")) {
                        mypost(startNum1);
                    } else if (type.equals("2")) {
                        mPullRefreshScrollView.onRefreshComplete();
                    } else if (type.equals("3")) {
                        fragment2.queryBrandPostById(startNum1);
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads more by asking for a larger first page instead of a next page.
                // Only the active tab's counter grows.
                refresh = true;
                if (currentNum == 1) {
                    // Example: with startNum at 10, the first pull-up requests 20 items and the
                    // second requests 30, until a pull-down resets it to 10.
                    startNum = startNum + 10;
                    if (type.equals("1")) {
                        //明星
                        fragment1.starPrivateAuction(startNum);
                    } else if (type.equals("2")) {
                        fragment1.getPinpaimail(startNum);
                    } else {
                        mPullRefreshScrollView.onRefreshComplete();
                    }
                } else {
                    startNum1 = startNum1 + 10;
                    if (type.equals("1")) {
                        mypost(startNum1);
                    } else if (type.equals("2")) {
                        mPullRefreshScrollView.onRefreshComplete();
                    } else {
                        // Any type other than 1 or 2 reaches this branch, so type 3 loads brand
                        // posts into the second tab.
                        fragment2.queryBrandPostById(startNum1);
                    }
                }
            }
        });
    }


    private void initListen() {
        right_text.setOnClickListener(this);
        focus.setOnClickListener(this);
        goodsBtn.setOnClickListener(this);
        circleBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        allTxt.setOnClickListener(this);
    }

    /**
     * Adds a fragment to the shared container under a tag, first removing any earlier fragment
     * with the same tag so a tag never maps to two fragments. When flag is true the fragment is
     * added hidden, which is how the inactive tab starts.
     */
    private void addFragment(Fragment fragment, String tag, boolean flag) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment old = manager.findFragmentByTag(tag);
        if (old != null) transaction.remove(old);
        transaction.add(R.id.fragcontent, fragment, tag);
        if (flag) {
            transaction.hide(fragment);
        }
        // Putting the transaction on the back stack lets the system Back key reverse it step by
        // step. The on-screen back button calls finish instead.
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Shows the fragment tagged at listFragment[index] and hides the one at listFragment[index2],
     * so the tab index maps to the tag order in which the fragments were added.
     */
    private void showFragment(int index, int index2) {
        android.app.FragmentManager fm = getFragmentManager();
        if (listFragment.size() < 2) {
            return;
        }
        Fragment fragment = fm.findFragmentByTag(listFragment.get(index));
        Fragment fragment1 = fm.findFragmentByTag(listFragment.get(index2));
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(fragment1);
        transaction.show(fragment);
        transaction.addToBackStack(listFragment.get(index));
        transaction.commit();
    }


    /**
     * Starts the first load. It shows the progress bar, which initInfo or the error paths dismiss,
     * hides the ad pager and dots, and shows the header block.
     */
    private void netWork() {
        bar.showWithStatus("加载中...");
        photoWall.setVisibility(View.GONE);
        pointLayout.setVisibility(View.GONE);
        star_Lin.setVisibility(View.VISIBLE);
        if (type.equals("1")) {
            // A star page opens on the second (posts) tab, so the tab colours, the underline and
            // currentNum are set to match before any data arrives.
            currentNum = 2;
            circleBtn.setTextColor(getResources().getColor(R.color.royalblue));
            goodsBtn.setTextColor(Color.parseColor("#333333"));
            setLine(line2);
            queryStarInfo();
            // The first post request uses a page size of 10, the same as the initial startNum1.
            // Its callback adds the fragments because refresh is still false.
            mypost(10);
        } else {
            // Type 2 and every value other than 1 fetch brand info, and the callback picks the
            // fragment set by type.
            if (type.equals("2")) {
                flag = "0";
                queryBrandInfo();
            } else {
                flag = "1";
                queryBrandInfo();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.right_text:
                // An empty token is treated as logged out, so the login screen opens instead of
                // sending the request.
                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // The follow state is read from the label text, which initInfo and the follow
                    // and unfollow success callbacks keep up to date.
                    if (right_text.getText().equals("+ 关注")) {
                        favoritesBrand();
                    } else {
                        doDeletefavoritesBrand();
                    }
                }
                break;
            case R.id.focus:
                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // The focus label decides between follow and unfollow, and type decides
                    // whether the star or the brand endpoint is called.
                    if (focus.getText().equals("+ 关注")) {
                        if (type.equals("1")) { //明星
                            focusStar();
                        } else {  //品牌
                            favoritesBrand();
                        }
                    } else {
                        if (type.equals("1")) { //明星
                            getUnfocusstar();
                        } else {  //品牌
                            doDeletefavoritesBrand();
                        }
                    }
                }
                break;
            case R.id.allTxt:
                // Uses starInfo, which is assigned in the info callbacks; allTxt is made visible
                // only from initInfo, after that assignment.
                Intent intent2 = new Intent(this, BrandIntroDetailActivity.class);
                intent2.putExtra("Brand_avater", "http://img.all-star.top/" + starInfo.getAvatar());
                intent2.putExtra("Brand_name", "" + starInfo.getUserName());
                intent2.putExtra("Brand_intro", "" + starInfo.getIntro());
                startActivity(intent2);
                break;
            case R.id.goodsBtn:
                // The tabs are ignored until both fragments have been added by a network callback.
                if (listFragment.size() < 2) break;
                // Recording the tab here makes the next pull-to-refresh target this tab.
                currentNum = 1;

                goodsBtn.setTextColor(getResources().getColor(R.color.royalblue));
                circleBtn.setTextColor(Color.parseColor("#333333"));
                setLine(line1);
                showFragment(0, 1);
                break;
            case R.id.circleBtn:
                if (listFragment.size() < 2) break;
                currentNum = 2;
                circleBtn.setTextColor(getResources().getColor(R.color.royalblue));
                goodsBtn.setTextColor(Color.parseColor("#333333"));
                setLine(line2);
                showFragment(1, 0);
                break;
            default:
                break;
        }
    }

    private void showPoint() {
        // Rebuilds the dot row from scratch, so its length always equals imageList's length after
        // the call. Every dot starts unselected until onPageSelected marks one.
        pointLayout.removeAllViews();   //添加前和以前的小点进行清空操作
        pointViews.clear();
        for (int i = 0; i < imageList.size(); i++) {
            ImageView picPoint = new ImageView(StarHomePageActivity.this);
            // The id equals the image index, matching the index onPageSelected uses.
            picPoint.setId(i);

            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pointParams.rightMargin = 10;
            picPoint.setBackgroundResource(R.drawable.ad_indicator_n);
            pointLayout.addView(picPoint, pointParams);
            pointViews.add(picPoint);
        }
    }

    private void initInfo() {
        // Fills the header from starInfo, which must already be parsed. Both queryStarInfo and
        // queryBrandInfo call this only after a successful parse.
        isFcous = starInfo.getIsFavorites();
        if (isFcous.equals("0")) {
            focus.setText("+ 关注");
        } else {
            focus.setText("- 取消");
        }
        star_name.setText(starInfo.getUserName());
        mImageLoader.displayImage("http://img.all-star.top/" + starInfo.getBackImg(), star_backImg
                , MyApplication.optionUserHeadPhotoView, releaseBitmapListener);
        if (!TextUtils.isEmpty(starInfo.getIntro())) {
            star_intr.setText(starInfo.getIntro());
        }
        // 介绍被省略时显示"全部"
        Layout layout = star_intr.getLayout();
        int lines = layout.getLineCount();
        // The last line of the laid-out intro has a nonzero ellipsis count when the text was cut
        // off, which is when the full-intro link is needed.
        if (layout.getEllipsisCount(lines - 1) > 0) {
            allTxt.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(starInfo.getAvatar())) {
            mImageLoader.displayImage("http://img.all-star.top/" + starInfo.getAvatar(), star_icon, options, releaseBitmapListener);
        }
        // Ends the loading indicator started in netWork.
        if (bar.isShowing()) {
            bar.dismiss();
        }

    }


    void queryStarInfo() {
        // Star profile request. The user id is sent twice, as userId and as uuId, alongside the
        // token.
        RequestParams params = new RequestParams(serverResources.queryStarInfo());
        params.addBodyParameter("starId", starId); //明星id
        params.addBodyParameter("userId", userManager.getLoginCenter().getId()); //用户id
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());//用户token
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());//用户id

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jo = new JSONObject(s);
                    // Only the userInfo object of the reply is mapped to StarInfo with Gson. A
                    // missing key or malformed JSON throws and lands in the catch.
                    starInfo = new Gson().fromJson(jo.getJSONObject("userInfo").toString(), new TypeToken<StarInfo>() {
                    }.getType());
                    initInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a failed parse the header stays as filled so far, and only the progress
                    // bar is dismissed.
                    if (bar.isShowing()) {
                        bar.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (bar.isShowing()) {
                    bar.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    void queryBrandInfo() {

        // Brand profile request, keyed by brandId and brandCode from the intent.
        RequestParams params = new RequestParams(serverResources.queryBrandInfo());
        params.addBodyParameter("brandId", brandId); //品牌id
        params.addBodyParameter("brandCode", brandCode); //品牌code
        params.addBodyParameter("userId", userManager.getLoginCenter().getId()); //用户id
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());//用户token
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());//用户id
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jo = new JSONObject(s);
                    starInfo = new Gson().fromJson(jo.getJSONObject("userInfo").toString(), new TypeToken<StarInfo>() {
                    }.getType());

                    // Parsed in the same try block as userInfo, so a reply without secondBrand
                    // skips the fragment setup and initInfo.
                    secondBrand = new Gson().fromJson(jo.getJSONArray("secondBrand").toString(), new TypeToken<List<SecondBrandEntity>>() {
                    }.getType());

                    if (type.equals("3")) {
                        // The check stops a repeated reply from adding a second copy of either
                        // tab.
                        if (listFragment.contains("fragment3") || listFragment.contains("fragment2")) {
                        } else {
                            // For type 3 the brand fragment is the visible first tab and posts are
                            // hidden, giving listFragment the order fragment3, fragment2.
                            addFragment(fragment3, "fragment3", false);
                            addFragment(fragment2, "fragment2", true);
                            listFragment.add("fragment3");
                            listFragment.add("fragment2");
                        }
                    } else if (type.equals("2")) {
                        if (listFragment.contains("fragment1") || listFragment.contains("fragment2")) {

                        } else {
                            // For type 2 the goods fragment is the visible first tab and posts are
                            // hidden, giving listFragment the order fragment1, fragment2.
                            addFragment(fragment1, "fragment1", false);
                            addFragment(fragment2, "fragment2", true);
                            listFragment.add("fragment1");
                            listFragment.add("fragment2");
                        }
                    }
                    initInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (bar.isShowing()) {
                        bar.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (bar.isShowing()) {
                    bar.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //关注明星
    void focusStar() {
        // Follow-star request with the same identity fields as the profile query.
        RequestParams params = new RequestParams(serverResources.focusStar());
        params.addBodyParameter("starId", starId); //明星id
        params.addBodyParameter("userId", userManager.getLoginCenter().getId()); //用户id
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());//用户token
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());//用户id
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jo = new JSONObject(s);
                    String info = jo.getString("info");
                    // Success is detected by the server's info message containing the word for
                    // success. Any other message is shown as a toast, and the label stays
                    // unchanged.
                    if (info.contains("成功")) {
                        focus.setText("- 取消");
                        bar.showSuccessWithStatus("关注成功");
                    } else {
                        showToast(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored here, so the label keeps its previous state.
            @Override
            public void onError(Throwable throwable, boolean b) {


            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //关注品牌
    void favoritesBrand() {
        RequestParams params = new RequestParams(serverResources.getFoucspinpai());
        params.addBodyParameter("brandId", brandId);
        // The brand code comes from the loaded profile (starInfo.getUserCode()) rather than from
        // the intent, so this needs queryBrandInfo to have succeeded.
        params.addBodyParameter("brandCode", starInfo.getUserCode());
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jo = new JSONObject(s);
                    String info = jo.getString("info");
                    if (info.contains("成功")) {
                        focus.setText("- 取消");
                        bar.showSuccessWithStatus("关注成功");
                    } else {
                        showToast(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored here, so the label keeps its previous state.
            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    //取消关注明星
    void getUnfocusstar() {
        // Unfollow-star request. On success the label returns to the follow text.
        RequestParams params = new RequestParams(serverResources.getUnfocusstar());
        params.addBodyParameter("starId", starId); //明星id
        params.addBodyParameter("userId", userManager.getLoginCenter().getId()); //用户id
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());//用户token
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());//用户id
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jo = new JSONObject(s);
                    String info = jo.getString("info");
                    if (info.contains("成功")) {
                        focus.setText("+ 关注");
                        bar.showSuccessWithStatus("取消成功");
                    } else {
                        showToast(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {


            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    //取消关注品牌
    void doDeletefavoritesBrand() {
        // Unfollow-brand request. Like favoritesBrand, it takes the brand code from starInfo.
        RequestParams params = new RequestParams(serverResources.getUnfocuspinpai());
        params.addBodyParameter("brandId", brandId);
        params.addBodyParameter("brandCode", starInfo.getUserCode());
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jo = new JSONObject(s);
                    String info = jo.getString("info");
                    if (info.contains("成功")) {
                        focus.setText("+ 关注");
                        bar.showSuccessWithStatus("取消成功");
                    } else {
                        showToast(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Loads the star's posts into circleList, which the posts fragment uses.
     */
    void mypost(int num) {
        RequestParams params = new RequestParams(serverResources.getMypost());
        params.addBodyParameter("starId", starId);  //明星id
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());

        // The request always asks for page 1 and sends the growing size as pageSize. For example,
        // num = 30 returns up to 30 posts in one list, replacing the earlier one.
        params.addBodyParameter("currentPage", 1 + "");
        params.addBodyParameter("pageSize", num + "");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jo = new JSONObject(s);
                    circleList = new Gson().fromJson(jo.getJSONArray("objList").toString(), new TypeToken<List<CircleAllStarBeen>>() {
                    }.getType());
                    // On a refresh the fragments already exist, so only the posts fragment is told
                    // to reload and the spinner is stopped.
                    if (refresh) {
                        refresh = false;
                        fragment2.initDataFromThread();
                        mPullRefreshScrollView.onRefreshComplete();
                    } else {
                        // On the first load the fragments are added once. For a star, goods starts
                        // hidden and posts visible, matching the currentNum = 2 set in netWork.
                        if (listFragment.contains("fragment1") || listFragment.contains("fragment2")) {
                        } else {
                            addFragment(fragment1, "fragment1", true);
                            addFragment(fragment2, "fragment2", false);
                            listFragment.add("fragment1");
                            listFragment.add("fragment2");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed parse or a network error still clears refresh and stops the
                    // spinner.
                    complete();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                complete();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Hides both underlines, then shows only the given one.
     */
    private void setLine(TextView textView) {
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the pending-refresh flag and stops the spinner. It is the shared error and finish
     * path for refreshes.
     */
    public void complete() {
        refresh = false;
        mPullRefreshScrollView.onRefreshComplete();
    }


    /**
     * Starts timing an analytics page named by type. onPause ends the same page name, so the start
     * and end calls stay paired.
     */
    public void onResume() {
        super.onResume();
        //友盟的 统计分析
        if (type.equals("1")) {
            MobclickAgent.onPageStart("star_home");
        } else {
            MobclickAgent.onPageStart("brand_home");
        }
    }

    public void onPause() {
        super.onPause();
        if (type.equals("1")) {
            MobclickAgent.onPageEnd("star_home");
        } else {
            MobclickAgent.onPageEnd("brand_home");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the list held by releaseBitmapListener, the listener passed to every displayImage
        // call in this class.
        releaseBitmapListener.cleanBitmapList();
    }

    /**
     * A static nested callback, so it holds the activity only through the explicit field and not
     * through an implicit outer reference.
     */
    static class AdImageListCallback implements Callback.CommonCallback<String> {

        /**
         * The page whose fields this callback writes: isFcous, imageList, refresh,
         * mPullRefreshScrollView and line1.
         */
        final StarHomePageActivity activity;

        AdImageListCallback(StarHomePageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String s) {
            try {
                JSONObject jo = new JSONObject(s);
                // Reads the follow state and the ad list from the reply. The list is parsed with
                // fastjson into ADImageList items and replaces imageList.
                activity.isFcous = jo.getString("isFavorites");
                JSONArray jsonArray = jo.getJSONArray("objList");
                activity.imageList = JSON.parseArray(jsonArray.toString(), ADImageList.class);

                // If a pull-to-refresh is pending, the flag is cleared and the spinner stopped.
                if (activity.refresh) {
                    activity.refresh = false;
                    activity.mPullRefreshScrollView.onRefreshComplete();
                }
                if (activity.isFcous.equals("0")) {
                    activity.line1.setText("+ 关注");
                } else {
                    activity.line1.setText("- 取消");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable throwable, boolean b) {

        }

        @Override
        public void onCancelled(CancelledException e) {

        }

        @Override
        public void onFinished() {

        }
    }
}
