/*
 * Shows one item, either a flash sale ("K" in the type extra) or an auction ("A"), and lets a
 * logged-in user buy, bid, comment, like, share and follow its star. Each onResume runs initType,
 * which posts for the detail and the comments, plus the bid list for auctions. The detail reply
 * feeds initAuction, whose nowTime call arms the countdown that sets isStart and isEnd, and those
 * flags gate the action button. A flash sale posts one purchase. An auction bid goes through the
 * offer dialog, then auctionCurPrice to recheck the price, then addAuctionTrans.
 */
package com.dalnetix.Ui_modle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalnetix.CustomView.CustomDigitalClock;
import com.dalnetix.CustomView.HorizontalListView;
import com.dalnetix.CustomView.ListViewNoScroll;
import com.dalnetix.R;
import com.dalnetix.Ui_modle.modeladapter.CommentListAdapter;
import com.dalnetix.adapter.TranAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.LoginActivity;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.AuctionDetail;
import com.dalnetix.been.AuctionTrans;
import com.dalnetix.been.CommentDetail;
import com.dalnetix.dialog.AucKillDialog;
import com.dalnetix.dialog.OfferDialog;
import com.dalnetix.home.StarHomePageActivity;
import com.dalnetix.util.DateUtil;
import com.dalnetix.util.PhoneUtils;
import com.dalnetix.util.RichText;
import com.dalnetix.util.UmengShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Handles every tap through one onClick switch on the view id. Most actions first check for a
 * login token, and open the login screen when it is empty.
 */
