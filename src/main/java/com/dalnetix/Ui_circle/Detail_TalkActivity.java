/*
 * Shows one circle post and its replies. It reads the post id and star id from the Intent, asks
 * the server for the post with one page of replies, and fills in the header, the images, the
 * linked goods and the reply list from the first object returned. onResume reloads page 1 every
 * time the screen becomes visible. Pull-down reloads page 1 and sets isRefresh so the next replies
 * replace the old ones; pull-up asks for the next page and appends to the shared lists. The
 * follow, like and comment controls check the login token first and open LoginActivity when it is
 * missing. Only the post's author gets a menu that opens a popup for deleting the post.
 */
package com.dalnetix.Ui_circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetix.CustomView.MyGridView;
import com.dalnetix.CustomView.MyRecyclerView;
import com.dalnetix.R;
import com.dalnetix.Ui_modle.AuctionDetail_Activity;
import com.dalnetix.adapter.CircleSameAdapter;
import com.dalnetix.adapter.ImageGridAdapter;
import com.dalnetix.adapter.PingLunAdapter;
import com.dalnetix.adapter.StarPushImageAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.LoginActivity;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.AllReplyBeen;
import com.dalnetix.been.CircleAllStarBeen;
import com.dalnetix.been.CircleGoodsBeen;
import com.dalnetix.home.StarHomePageActivity;
import com.dalnetix.util.DateUtil;
import com.dalnetix.util.ImagPagerUtil;
import com.dalnetix.util.PhoneUtils;
import com.dalnetix.util.UtilMatch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**单个帖子详情页
 */