public class AucKillDetailActivity extends BaseActivity implements View.OnClickListener{
    private DisplayImageOptions options; //ImageLoader配置文件
    private LinearLayout share;
    private LinearLayout comment;
    private LinearLayout zan;
    private TextView comment_count;
    private TextView zan_count;
    private TextView clickComment;
    private TextView wantBtn;
    private TextView title;
    private TextView focusBtn;
    private TextView goodsName;
    private TextView starName;
    private TextView starIntr;
    private TextView currentPrice;
    private TextView marketPrice;
    private RichText detail_text;
    private ListViewNoScroll hotCommentList;
    private ImageLoader mImageLoader;
    /**
     * Screen width in pixels, read once in initView. It sizes the square product image and the
     * width of images inside the rich-text description.
     */
    private int width;
    private ImageView auction_Img;
    private ImageView starIcon;
    private ImageView backBtn;
    /**
     * Stays null until the first auctionDetail reply is parsed. Click paths that read it, such as
     * share, comment and the bid list, check for null first, so taps made before loading do
     * nothing.
     */
    private AuctionDetail auctionDetail;
    /**
     * Replaced as a whole by each comment query. Its indexes must line up with the adapter built
     * from the same list, because the item-click handler reads the tapped comment by position.
     */
    private List<CommentDetail> comList = new ArrayList<>();
    private ImageView zan_img;
    private TextView aucPrice;
    private TextView actTime;
    private View richView;
    private PullToRefreshScrollView pull_to_refresh_list;
    private CustomDigitalClock clock;
    /**
     * Base price for the bid raise, set from the selling price and then from each fetched current
     * price. The raise sent is the offer minus this value.
     */
    private String userPrice;
    /**
     * Latest known current price. It starts as the selling price, is updated by auctionCurPrice,
     * and is sent with a bid as the price the raise was made against.
     */
    private String curPrice;
    private int startNum = 10;
    /**
     * Becomes true once the server time or the countdown shows the activity has begun. Until then
     * the action button only shows a not-started toast.
     */
    private boolean isStart = false;
    /**
     * Becomes true when stock runs out, the server time is past the end, the countdown expires, or
     * a purchase returns result 3. It takes priority over isStart in the button handler.
     */
    private boolean isEnd = false;
    private LinearLayout goods_text;
    private LinearLayout clockLin;
    private TextView overTip;
    private LinearLayout transLin;
    private PhoneUtils phoneUtils;
    private LinearLayout actTimeLin;
    private LinearLayout auctionLin;
    private LinearLayout commentLin;
    private HorizontalListView hList;
    /**
     * Bid records shown in the horizontal list, replaced on each auctionTrans reply.
     */
    private List<AuctionTrans> transList = new ArrayList<>();
    private TextView trans;
    private TextView ruleTxt;
    private TextView tranCount;
    private RelativeLayout auctionRule;
    private UmengShare umengShare;
    /**
     * Id returned by the forward request, appended to the share page address so the shared link
     * points at this item.
     */
    private String msg;
    private String userType;
    /**
     * Set by pull-to-refresh. Whichever detail, comment or bid reply comes first clears it and
     * stops the spinner, so later replies skip onRefreshComplete.
     */
    private boolean refresh = false;
    /**
     * Total comment count as returned, kept as a string. It stays null until the first comment
     * reply, and the comment button does nothing while it is null.
     */
    private String commentCount;
    /**
     * Intent extra that decides the mode. Every branch tests contains("K") before contains("A"),
     * so a value holding both is treated as a flash sale, and one holding neither skips the
     * mode-specific work.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only builds views and listeners here. Data is loaded in onResume through initType, so
        // the page also reloads on each return, for example after posting a comment.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auctiondetail);
        mImageLoader = ImageLoader.getInstance();
        // Product images are cached on disk but not in memory, and decoded as RGB_565, which
        // halves the bytes per pixel of ARGB_8888 for the full-width image.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)//图片存储到sd卡
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)//不缓存到内存
                .build();
        mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // initView must run before initListener, because the listeners are attached to the views
        // it looks up.
        initView();
        initListener();
        umengShare = new UmengShare(this);
    }


    /**
     * Looks up every view and reads the mode and user type. It must run before anything touches
     * the view fields.
     */
    private void initView() {
        type = getIntent().getStringExtra("type");
        userType = userManager.getLoginCenter().getType();
        richView = findViewById(R.id.richView);
        title = (TextView) findViewById(R.id.title);
        focusBtn = (TextView) findViewById(R.id.focusBtn);
        starName = (TextView) findViewById(R.id.starName);
        starIntr = (TextView) findViewById(R.id.starIntr);
        goodsName = (TextView) findViewById(R.id.goodsName);
        overTip = (TextView) findViewById(R.id.overTip);
        ruleTxt = (TextView) findViewById(R.id.ruleTxt);
        tranCount = (TextView) findViewById(R.id.tranCount);
        clickComment = (TextView) findViewById(R.id.clickComment);
        clickComment.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        clickComment.getPaint().setAntiAlias(true);
        currentPrice = (TextView) findViewById(R.id.currentPrice);
        aucPrice = (TextView) findViewById(R.id.aucPrice);
        marketPrice = (TextView) findViewById(R.id.marketPrice);
        wantBtn = (TextView) findViewById(R.id.wantBtn);
        trans = (TextView) findViewById(R.id.trans);
        goods_text = (LinearLayout) findViewById(R.id.goods_text);
        actTime = (TextView) findViewById(R.id.actTime);
        comment_count = (TextView) findViewById(R.id.comment_count);
        zan_count = (TextView) findViewById(R.id.zan_count);
        starIcon = (ImageView) findViewById(R.id.starIcon);
        auction_Img = (ImageView)findViewById(R.id.auction_Img);
        backBtn = (ImageView) findViewById(R.id.backBtn);
        zan_img = (ImageView) findViewById(R.id.zan_img);

        phoneUtils = new PhoneUtils();
        width = phoneUtils.getScreenWidth(this);
        // Makes the product image a square as wide as the screen. For example, a 1080-pixel-wide
        // screen gives a 1080 by 1080 image area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
        auction_Img.setLayoutParams(layoutParams);

        clock = (CustomDigitalClock) findViewById(R.id.clock);
        transLin = (LinearLayout) findViewById(R.id.transLin);
        actTimeLin = (LinearLayout) findViewById(R.id.actTimeLin);
        auctionLin = (LinearLayout) findViewById(R.id.auctionLin);
        clockLin = (LinearLayout) findViewById(R.id.clockLin);
        auctionRule = (RelativeLayout) findViewById(R.id.auctionRule);
        hList = (HorizontalListView) findViewById(R.id.hList);
        hList.setFocusable(false);
        detail_text = (RichText)findViewById(R.id.detail_text);
        hotCommentList = (ListViewNoScroll) findViewById(R.id.hotCommentList);
        hotCommentList.setFocusable(false);
        share = (LinearLayout) findViewById(R.id.share);
        comment = (LinearLayout) findViewById(R.id.comment);
        zan = (LinearLayout) findViewById(R.id.zan);
        commentLin = (LinearLayout) findViewById(R.id.commentLin);

        pull_to_refresh_list = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_list);
        //只允许下拉刷新
        pull_to_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Routes the plain views to onClick and sets up pull-to-refresh and replies to comments.
     */
    private void initListener() {
        transLin.setOnClickListener(this);
        auctionRule.setOnClickListener(this);
        share.setOnClickListener(this);
        comment.setOnClickListener(this);
        zan.setOnClickListener(this);
        focusBtn.setOnClickListener(this);
        clickComment.setOnClickListener(this);
        wantBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        starIcon.setOnClickListener(this);

        // A pull repeats the requests of initType but leaves the title, rule text and button label
        // alone. The flags are reset so the fresh server time decides start and end again.
        pull_to_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = DateUtils.formatDateTime(
                        AucKillDetailActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy(true, false)
                        .setLastUpdatedLabel("最后更新     " + label);
                // Must be set before the requests go out, so the first reply can stop the spinner.
                refresh = true;
                isStart = false;
                isEnd = false;
                // Flash sales ask for comments of type "1" and hide the bid row. Auctions ask for
                // type "2" and also reload the latest five bids.
                if (type.contains("K")) {
                    auctionDetail();
                    queryItemComment("1");
                    transLin.setVisibility(View.GONE);
                }else if(type.contains("A")){
                    auctionDetail();
                    queryItemComment("2");
                    auctionTrans(5);
                    transLin.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tapping a comment opens the composer as a reply, passing that comment's user id and name
        // as the parent. The comment type is "1" for flash sales and "2" for auctions, as
        // elsewhere.
        hotCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
                    startActivity(new Intent(AucKillDetailActivity.this, LoginActivity.class));
                }else {
                    if (type.contains("K")) {
                        startActivity(new Intent(AucKillDetailActivity.this, CommitCommentActivity.class)
                                .putExtra("id", auctionDetail.get_id())
                                .putExtra("type", "1")
                                .putExtra("parentId", comList.get(position).getUserId())
                                .putExtra("parentName", comList.get(position).getUserName()));
                    }else if(type.contains("A")){
                        startActivity(new Intent(AucKillDetailActivity.this, CommitCommentActivity.class)
                                .putExtra("id", auctionDetail.get_id())
                                .putExtra("type", "2")
                                .putExtra("parentId", comList.get(position).getUserId())
                                .putExtra("parentName", comList.get(position).getUserName()));
                    }
                }
            }
        });
    }

    /**
     * Sets the mode-specific labels and starts the loads. Because it runs from onResume, the
     * network requests repeat each time the page comes back into view.
     */
    private void initType() {
        if (type.contains("K")) {
            title.setText("秒杀详情");
            ruleTxt.setText("秒杀规则");
            auctionDetail();
            queryItemComment("1");
            transLin.setVisibility(View.GONE);
            wantBtn.setText("秒杀");
        }else if(type.contains("A")){
            title.setText("竞拍详情");
            ruleTxt.setText("竞拍规则");
            auctionDetail();
            queryItemComment("2");
            auctionTrans(5);
            transLin.setVisibility(View.VISIBLE);
            wantBtn.setText("竞拍");
        }
    }

    /**
     * Called after each successful detail reply, so a refresh or a flash-sale purchase redraws the
     * whole page from the new AuctionDetail.
     */
    private void initAuction() {
        // Both prices start from the selling price. For auctions, auctionCurPrice later replaces
        // them with the live current price.
        curPrice = auctionDetail.getSellingPrice();
        userPrice = auctionDetail.getSellingPrice();
        mImageLoader.displayImage("http://img.app.example/"+auctionDetail.getAvatar(), starIcon,
                MyApplication.optionsRound, releaseBitmapListener);
        mImageLoader.displayImage("http://img.app.example/"+auctionDetail.getImage1(), auction_Img,
                options, releaseBitmapListener);
        starName.setText(auctionDetail.getUserName());
        starIntr.setText(auctionDetail.getDescribe());

        // A flash sale with zero remaining stock is marked ended without asking the server time,
        // so no countdown is armed. Every other case defers to nowTime.
        if (type.contains("K")) {
            //剩余数量为0，显示活动已结束
            if (auctionDetail.getRemainQty().equals("0")) {
                wantBtn.setBackgroundColor(getResources().getColor(R.color.divider_color_rgb));
                overTip.setText("活动已结束");
                clockLin.setVisibility(View.GONE);
                isEnd = true;
            }else {
                nowTime();
            }
        }else {
            nowTime();
        }
        // The follow button's text doubles as its state. onClick reads it to choose between
        // following and unfollowing.
        if (auctionDetail.getIsFavorites().equals("0")) {
            focusBtn.setText("+ 关注");
        }else {
            focusBtn.setText("- 取消");
        }
        // Inline description images are fitted to the screen width less 10 pixels, with a large
        // height bound, and the scale type is set through the library's numeric code.
        detail_text.setImageFixListener(new RichText.ImageFixListener() {
            @Override
            public void onFix(RichText.ImageHolder holder) {
                holder.setWidth(width-10);
                holder.setHeight(10000);
                holder.setScaleType(2);
            }
        });

            // With an empty description, the goods text block, the rich text and its divider view
            // are all hidden.
            if (TextUtils.isEmpty(auctionDetail.getAttribute2())) {
                goods_text.setVisibility(View.GONE);
                detail_text.setVisibility(View.GONE);
                richView.setVisibility(View.GONE);
            }else {
                detail_text.setRichText(auctionDetail.getAttribute2());
            }
        // Flash sales hide the auction price row and show the selling price as the activity price.
        // Auctions show the selling price as the current price and the starting price as the
        // activity price.
        if (type.contains("K")) {
            goodsName.setText(auctionDetail.getTitle());
            auctionLin.setVisibility(View.GONE);
            aucPrice.setTextSize(15);
            aucPrice.setText("活动价：￥" + auctionDetail.getSellingPrice());
        }else {
            goodsName.setText(auctionDetail.getTitle());
            currentPrice.setText("￥" +auctionDetail.getSellingPrice());
            aucPrice.setText("活动价：￥" + auctionDetail.getStartingPrice());
        }
        // Market price is drawn struck through, with anti-aliasing kept on because setFlags
        // replaces the existing paint flags.
        marketPrice.setText("市场价：￥" + auctionDetail.getStandardPrice());
        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //截取一段時間
        actTime.setText(DateUtil.timeBetween(Long.valueOf(auctionDetail.getStartTime()) * 1000,
                Long.valueOf(auctionDetail.getEndTime()) * 1000));
        // A zero like count shows a label instead of the number.
        if (auctionDetail.getPraise().equals("0")) {
            zan_count.setText("喜欢");
        }else {
            zan_count.setText(auctionDetail.getPraise());
        }
        // If the user already liked the item, the selected icon is shown and the like button is
        // disabled, so a second like cannot be sent.
        if (auctionDetail.getIsItemPraise().equals("1")) {
            zan_img.setBackgroundResource(R.drawable.icon_zan_sel);
            zan.setClickable(false);
        }
    }

    /**
     * Uses the server clock instead of the device clock to place the item before, during or after
     * its window. The "obj" time is compared with the start and end times in the server's units,
     * and the clock gets them times 1000 as milliseconds, so a start of 100 counts down to 100000.
     */
    private void nowTime() {
        RequestParams params = new RequestParams(serverResources.nowTime());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Concatenating with an empty string keeps the value a string before
                    // Long.valueOf parses it.
                    String nowTime = ""+jsonObject.getString("obj");
                    // With start 100 and end 200, a flash sale counts down to the start at now 50,
                    // runs at 150, and also runs at 200, because only a time strictly past the end
                    // counts as over.
                    if (type.contains("K")) {
                        //当前时间小于开始时间
                        if (Long.valueOf(nowTime) < Long.valueOf(auctionDetail.getStartTime())){
                            //时分秒
                            clock.setTimeType(4);
                            // Before the start the button is greyed, and the listener's timeEnd
                            // recolours it, sets isStart, and switches the clock to count toward
                            // the end time.
                            wantBtn.setBackgroundColor(getResources().getColor(R.color.divider_color_rgb));
                            //设置结束时间
                            clock.setEndTime(Long.parseLong(auctionDetail.getStartTime()) * 1000);
                            clock.setClockListener(new CustomDigitalClock.ClockListener() {
                                @Override
                                public void timeEnd() {
                                    //结束时触发事件
                                    isStart = true;
                                    wantBtn.setBackgroundColor(Color.parseColor("#4b4bc8"));
                                    //日时分秒
                                    clock.setTimeType(3);
                                    //设置结束时间
                                    clock.setEndTime(Long.parseLong(auctionDetail.getEndTime()) * 1000);
                                }
                                @Override
                                public void remainFiveMinutes() {
                                    //剩余五分钟触发事件
                                }
                            });
                        }else if (Long.valueOf(nowTime) > Long.valueOf(auctionDetail.getEndTime())) {
                            //当前时间大于结束时间
                            isEnd = true;
                            // Past the end, the countdown row is hidden and the ended tip is
                            // shown. No clock is armed.
                            overTip.setText("活动已结束");
                            clockLin.setVisibility(View.GONE);
                            wantBtn.setBackgroundColor(getResources().getColor(R.color.divider_color_rgb));
                        }else {
                            // Inside the window the sale can be used at once. The clock counts to
                            // the end, and its timeEnd marks the item ended and greys the button.
                            isStart = true;
                            //日时分秒
                            clock.setTimeType(3);
                            //设置结束时间
                            clock.setEndTime(Long.parseLong(auctionDetail.getEndTime()) * 1000);
                            clock.setClockListener(new CustomDigitalClock.ClockListener() {
                                @Override
                                public void timeEnd() {
                                    //结束时触发事件
                                    isEnd = true;
                                    clockLin.setVisibility(View.GONE);
                                    overTip.setText("活动已结束");
                                    wantBtn.setBackgroundColor(getResources().getColor(R.color.divider_color_rgb));
                                }
                                @Override
                                public void remainFiveMinutes() {
                                    //剩余五分钟触发事件
                                }
                            });
                        }
                    }else if(type.contains("A")){
                        // Auctions use the same three phases, but the running branch needs now
                        // strictly below the end. With start 100 and end 200, a server time of
                        // exactly 200 falls through to ended.
                        if (Long.valueOf(nowTime) < Long.valueOf(auctionDetail.getStartTime())){
                            //时分秒
                            clock.setTimeType(4);
                            //设置结束时间
                            clock.setEndTime(Long.parseLong(auctionDetail.getStartTime()) * 1000);
                            wantBtn.setBackgroundColor(getResources().getColor(R.color.divider_color_rgb));
                            clock.setClockListener(new CustomDigitalClock.ClockListener() {
                                @Override
                                public void timeEnd() {
                                    //结束时触发事件
                                    isStart = true;
                                    wantBtn.setBackgroundColor(Color.parseColor("#4b4bc8"));
                                    //日时分秒
                                    clock.setTimeType(3);
                                    //设置结束时间
                                    clock.setEndTime(Long.parseLong(auctionDetail.getEndTime()) * 1000);
                                }
                                @Override
                                public void remainFiveMinutes() {
                                    //剩余五分钟触发事件
                                }
                            });
                        }else if (Long.valueOf(nowTime) < Long.valueOf(auctionDetail.getEndTime())){
                            isStart = true;
                            //日时分秒
                            clock.setTimeType(3);
                            //设置结束时间
                            clock.setEndTime(Long.parseLong(auctionDetail.getEndTime()) * 1000);
                            clock.setClockListener(new CustomDigitalClock.ClockListener() {
                                @Override
                                public void timeEnd() {
                                    //结束时触发事件
                                    isEnd = true;
                                    clockLin.setVisibility(View.GONE);
                                    wantBtn.setBackgroundColor(getResources().getColor(R.color.divider_color_rgb));
                                    overTip.setText("活动已结束");
                                }
                                @Override
                                public void remainFiveMinutes() {
                                    //剩余五分钟触发事件
                                }
                            });
                        }else {
                            //当前时间大于结束时间
                            isEnd = true;
                            // Reached when the server time is at or past the end time.
                            overTip.setText("活动已结束");
                            clockLin.setVisibility(View.GONE);
                            wantBtn.setBackgroundColor(getResources().getColor(R.color.divider_color_rgb));
                        }
                    }
                } catch (Exception e) {
                    // A reply that fails to parse leaves isStart and isEnd as they were. After a
                    // refresh reset, the button then reports the activity as not started.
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

            }
        });
    }

    /**
     * Asks the server for a share id for this flash sale, then opens the share sheet with the
     * product image and the item's link. The share result is reported to umShareListener.
     */
    private void forwardKill() {
        RequestParams params = new RequestParams(serverResources.forwardKill());
        params.addBodyParameter("id", auctionDetail.get_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("result").equals("0")) {
                        msg = jsonObject.getString("msg");
                        // The share target is only built when result is "0". Any other result
                        // opens no share sheet and shows no message.
                        String targetUrl = "http://api.app.example/#/activitysharekill/" + msg;
                        String img = "http://img.app.example/" + auctionDetail.getImage1();
                        umengShare.defultshare("明星见面机会，生日祝福，演唱会门票免费福利。",
                                "全明星拍拍邀你来抢【"+auctionDetail.getUserName()+"】福利啦~",
                                targetUrl,
                                new UMImage(AucKillDetailActivity.this,img), umShareListener);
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
     * Posts the item id to record an auction share after umShareListener reports success. The
     * reply is parsed but not acted on.
     */
    private void forwardAuctionCount() {
        RequestParams params = new RequestParams(serverResources.forwardAuctionCount());
        params.addBodyParameter("id", auctionDetail.get_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("result").equals("0")) {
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
     * Flash-sale counterpart of forwardAuctionCount. It is called only from
     * umShareListener.onResult.
     */
    private void forwardKillCount() {
        RequestParams params = new RequestParams(serverResources.forwardKillCount());
        params.addBodyParameter("id", auctionDetail.get_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("result").equals("0")) {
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
     * Same flow as forwardKill, but uses the auction endpoint and the auction share page path.
     */
    private void forwardAuction() {
        RequestParams params = new RequestParams(serverResources.forwardAuction());
        params.addBodyParameter("id", auctionDetail.get_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("result").equals("0")) {
                        msg = jsonObject.getString("msg");
                        String targetUrl = "http://api.app.example/#/activityshare/" + msg;
                        String img = "http://img.app.example/" + auctionDetail.getImage1();
                        umengShare.defultshare("明星见面机会，生日祝福，演唱会门票免费福利。",
                                "全明星拍拍邀你来抢【"+auctionDetail.getUserName()+"】福利啦~",
                                targetUrl,
                                new UMImage(AucKillDetailActivity.this,img), umShareListener);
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
     * Posts one flash-sale purchase for the logged-in user. The user id is sent both as userId and
     * as uuId alongside the token.
     */
    private void addKillTrans() {
        RequestParams params = new RequestParams(serverResources.addKillTrans());
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("killId", auctionDetail.get_id());
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // On success the detail is reloaded, so remaining stock and the ended state
                    // are redrawn, and the dialog shows the order number returned as "soNo".
                    if (jsonObject.getString("result").equals("0")) {//秒杀成功
                        auctionDetail();
                        AucKillDialog.successDialog(AucKillDetailActivity.this, jsonObject.getString("soNo"), "恭喜你,秒杀成功\n赶紧去完善夺宝订单吧~");
                    }else if (jsonObject.getString("result").equals("4")) {
                        // Result "4" shows the failure dialog and leaves the page state unchanged.
                        AucKillDialog.failDialog(AucKillDetailActivity.this, "对不起，秒杀未成功\n不要灰心，再接再厉~");
                    }else if (jsonObject.getString("result").equals("3")) {
                        // Result "3" marks the sale ended locally, matching what the countdown
                        // would do, and also shows the server's info text.
                        overTip.setText("活动已结束");
                        clockLin.setVisibility(View.GONE);
                        isEnd = true;
                        wantBtn.setBackgroundColor(getResources().getColor(R.color.divider_color_rgb));
                        showToast(jsonObject.getString("info"));
                    }else {
                        // Any other result only shows the server's info text.
                        showToast(jsonObject.getString("info"));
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
     * Loads the first page of up to ten comments for the item id from the intent. The type
     * parameter shadows the field and selects "1" for flash sales or "2" for auctions.
     */
    private void queryItemComment(String type) {
        RequestParams params = new RequestParams(serverResources.queryItemComment());
        params.addBodyParameter("pageSize","10");
        params.addBodyParameter("uToken",userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId",userManager.getLoginCenter().getId());
        params.addBodyParameter("itemId",getIntent().getStringExtra("id"));
        params.addBodyParameter("type",type);
        params.addBodyParameter("currentPage","1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The count is kept even when no comments come back, because the comment
                    // button reads it to decide between composing and browsing.
                    commentCount = jsonObject.getString("totalCount");
                    if (!commentCount.equals("0")) {
                        comment_count.setText(commentCount);
                    }else {
                        comment_count.setText("评论");
                    }
                    // When comments exist, the empty-state block is hidden and a new adapter is
                    // built over the freshly parsed list.
                    comList = new Gson().fromJson(jsonObject.getJSONArray("objList").toString(),
                            new TypeToken<List<CommentDetail>>() {
                            }.getType());
                    if (comList.size()>0) {
                        commentLin.setVisibility(View.GONE);
                        hotCommentList.setAdapter(new CommentListAdapter(AucKillDetailActivity.this, comList));
                    }else {
                        commentLin.setVisibility(View.VISIBLE);
                    }
                    // Ends the pull-to-refresh spinner if this reply arrived first.
                    if (refresh) {
                        refresh = false;
                        pull_to_refresh_list.onRefreshComplete();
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
     * Loads the first page of bids, whose size is set by the caller. Every call in this class
     * passes 5, and the total count is shown beside the list.
     */
    public void auctionTrans(int pagesize) {
        RequestParams params = new RequestParams(serverResources.auctionTrans());
        params.addBodyParameter("id",getIntent().getStringExtra("id"));
        params.addBodyParameter("currentPage","1");
        params.addBodyParameter("pageSize",""+pagesize);
        params.addBodyParameter("uToken",userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId",userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray obArr = jsonObject.getJSONArray("objList");
                    String transCount = jsonObject.getString("totalCount");
                    // With zero bids the whole bid row is hidden. Otherwise it shows the count,
                    // for example "3" followed by the bidders label.
                    if (Integer.valueOf(transCount) == 0) {
                        transLin.setVisibility(View.GONE);
                    }else {
                        transLin.setVisibility(View.VISIBLE);
                        trans.setText(transCount+"人出价");
                    }
                    if (refresh) {
                        refresh = false;
                        pull_to_refresh_list.onRefreshComplete();
                    }
                    // Parsed with fastjson, while the other replies use Gson. The list and adapter
                    // are replaced together.
                    transList = JSON.parseArray(obArr.toString(), AuctionTrans.class);
                    hList.setAdapter(new TranAdapter(AucKillDetailActivity.this, transList));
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
     * Fetches the item and, on success, redraws the page through initAuction. The intent's raw
     * type string is forwarded to the server, not just the K or A mode.
     */
    private void auctionDetail() {
        RequestParams params = new RequestParams(serverResources.auctionDetail());
        params.addBodyParameter("id",getIntent().getStringExtra("id"));
        params.addBodyParameter("type",getIntent().getStringExtra("type"));
        params.addBodyParameter("starId",getIntent().getStringExtra("starId"));
        params.addBodyParameter("uToken",userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId",userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A reply without an "obj" object throws here, so auctionDetail keeps its
                    // previous value and the page is not redrawn.
                    auctionDetail = new Gson().fromJson(jsonObject.getJSONObject("obj").toString(), new TypeToken<AuctionDetail>() {
                    }.getType());
                    if (refresh) {
                        refresh = false;
                        pull_to_refresh_list.onRefreshComplete();
                    }
                    initAuction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On a network error the spinner is still stopped, so a failed pull does not leave
                // it running.
                if (refresh) {
                    refresh = false;
                    pull_to_refresh_list.onRefreshComplete();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Dismisses the progress indicator that a bid or price check may have left
                // showing.
                if (bar.isShowing()) {
                    bar.dismiss();
                }
            }
        });
    }

    /**
     * Sends a bid as the current price plus a raise. The offer argument is not sent, only the
     * raise worked out from it. On success the bid list and the current price are reloaded.
     */
    private void addAuctionTrans(String offer, String raise) {
        // The indicator is dismissed in onFinished, so it closes whether the post succeeds or
        // fails.
        bar.show();
        RequestParams params = new RequestParams(serverResources.addAuctionTrans());
        params.addBodyParameter("auctionId", auctionDetail.get_id());
        params.addBodyParameter("currentPrice", curPrice);
        params.addBodyParameter("raise", raise);
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("result").equals("0")) {//出价成功
                        showToast("出价成功，祝你好运!");
                        auctionTrans(5);
                        auctionCurPrice("");
                    }else {
                        showToast(jsonObject.getString("info"));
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
                if (bar.isShowing()) {
                    bar.dismiss();
                }
            }
        });
    }

    /**
     * Fetches the live current price and, when an offer is given, checks it against that price. An
     * empty offer, as after a successful bid, only refreshes the price shown. The progress
     * indicator is shown for the request and dismissed in onFinished.
     */
    private void auctionCurPrice(final String offer) {
        bar.showWithStatus("");
        RequestParams params = new RequestParams(serverResources.auctionCurPrice());
        params.addBodyParameter("auctionId",auctionDetail.get_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // userPrice is reset together with curPrice, so the raise is always based on
                    // the price just fetched, not the one the dialog opened with.
                    curPrice = jsonObject.getString("obj");
                    userPrice = curPrice;
                    currentPrice.setText("￥" + curPrice);
                    // The check compares numbers with Double, so an offer of "120.0" against "120"
                    // counts as equal, not higher.
                    if (!TextUtils.isEmpty(offer)) {
                            // A lower offer reopens the dialog on the new price, with the server's
                            // step or 10 when none is given. Each new entry goes through this same
                            // check again.
                            if (Double.valueOf(curPrice) > Double.valueOf(offer)) {//出价低于当前价
                                showToast("你的出价必须高出当前价");
                                OfferDialog.offerDialog(AucKillDetailActivity.this, curPrice, TextUtils.isEmpty(auctionDetail.getUpPrice()) ? "10" : auctionDetail.getUpPrice(), "",new OfferDialog.OnDialogClick() {
                                    @Override
                                    public void onClickCallBack(String offer) {
                                        // Only an exact string match is caught here. An offer of
                                        // "120.0" against "120" passes this test and is then
                                        // rejected numerically by the recheck.
                                        if (curPrice.equals(offer)) {
                                            showToast("您的出价必须高于当前价");
                                        } else {
                                            auctionCurPrice(offer);
                                        }
                                    }
                                });
                            } else if (Double.valueOf(curPrice) < Double.valueOf(offer)) {//可以抢拍
                                // The raise is the offer minus userPrice, which has just been set
                                // to the freshly fetched current price. For example, a current
                                // price of 120 and an offer of 150 send a raise of 30. Both
                                // strings are read as decimals, so an offer such as "150.5"
                                // against 120 sends a raise of 30.5.
                                String raise = new BigDecimal(offer).subtract(new BigDecimal(userPrice)).toPlainString();
                                addAuctionTrans(offer, raise);
                            } else {
                                // Reached when the offer equals the current price, and handled the
                                // same way as a lower offer.
                                showToast("你的出价必须高出当前价");
                                OfferDialog.offerDialog(AucKillDetailActivity.this, curPrice, TextUtils.isEmpty(auctionDetail.getUpPrice()) ? "10" : auctionDetail.getUpPrice(), "",new OfferDialog.OnDialogClick() {
                                    @Override
                                    public void onClickCallBack(String offer) {
                                        if (curPrice.equals(offer)) {
                                            showToast("您的出价必须高于当前价");
                                        } else {
                                            auctionCurPrice(offer);
                                        }
                                    }
                                });
                            }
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
                if (bar.isShowing()) {
                    bar.dismiss();
                }
            }
        });

    }

    /**
     * Posts a like for the item. The type argument is "2" for flash sales and "3" for auctions.
     */
    private void doAddItemPrsise(String t) {
        RequestParams params = new RequestParams(serverResources.doAddItemPrsise());
        params.addBodyParameter("itemId",getIntent().getStringExtra("id"));
        params.addBodyParameter("userId",userManager.getLoginCenter().getId());
        params.addBodyParameter("type",t);
        params.addBodyParameter("uToken",userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId",userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("result");
                    String info = jsonObject.getString("info");
                    if (code.equals("0")) {
                        // The new count is the loaded count plus one. For example, a praise of "4"
                        // shows 5, and "0" shows 1 in place of the label.
                        zan_count.setText(Integer.valueOf(auctionDetail.getPraise())+1+"");
                        zan_img.setBackgroundResource(R.drawable.icon_zan_sel);
                        zan.setClickable(false);
                        showToast("你的喜欢是我最大的支持");
                    }else {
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
     * Reacts to the outcome of the share sheet. Only a successful share is reported back, through
     * forwardKillCount for flash sales or forwardAuctionCount for everything else.
     */
    final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Unlike most branches, this one has no "A" test. Any type without "K" is counted as
            // an auction share.
            if (type.contains("K")) {
                forwardKillCount();
            }else {
                forwardAuctionCount();
            }
            showToast(platform + " 分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(platform + " 分享失败" + t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(platform + " 分享已取消");
        }
    };

    /**
     * Follows the star named by the intent's starId. Success is judged by whether the returned
     * info text contains the success word, and then the button flips to its unfollow text.
     */
    void focusStar() {
        RequestParams params = new RequestParams(serverResources.focusStar());
        params.addBodyParameter("starId",getIntent().getStringExtra("starId"));
        params.addBodyParameter("userId",userManager.getLoginCenter().getId());
        params.addBodyParameter("uToken",userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId",userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String info = jsonObject.getString("info");
                    // Any info text without that word is shown as a toast, and the button keeps
                    // its text.
                    if (info.contains("成功")) {
                        focusBtn.setText("- 取消");
                        bar.showSuccessWithStatus("感谢您的支持~");
                    }else {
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
     * Reverses focusStar with the same request fields and the same test on the info text, setting
     * the button back to its follow text on success.
     */
    void getUnfocusstar() {
                RequestParams params = new RequestParams(serverResources.getUnfocusstar());
                params.addBodyParameter("starId",getIntent().getStringExtra("starId"));
                params.addBodyParameter("userId",userManager.getLoginCenter().getId());
                params.addBodyParameter("uToken",userManager.getLoginCenter().getToken());
                params.addBodyParameter("uuId",userManager.getLoginCenter().getId());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String info = jsonObject.getString("info");
                            if (info.contains("成功")) {
                                focusBtn.setText("+ 关注");
                                bar.showSuccessWithStatus("这是一个忧伤的故事~");
                            }else {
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
     * Each case reads the intent or auctionDetail when it runs. Cases that need the loaded item
     * stop early while it is null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;

            case R.id.starIcon:
                startActivity(new Intent(this, StarHomePageActivity.class)
                        .putExtra("type", "1")
                        .putExtra("id", getIntent().getStringExtra("starId")));
                break;

            case R.id.focusBtn:
                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
                    startActivity(new Intent(this, LoginActivity.class));
                }else {
                    // The button's current text decides the call, so it must match exactly the
                    // text set in initAuction and the focus callbacks.
                    if (focusBtn.getText().equals("+ 关注")) {
                        focusStar();
                    }else {
                        getUnfocusstar();
                    }
                }
                break;

            // Opens the full bid list and passes the item's status under the "isEnd" key.
            case R.id.transLin:
                if (auctionDetail == null) break;
                startActivity(new Intent(this,TransActivity.class)
                        .putExtra("id",getIntent().getStringExtra("id"))
                        .putExtra("isEnd",auctionDetail.getStatus()));
                break;

            case R.id.auctionRule:
                if (type.contains("K")) {
                    startActivity(new Intent(this, RuleActivity.class)
                            .putExtra("type","kill"));
                }else {
                    startActivity(new Intent(this, RuleActivity.class)
                            .putExtra("type","auction"));
                }
                break;

            // Without a token, login opens with request code 100, so a successful login goes on to
            // the comment composer in onActivityResult.
            case R.id.clickComment:
                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
                    startActivityForResult(new Intent(this, LoginActivity.class),100);
                }else if (auctionDetail != null) {
                    if (type.contains("K")) {
                        startActivity(new Intent(this, CommitCommentActivity.class)
                                .putExtra("id", auctionDetail.get_id())
                                .putExtra("type", "1"));
                    }else if(type.contains("A")){
                        startActivity(new Intent(this, CommitCommentActivity.class)
                                .putExtra("id", auctionDetail.get_id())
                                .putExtra("type", "2"));
                    }
                }
                break;

            // The share sheet opens only after the forward request succeeds, from inside its
            // callback.
            case R.id.share:
                if (auctionDetail == null) break;
                if (type.contains("K")) {
                    forwardKill();
                }else {
                    forwardAuction();
                }
                break;

            case R.id.comment:
                // With no comments the user goes to the composer, after logging in if needed.
                // Otherwise the comment list opens with isHide set.
                if (commentCount == null || auctionDetail == null) break;
                if (type.contains("K")) {
                    if (commentCount.equals("0")) {
                        if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
                            startActivityForResult(new Intent(this, LoginActivity.class),100);
                        }else {
                            startActivity(new Intent(this, CommitCommentActivity.class)
                                    .putExtra("id", auctionDetail.get_id())
                                    .putExtra("type", "1"));
                        }
                    }else {
                        startActivity(new Intent(this, CommentDetailActivity.class)
                                .putExtra("id", auctionDetail.get_id())
                                .putExtra("type", "1")
                                .putExtra("isHide",true));
                    }
                }else if (type.contains("A")) {
                        if (commentCount.equals("0")) {
                            if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
                                startActivityForResult(new Intent(this, LoginActivity.class),100);
                            }else {
                                startActivity(new Intent(this, CommitCommentActivity.class)
                                        .putExtra("id", auctionDetail.get_id())
                                        .putExtra("type", "2"));
                            }
                        }else {
                            startActivity(new Intent(this, CommentDetailActivity.class)
                                    .putExtra("id", auctionDetail.get_id())
                                    .putExtra("type", "2")
                                    .putExtra("isHide",true));
                        }

                }
                break;

            // Once the like succeeds, or the item is already liked, the button is made
            // unclickable, so this case is no longer reached.
            case R.id.zan:
                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
                    startActivity(new Intent(this,LoginActivity.class));
                }else {
                    if (type.contains("K")) {
                        doAddItemPrsise("2");
                    }else if(type.contains("A")){
                        doAddItemPrsise("3");
                    }
                }
                break;

            // Checked in order: login, then ended, then not started. The purchase or bid path runs
            // only when isStart is true and isEnd is false.
            case R.id.wantBtn:
                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
                    startActivity(new Intent(this,LoginActivity.class));
                }else {
                    if (isEnd) {
                        showToast("活动已结束哦");
                    }else {
                        if (!isStart) {
                            showToast("不要捉急，活动尚未开始哟");
                        }else {
                            // Auctions go through the offer dialog and then auctionCurPrice. Flash
                            // sales post the purchase straight away with no confirmation.
                            if (type.contains("A")) {
                                // With a price step from the server, the dialog gets the current
                                // price and that step. Without one it gets the selling price and a
                                // step of 10.
                                if (!TextUtils.isEmpty(auctionDetail.getUpPrice())) {
                                    OfferDialog.offerDialog(this,curPrice,auctionDetail.getUpPrice(),"",new OfferDialog.OnDialogClick() {
                                        @Override
                                        public void onClickCallBack(String offer) {
                                            auctionCurPrice(offer);
                                        }
                                    });
                                }else {
                                    OfferDialog.offerDialog(this,auctionDetail.getSellingPrice(),"10","",new OfferDialog.OnDialogClick() {
                                        @Override
                                        public void onClickCallBack(String offer) {
                                            auctionCurPrice(offer);
                                        }
                                    });
                                }
                            }else {
                                addKillTrans();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Only request code 100, the login started from the comment actions, is handled here. Every
     * other result goes straight to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent mIntent = new Intent();
        switch (requestCode) {
            // After a successful login the composer opens for the item. This reads auctionDetail,
            // which is loaded when the page is shown.
            case 100://从登录页返回
                if (resultCode == Activity.RESULT_OK){
                    if (type.contains("K")) {
                        startActivity(new Intent(this, CommitCommentActivity.class)
                                .putExtra("id", auctionDetail.get_id())
                                .putExtra("type", "1"));
                    }else if(type.contains("A")){
                        startActivity(new Intent(this, CommitCommentActivity.class)
                                .putExtra("id", auctionDetail.get_id())
                                .putExtra("type", "2"));
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records page analytics through Umeng, then reloads everything through initType.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("welfare_details");
        initType();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("welfare_details");
    }

    /**
     * Clears the bitmaps collected through releaseBitmapListener, the listener passed to both
     * displayImage calls in initAuction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseBitmapListener.cleanBitmapList();
    }

}