public class Detail_TalkActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_layout;
    private RelativeLayout function_layout;
    private TextView title,function_tv;//标题
    private ImageView star_push_icon,function_img;
    private TextView star_push_name,star_push_time;
    private CheckBox star_foucs_btn;
    private TextView star_push_conten;
    private MyGridView star_pushlist_griditem;
    private LinearLayout star_push_zhuanfa,star_push_pinglun;
    private LinearLayout star_push_love;
    private TextView star_push_pinglun_count,star_push_love_count;
    /**
     * Post id taken from the "userId_Key" extra. It is sent with every detail request and handed
     * to the comment screen.
     */
    private String postId = "";
    /**
     * Holds the same text as the extra key that onCreate reads for postId.
     */
    public static String userId_Key = "userId_Key";
    /**
     * Static, so every onCreate of any instance of this class overwrites it from its own Intent.
     */
    public static String userId_Post = "";
    public static String userId_Star = "";
    /**
     * Instance copy of userId_Star made in onCreate. It is passed to the comment screen and the
     * star home page.
     */
    private String postStarId = "";
    /**
     * Used only in init, to read the screen width for the big image height.
     */
    PhoneUtils phoneUtils = new PhoneUtils();
    private CheckBox star_push_love_img;//点赞
    private RelativeLayout star_push_empty;
    private ListView star_same_good_list,star_push_list;
    private LinearLayout star_same_good_master;
    private List<CircleAllStarBeen> list = new ArrayList<CircleAllStarBeen>();
    /**
     * Replies from every loaded page, kept in order. onResume clears it, a pull-down clears it
     * through isRefresh, netAll appends to it, and PingLunAdapter displays it.
     */
    private List<AllReplyBeen> lists = new ArrayList<AllReplyBeen>();
    /**
     * The post now on screen. Each response replaces it with the first element of objList. Until
     * the first response arrives it is a blank object, which the like, follow and delete handlers
     * then read.
     */
    private CircleAllStarBeen been = new CircleAllStarBeen();
    private PingLunAdapter pingLunAdapter;
    /**
     * Page number kept as a string. It is reset to "1" on resume and on pull-down, and raised by
     * one on pull-up.
     */
    private String currentPage = "1";
    private PullToRefreshScrollView detail_talk_scrollview;
    /**
     * Set by refresh() so the next response that carries replies clears lists before appending; it
     * is reset to false once it has been used.
     */
    private boolean isRefresh = false;
    /**
     * Set before each detail request and cleared when replies are shown or the request finishes.
     * refresh() will not start a second request while it is set.
     */
    private boolean isNet = false; // 判断是否正在刷新
    private boolean isNetFrist = true;
    /**
     * Set from the post's comment count after each response; pull-up does nothing while it is
     * still empty.
     */
    private String totalCount = "";
    private int index = 0;
    private ImageView star_push_big_img;
    private MyRecyclerView mRecyclerView;
    private LinearLayout wheelLin; //轮播图
    /**
     * The extras are read before onResume sends its first request, so postId is already set when
     * netAll uses it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_talk);
        postId = this.getIntent().getStringExtra("userId_Key");
        userId_Post = this.getIntent().getStringExtra("userId_Post");
        userId_Star = this.getIntent().getStringExtra("userId_Star");
        postStarId = userId_Star;
        init();
    }

    /**
     * Finds the views and wires the click listeners. function_layout gets no listener here; netAll
     * adds one only when the logged-in user wrote the post.
     */
    void init(){
        function_layout = (RelativeLayout) findViewById(R.id.function_layout);
        function_img = (ImageView) findViewById(R.id.function_img);
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        star_push_icon = (ImageView) findViewById(R.id.star_push_icon);
        star_push_icon.setOnClickListener(this);
        function_tv = (TextView) findViewById(R.id.function_tv);
        star_push_name = (TextView) findViewById(R.id.star_push_name);
        star_push_time = (TextView) findViewById(R.id.star_push_time);
        star_foucs_btn = (CheckBox) findViewById(R.id.star_foucs_btn);
        star_foucs_btn.setOnClickListener(this);
        star_push_conten = (TextView) findViewById(R.id.star_push_conten);
        star_pushlist_griditem = (MyGridView) findViewById(R.id.star_pushlist_griditem);
        star_push_zhuanfa = (LinearLayout) findViewById(R.id.star_push_zhuanfa);
        star_push_zhuanfa.setOnClickListener(this);
        star_push_pinglun = (LinearLayout) findViewById(R.id.star_push_pinglun);
        //显示轮播图
        wheelLin = (LinearLayout) findViewById(R.id.wheelLin);
        star_push_big_img = (ImageView) findViewById(R.id.star_push_big_img);
        // The big image is made almost square: full width and a height of screen width minus 20
        // pixels, so a 1080-pixel-wide screen gives a 1060-pixel-high image.
        star_push_big_img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,phoneUtils.getScreenWidth(Detail_TalkActivity.this) - 20));
        mRecyclerView = (MyRecyclerView) findViewById(R.id.hListImg);
        // A horizontal strip of thumbnails, used for posts with more than one image.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Detail_TalkActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        star_push_pinglun.setOnClickListener(this);
        star_push_love = (LinearLayout) findViewById(R.id.star_push_love);
        star_push_pinglun_count = (TextView) findViewById(R.id.star_push_pinglun_count);
        star_push_love_count = (TextView) findViewById(R.id.star_push_love_count);
        star_push_love_img = (CheckBox) findViewById(R.id.star_push_love_img);
        star_push_love_img.setOnClickListener(this);
        star_push_empty = (RelativeLayout) findViewById(R.id.star_push_empty);
        star_same_good_list = (ListView) findViewById(R.id.star_same_good_list);
        star_push_list = (ListView) findViewById(R.id.star_push_list);
        star_same_good_master = (LinearLayout) findViewById(R.id.star_same_good_master);
        detail_talk_scrollview = (PullToRefreshScrollView) findViewById(R.id.detail_talk_scrollview);
        // BOTH turns on pull-down to reload page 1 and pull-up to load the next page.
        detail_talk_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        detail_talk_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Builds the "last refreshed" label from the current date and time, with the date
                // and time parts abbreviated.
                String label = DateUtils.formatDateTime(Detail_TalkActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间" + label);

                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up only goes ahead once a page number exists; the page string is parsed
                // into an int.
                if (currentPage == null || currentPage == "") return;
                int index = Integer.valueOf(currentPage);
                // totalCount is empty until the first response fills it, so pulling up before the
                // first load does nothing.
                if (totalCount == null || totalCount == "") return;
                Integer.valueOf(totalCount).intValue();
                // From "1" this stores "2" and asks for page 2; the next pull-up asks for 3.
                // isRefresh is false here, so those replies are appended.
                currentPage = "" + (index + 1);
                netAll(serverResources.getQueryPostDetail(), currentPage);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only reachable after netAll has made the current user the post's author and set this
            // listener.
            case R.id.function_layout:
                initPopWindow();
                break;
            case R.id.back_layout:
               finish();
                break;
            case R.id.star_foucs_btn://是否加关注,注意要判断是否为空，为空就跳到登陆
                // Counts as logged in when the token is non-null and non-empty and the id is
                // non-null; the same test is used for likes.
                if(userManager.getLoginCenter().getToken() != null && userManager.getLoginCenter().getId() != null && !userManager.getLoginCenter().getToken().equals("")){
                    // The CheckBox has already toggled when onClick runs, so isChecked is the new
                    // wanted state: checked sends follow, unchecked sends unfollow.
                    if (star_foucs_btn.isChecked()){
                        focusStar(serverResources.getFoucsstar(),""+been.getUserId());
                    }else {
                        focusStar(serverResources.getUnfocusstar(),""+been.getUserId());
                    }
                }else {
                    // Without a login the toggle is undone from the post's isFavorites flag before
                    // the login screen opens.
                    if (been.getIsFavorites() == 0){
                        star_foucs_btn.setChecked(false);
                    }else {
                        star_foucs_btn.setChecked(true);
                    }
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.star_push_pinglun:
                // Without a token, login opens with request code 0, and onActivityResult continues
                // to the comment screen after a successful login.
                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
                    Intent intent = new Intent(Detail_TalkActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    // These extras are the same ones onActivityResult builds, so both paths open
                    // the comment screen the same way.
                    Intent intent = new Intent(Detail_TalkActivity.this, PingLunShuoActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("weatherReply", "0");
                    intent.putExtra("postId", postId);
                    intent.putExtra("starId", postStarId);
                    startActivity(intent);
                }
                break;
            case R.id.star_push_icon:
                // Opens the star home page for the post's star id, with type "1".
                Intent intent4 = new Intent(this, StarHomePageActivity.class);
                intent4.putExtra("id", postStarId);
                intent4.putExtra("type","1");
                startActivity(intent4);
                break;
            case R.id.star_push_love_img://点赞以及取消点赞
                if(userManager.getLoginCenter().getToken() != null && userManager.getLoginCenter().getId() != null && !userManager.getLoginCenter().getToken().equals("")){
                // The praise count is changed locally as the request is sent, without waiting for
                // the server; the label below is then rewritten from it.
                if (star_push_love_img.isChecked()){
                    talklove(serverResources.getDoPostPrsise(),""+been.get_id(),""+ been.getUserId());
                    been.setPraise(been.getPraise() + 1);
                }else {
                    talklove(serverResources.getDoCancelPostPrsise(),""+been.get_id(),""+been.getUserId());
                    been.setPraise(been.getPraise() - 1);

                }
                }else {
                    // Without a login the checkbox goes back to the post's isPrsise flag, and the
                    // count stays as it was.
                    if (been.getIsPrsise() == 1){
                        star_push_love_img.setChecked(true);
                    }else {
                        star_push_love_img.setChecked(false);
                    }
                    Intent intent3 = new Intent(this,LoginActivity.class);
                    startActivity(intent3);
                }
                // A count of zero shows the word instead of a number; for example, undoing the
                // only like gives 0 and the label reads 赞.
                if (been.getPraise() == 0) {
                    star_push_love_count.setText("赞");
                } else {
                    star_push_love_count.setText("" + been.getPraise());
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(this, PingLunShuoActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("weatherReply", "0");
                    intent.putExtra("postId", postId);
                    intent.putExtra("starId", postStarId);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Posts the page number, a fixed page size of 10, the post id and the login token and id (id
     * is sent as both userId and uuId). The objList array is parsed into CircleAllStarBeen
     * objects, and only the first one is used.
     */
    void netAll(String purl,final String currentPage) {
        RequestParams params = new RequestParams(purl);
        params.addBodyParameter("currentPage", currentPage);
        params.addBodyParameter("pageSize", "10");
        params.addBodyParameter("postId", "" + postId);
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        // Cleared again in onFinished, which runs whether the request succeeds or fails.
        isNet = true;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // This local list hides the field of the same name; only the parsed response
                    // goes into it.
                    List<CircleAllStarBeen> list = new Gson().fromJson(json.getJSONArray("objList").toString(), new TypeToken<List<CircleAllStarBeen>>() {
                    }.getType());
                    // An empty objList leaves the screen as it was; onFinished still ends the pull
                    // spinner.
                    if (list.size() > 0) {
                        // The pull spinner is ended here when the response holds at least one
                        // post, and again when the request finishes.
                        detail_talk_scrollview.onRefreshComplete();
                       been = list.get(0);
                        if (been != null){
                            // The post's userId is compared as text with the logged-in id. A match
                            // makes the menu clickable and shows the dots. There is no else
                            // branch, so a listener set for an earlier match stays.
                            if(String.valueOf(been.getUserId()).equals(userManager.getLoginCenter().getId())){
                                function_layout.setOnClickListener(Detail_TalkActivity.this);
                                function_tv.setText("· · ·");
                                function_tv.getPaint().setFakeBoldText(true);
                            }
                                // A value that begins with "http" is used as is; any other value is
                                // treated as a key on the image host.
                                if (been.getAvatar().startsWith("http")){
                                    ImageLoader.getInstance().displayImage(been.getAvatar()+"@1e_1c_0o_0l_165h_165w_90q",star_push_icon ,MyApplication.optionsRound);
                                }else {
                                    ImageLoader.getInstance().displayImage("http://img.media-host.example/"+been.getAvatar()+"@1e_1c_0o_0l_165h_165w_90q",star_push_icon ,MyApplication.optionsRound);
                                }
                                title.setText("明星动态");
                                star_push_name.setText(""+been.getUserName());
                                // createdOn is read as seconds and multiplied by 1000L to get
                                // milliseconds; for example, 1000 becomes 1,000,000.
                                star_push_time.setText(DateUtil.getDateToString2(Long.valueOf(been.getCreatedOn()) * 1000L));
                                if (been.getContext() != null) { star_push_conten.setText(""+been.getContext());
                                }else {
                                    star_push_conten.setText("");
                                }
                                // Flag 0 shows the big image and the thumbnail strip; any other
                                // flag shows the image grid instead.
                                if (been.getFlag() == 0){
                                    wheelLin.setVisibility(View.VISIBLE);
                                    star_pushlist_griditem.setVisibility(View.GONE);
                                    final StarPushImageAdapter starPushImageAdapter = new StarPushImageAdapter(Detail_TalkActivity.this,been.getImage(),releaseBitmapListener);
                                    // Both the declared count and the list size must be above 1.
                                    // The first image goes into the big view and the strip shows
                                    // them all.
                                    if (been.getImageCount() > 1 && been.getImage().size() > 1) {
                                        String picUrl = been.getImage().get(0);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                        ImageLoader.getInstance().displayImage("http://img.media-host.example/" + picUrl + "@watermark=1&object=REVGQVVMVC90b3ByaWdodC5wbmdAMzBQ&t=90&p=3&x=0&y=0|watermark=1&object=REVGQVVMVC9kb3dubGVmdC5wbmdAMzBQ&t=90&p=7&x=20&y=50", star_push_big_img, MyApplication.optionsstar, releaseBitmapListener);
                                        mRecyclerView.setAdapter(starPushImageAdapter);
                                        starPushImageAdapter.setOnItemClickLitener(new StarPushImageAdapter.OnItemClickLitener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                // Pager positions start at 1 here: tapping the first
                                                // thumbnail (position 0) passes "1".
                                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(Detail_TalkActivity.this, been.getImage(), "" + (position + 1), "0");
                                                imagPagerUtil.show();
                                            }
                                        });
                                    } else if (been.getImageCount() == 1 && been.getImage().size() == 1) {
                                        String picUrl = been.getImage().get(0);
                                        ImageLoader.getInstance().displayImage("http://img.media-host.example/" + picUrl + "@watermark=1&object=REVGQVVMVC90b3ByaWdodC5wbmdAMzBQ&t=90&p=3&x=0&y=0|watermark=1&object=REVGQVVMVC9kb3dubGVmdC5wbmdAMzBQ&t=90&p=7&x=20&y=50", star_push_big_img, MyApplication.optionsstar, releaseBitmapListener);
                                        mRecyclerView.setVisibility(View.GONE);
                                    } else {
                                        star_push_big_img.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                    // A tap on the big image opens the pager at "0". The listener
                                    // is set even when the image is hidden.
                                    star_push_big_img.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ImagPagerUtil imagPagerUtil = new ImagPagerUtil(Detail_TalkActivity.this, been.getImage(), "" + 0, "0");
                                            imagPagerUtil.show();
                                        }
                                    });

                                }else {
                                    wheelLin.setVisibility(View.GONE);
                                    star_pushlist_griditem.setVisibility(View.VISIBLE);
                                    // The grid gets an adapter only when imageCount is above 0.
                                    // Type 3 passes "1" to the adapter and every other type passes
                                    // "0".
                                    if (been != null && been.getImageCount() > 0 ) {
                                        ImageGridAdapter gridViewAdapter;
                                        if (been.getType() == 3) {
                                            gridViewAdapter = new ImageGridAdapter(Detail_TalkActivity.this, been.getImage(),releaseBitmapListener, "1");
                                        } else {
                                            gridViewAdapter = new ImageGridAdapter(Detail_TalkActivity.this, been.getImage(), releaseBitmapListener, "0");
                                        }
                                        star_pushlist_griditem.setAdapter(gridViewAdapter);
                                    }
                                }
                                // Both checkboxes follow the server flags: 0 is unchecked and any
                                // other value is checked.
                                if (been.getIsFavorites() == 0){
                                    star_foucs_btn.setChecked(false);
                                }else {
                                    star_foucs_btn.setChecked(true);
                                }
                                if (been.getIsPrsise() == 0) {
                                    star_push_love_img.setChecked(false);
                                }else {
                                    star_push_love_img.setChecked(true);
                                }
                                // Linked goods, when there are any, are listed. Tapping one opens
                                // AuctionDetail_Activity with that item's id. The list is sized
                                // through UtilMatch after its adapter is set, because it sits
                                // inside the pull-to-refresh scroll view.
                                if (been.getLinkGoods().size() > 0) { //  关联商品
                                    star_same_good_master.setVisibility(View.VISIBLE);
                                    final List<CircleGoodsBeen> goodslist = been.getLinkGoods();
                                    CircleSameAdapter manyOrderAdapter = new CircleSameAdapter(Detail_TalkActivity.this,goodslist);
                                    star_same_good_list.setAdapter(manyOrderAdapter);
                                    star_same_good_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(Detail_TalkActivity.this, AuctionDetail_Activity.class);
                                            intent.putExtra("id",""+goodslist.get(position).getId());
                                            startActivity(intent);
                                        }
                                    });
                                    UtilMatch.setListViewHeightBasedOnChildren(star_same_good_list);
                                }else {
                                    star_same_good_master.setVisibility(View.GONE);
                                }
                                // Zero comments shows the word 评论 instead of a number.
                                if (been.getCommentCount() == 0) {
                                    star_push_pinglun_count.setText("评论");
                                } else {
                                    star_push_pinglun_count.setText("" + been.getCommentCount());
                                }
                                if (been.getPraise() == 0) {
                                    star_push_love_count.setText("赞");
                                } else {
                                    star_push_love_count.setText("" + been.getPraise());
                                }
                                // Storing the count here is what lets pull-up proceed on later
                                // pulls.
                                totalCount = "" + been.getCommentCount();
                                // When this page has replies, they are appended. A pending
                                // pull-down clears the old ones first, so a refresh replaces the
                                // list while a pull-up extends it.
                                if (been.getReply().size() > 0) {
                                    List<AllReplyBeen> replylist = been.getReply();
                                    if (lists != null) {
                                        if (isRefresh) {
                                            lists.clear();
                                            isRefresh = false;
                                        }
                                        lists.addAll(replylist);
                                        if (detail_talk_scrollview != null) {
                                            detail_talk_scrollview.onRefreshComplete();
                                        }
                                        // Cleared here as soon as the replies are shown, as well
                                        // as in onFinished.
                                        isNet = false;
                                            showListView();
                                    }
                                }
                                // The empty placeholder shows only while lists has no entries, for
                                // example when page 1 had no replies.
                                if (lists.size() > 0){
                                    star_push_empty.setVisibility(View.GONE);
                                }else {
                                    star_push_empty.setVisibility(View.VISIBLE);
                                }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server failures show the exception message; the screen keeps what it
                // had.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after either success or error, so isNet and the pull spinner are always
                // reset here.
                isNet = false;
                if (detail_talk_scrollview != null) {
                    detail_talk_scrollview.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Sends the post id and its author's id as query string parameters, with the login token and
     * id. The screen was already updated in onClick, and the response handler does not change it.
     */
    void talklove(String purl,String postId,String starId){
        RequestParams params = new RequestParams(purl);
        params.addQueryStringParameter("postId",postId);
        params.addQueryStringParameter("starId",starId);
        params.addQueryStringParameter("uToken",userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("userId",userManager.getLoginCenter().getId());
        params.addQueryStringParameter("uuId",userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int count = json.getInt("result");
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed like request only shows a toast; the checkbox and the count keep their
                // local change.
                Toast.makeText(x.app(),ex.getMessage(),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 关注服务
     */
    void focusStar(String purl, String starid) {
        // Posts the star id with the login id, token and uuId to either the follow or the unfollow
        // address, whichever the caller passed.
        RequestParams requestParams = new RequestParams(purl);
        requestParams.addBodyParameter("starId", starid);
        requestParams.addBodyParameter("userId", userManager.getLoginCenter().getId());
        requestParams.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        requestParams.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        // Saves the checkbox state from when the request was sent, so onError can flip it back.
        // For example, a failed follow leaves the box unchecked again.
        final boolean following = star_foucs_btn.isChecked();
        x.http().post(requestParams,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int info = object.getInt("result");
                    // Only result 0 shows the server's info text; other results change nothing on
                    // screen.
                    if (info == 0){
                        showToast(object.getString("info"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                star_foucs_btn.setChecked(!following);
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shows a progress bar and posts the current post's id with the login token and id. The info
     * text is always shown as a toast. Result 0 returns RESULT_OK to the caller and closes the
     * screen; any other result keeps it open.
     */
    void doDeletePost() {
        bar.showWithStatus("正在删除…");
        RequestParams requestParams = new RequestParams(serverResources.delectTalk());
        requestParams.addBodyParameter("id", "" + been.get_id());
        requestParams.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        requestParams.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int result1 = object.getInt("result");
                    showToast(object.getString("info"));
                    if (result1 == 0){
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Dismissed here so the bar goes away after success, error or cancel.
                if (bar.isShowing()) bar.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("star_details");
        lists.clear();
        currentPage = "1";
            netAll(serverResources.getQueryPostDetail(),"1");
    }
    /**
     * While a request is running, this only stops the spinner; otherwise it marks isRefresh and
     * reloads page 1.
     */
    private void refresh() {
        if (isNet) {
            detail_talk_scrollview.onRefreshComplete();
        } else {
            isRefresh = true;
            currentPage = "1";
            netAll(serverResources.getQueryPostDetail(),currentPage);
        }
    }

    /**
     * The adapter is created once on lists and refreshed with it after that. The list height is
     * then set again to fit its rows.
     */
    void showListView() {
        if (pingLunAdapter == null) {
            pingLunAdapter = new PingLunAdapter(Detail_TalkActivity.this,lists);
            star_push_list.setAdapter(pingLunAdapter);
        } else {
            pingLunAdapter.refresh(lists);
        }
        UtilMatch.setListViewHeightBasedOnChildren(star_push_list);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing that onResume started.
        MobclickAgent.onPageEnd("star_details");
    }
    //弹框
    void initPopWindow() {

        // Inflates the delete popup. Delete starts doDeletePost and closes the popup straight
        // away, without waiting for the result; cancel only closes it.
        final View view = LayoutInflater.from(this).inflate(R.layout.pop_delete, null);
        TextView delete = (TextView) view.findViewById(R.id.deleteBtn);
        TextView cancle = (TextView) view.findViewById(R.id.cancleBtn);
        // Full width, height fitted to its content; the last argument makes the popup focusable,
        // so it takes key and touch input.
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Touches outside the popup do not close it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDeletePost();
                popupWindow.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // function_layout is used only to find the window; the popup sits at the bottom with no
        // offset.
        popupWindow.showAtLocation(function_layout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
