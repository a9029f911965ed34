/*
 * Shows one item's detail screen in one of three modes, picked by the "type" intent extra: an
 * empty type is a plain goods page, a type containing "K" is a timed flash sale, and one
 * containing "A" is an auction. onCreate finds the views, and initType sets the mode's labels,
 * fills the pager page list and starts the matching detail request. Each request's success
 * callback stores its Gson-parsed bean in goodsDetails or auctionDetail, and the later click
 * handlers read that bean. Bidding loops between auctionCurPrice, which fetches the live price and
 * compares it with the user's offer, and addAuctionTrans, which posts the raise and then refreshes
 * the price. The progress bar, the refresh flag and bottomTab2's clickability are the shared state
 * these asynchronous xUtils requests coordinate through.
 */
package com.dalnetix.Ui_modle;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnetix.CustomView.CustomDigitalClock;
import com.dalnetix.CustomView.MyViewPager1;
import com.dalnetix.R;
import com.dalnetix.Ui_mine.MyShopingCarActivity;
import com.dalnetix.Ui_mine.PayMoneyActivity;
import com.dalnetix.adapter.ModleViewPagerAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.LoginActivity;
import com.dalnetix.been.AuctionDetail;
import com.dalnetix.been.AuctionRule;
import com.dalnetix.been.GoodsDetail;
import com.dalnetix.dialog.OfferDialog;
import com.dalnetix.dialog.RuleDialog;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Handles clicks for every tappable view in one switch. It also listens to the pager so that the
 * underline under the two tab headers follows the visible page.
 */
public class AuctionDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener
{

    private TextView title, qty;
    private TextView goodsDetail, goodsRef;
    public GoodsDetail goodsDetails;
    private TextView auctionGoods;
    private TextView comment_count, zan_count, final_price_tv;
    private TextView line1, line2, grayLine;
    private LinearLayout relayBtn, commentBtn, cart, bid;
    private CustomDigitalClock bottomTab1;
    private TextView bottomTab2, bottomTab1g;
    private CheckBox zanBtn;
    /**
     * Pager pages. fragment1 is added only for auctions, and its auctionTrans is driven by
     * startNum. fragment2 is added in goods, flash-sale and auction modes. fragment3 is added only
     * for goods, and initType decides which of them go into list.
     */
    private DetailFragment1 fragment1;
    private DetailFragment2 fragment2;
    private DetailFragment3 fragment3;
    /**
     * The page order here sets pager positions 0 and 1, which the goodsRef and goodsDetail header
     * taps and onPageSelected address by index.
     */
    private List<Fragment> list = new ArrayList<>();
    private ModleViewPagerAdapter modleAdapter;
    public MyViewPager1 viewPager;
    private ImageView icon1, icon2;
    /**
     * Holds the non-empty image names from slots 2 to 6, in slot order. addImage clears and
     * refills it, and a pull-down refresh clears it first.
     */
    public List<String> imageList = new ArrayList<>();
    private ImageView auctionImg, backBtn;
    private PullToRefreshScrollView pull_to_refresh_list;
    private TextView org_price;
    private TextView deal_price;
    /**
     * The count passed to fragment1.auctionTrans. A pull-down resets it to 10 and each pull-up
     * adds 10 before the call, so starting fresh, two pull-ups send 20 and then 30.
     */
    private int startNum = 10;
    /**
     * Set while a pull gesture is being served. stopRefresh clears it, and queryItemComment's
     * onFinished ends the pull animation only when it is set.
     */
    public boolean refresh = false;
    /**
     * Empty for goods. Otherwise every branch tests contains("K") before contains("A"), so a value
     * holding both letters is treated as a flash sale.
     */
    private String type = "";
    private TextView rule;
    /**
     * The login type taken from userManager. Goods mode loads content only when it equals "1".
     */
    private String userType;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Used only for the main product image in initGoodsDetail.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).//设置是否缓存在磁盘上
            resetViewBeforeLoading(true)// 设置是否在网络开始加载之前重置View
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图像解码器配置,RGB_565相对ARGB_8888来说内存最小
            .cacheInMemory(false).build();
    private AuctionDetail auctionDetail;
    /**
     * The live auction price as last returned by auctionCurPrice, or null before the first fetch.
     * addAuctionTrans sends it as currentPrice, so a raise relies on a price fetch having run
     * first.
     */
    private String curPrice;
    private TextView rightBtn;
    private LinearLayout btnLin;
    private AuctionRule auctionRule;
    /**
     * A copy of curPrice taken just before a raise is computed from it.
     */
    private String userPrice;
    /**
     * The server clock from the nowTime request, compared as a long against the bean's start and
     * end time strings.
     */
    private String nowTime;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_detail);
        mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
        initView();
        initListener();
    }

    /**
     * Finds every view and sizes the product image for goods mode. It creates the three fragments
     * before calling initType, because initType adds them to list, and then installs the pull
     * handlers.
     */
    private void initView()
    {
        type = getIntent().getStringExtra("type");
        userType = userManager.getLoginCenter().getType();

        auctionImg = (ImageView) findViewById(R.id.auctionImg);
        PhoneUtils phoneUtils = new PhoneUtils();
        // The screen width is applied to the product image only when type is empty, and the height
        // is left as WRAP_CONTENT.
        int width = phoneUtils.getScreenWidth(this);


        //这里没有activity的传来的type则为商品 ，图片高度自适应，从type值确定
        if (TextUtils.isEmpty(type))
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            auctionImg.setLayoutParams(layoutParams);
        }

        icon1 = (ImageView) findViewById(R.id.icon1);
        icon2 = (ImageView) findViewById(R.id.icon2);
        viewPager = (MyViewPager1) findViewById(R.id.viewPager);
        grayLine = (TextView) findViewById(R.id.grayLine);
        qty = (TextView) findViewById(R.id.qty);

        final_price_tv = (TextView) findViewById(R.id.final_price_tv);
        goodsRef = (TextView) findViewById(R.id.goodsRef);
        comment_count = (TextView) findViewById(R.id.comment_count);
        zan_count = (TextView) findViewById(R.id.zan_count);
        goodsDetail = (TextView) findViewById(R.id.goodsDetail);

        title = (TextView) findViewById(R.id.title);
        rule = (TextView) findViewById(R.id.rule);
        bid = (LinearLayout) findViewById(R.id.bid);
        cart = (LinearLayout) findViewById(R.id.cart);
        relayBtn = (LinearLayout) findViewById(R.id.relayBtn);
        commentBtn = (LinearLayout) findViewById(R.id.commentBtn);
        zanBtn = (CheckBox) findViewById(R.id.zanBtn);
        bottomTab1 = (CustomDigitalClock) findViewById(R.id.bottomTab1);
        bottomTab2 = (TextView) findViewById(R.id.bottomTab2);
        bottomTab1g = (TextView) findViewById(R.id.bottomTab1g);

        line1 = (TextView) findViewById(R.id.line1);
        line2 = (TextView) findViewById(R.id.line2);
        auctionGoods = (TextView) findViewById(R.id.auctionGoods);
        deal_price = (TextView) findViewById(R.id.deal_price);

        org_price = (TextView) findViewById(R.id.org_price);

        btnLin = (LinearLayout) findViewById(R.id.btnLin);

        backBtn = (ImageView) findViewById(R.id.backBtn);
        rightBtn = (TextView) findViewById(R.id.rightBtn);

        pull_to_refresh_list = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_list);
        // BOTH enables pull-down and pull-up. initType runs afterwards and may switch goods mode
        // to DISABLED, so this call must stay ahead of it.
        pull_to_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);

        fragment1 = new DetailFragment1();
        fragment2 = new DetailFragment2();
        fragment3 = new DetailFragment3();

        type = getIntent().getStringExtra("type");
        //详情加载完成前不可点击
        bottomTab2.setClickable(false);

        // initType runs after the click lock above, because goods mode turns bottomTab2 back on
        // inside it. Flash-sale and auction modes wait for auctionDetail's success to unlock it.
        initType();

        // Both gestures page fragment1 only in a mode without "K" while pager page 0 is showing.
        // Every other case ends the pull at once or after the comment count returns.
        pull_to_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {

                // The label is the current date and time in abbreviated form, shown as the pull
                // header's last-updated text.
                String label = DateUtils.formatDateTime(AuctionDetailActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                //下拉刷新
                refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新     " + label);
                // refresh stays true until queryItemComment finishes and stops the pull. zanBtn is
                // made tappable again because a successful like locks it.
                refresh = true;
                imageList.clear();
                zanBtn.setClickable(true);
                //重新加载详情
                auctionDetail();

                // Flash sales have no record page to reload, so only the type "1" comment count is
                // refreshed and the pull is ended straight away.
                if (!AuctionDetailActivity.this.type.contains("K"))
                {
                    if (viewPager.getCurrentItem() == 0)
                    {
                        // Restarts paging at 10 records. The pull is left running, so
                        // queryItemComment("2")'s onFinished is what closes it.
                        startNum = 10;
                        fragment1 = (DetailFragment1) modleAdapter.getItem(0);
                        fragment1.auctionTrans(10);

                        //查询评论数量
                        queryItemComment("2");

                    } else
                    {
                        // Page 1 has nothing to reload here, so the pull closes immediately.
                        stopRefresh();
                    }
                } else
                {
                    queryItemComment("1");
                    stopRefresh();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {

                // Pull-up only grows the page. It does not reload the detail or the comment count.
                refresh = true;
                if (!AuctionDetailActivity.this.type.contains("K"))
                {
                    if (viewPager.getCurrentItem() == 0)
                    {
                        //分页++
                        startNum += 10;
                        fragment1 = (DetailFragment1) modleAdapter.getItem(0);
                        fragment1.auctionTrans(startNum);
                    } else
                    {
                        stopRefresh();
                    }

                } else
                {
                    stopRefresh();
                }
            }
        });
    }

    /**
     * Sets the per-mode labels and icons and fills list in display order. It then starts the
     * mode's detail request, plus a comment count query for flash sales and auctions.
     */
    private void initType()
    {
        // Dismissed in onFinished of goodsDetail or auctionDetail, whichever request this mode
        // starts, or at once when none starts.
        bar.showWithStatus("加载中...");
        if (TextUtils.isEmpty(type))
        {
            // Only login type "1" gets the goods layout and request. Any other type gets no
            // content and closes the progress bar straight away.
            if (userType.equals("1"))
            {
                // Goods pages do not paginate, so pulling is switched off.
                pull_to_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);

                goodsRef.setText("商品参数");
                title.setText("商品详情");
                bottomTab1.setVisibility(View.GONE);
                bottomTab1g.setVisibility(View.VISIBLE);
                bottomTab1g.setText("立即购买");
                icon1.setBackgroundResource(R.drawable.buy);

                rule.setVisibility(View.GONE);
                bottomTab2.setText("加入购物车");
                rightBtn.setVisibility(View.VISIBLE);
                //设置文本框可以点击
                bottomTab2.setClickable(true);
                icon2.setBackgroundResource(R.drawable.icon_shopping_w);

                // fragment3 goes to position 0 and fragment2 to position 1, matching the goodsRef
                // and goodsDetail header taps.
                list.add(fragment3);
                list.add(fragment2);

                goodsDetail();
                // The cart view opens the buy-now path to PayMoneyActivity, and it is wired only
                // in goods mode.
                cart.setClickable(true);
                cart.setOnClickListener(this);
            } else
            {
                pull_to_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
                bar.dismiss();
            }

        } else if (type.contains("K"))
        {
            // Flash-sale mode hides the parameters header and its underline, leaving fragment2 as
            // the only page.
            title.setText("秒杀详情");
            bottomTab2.setText("秒杀");
            final_price_tv.setText("秒杀价");
            rule.setText("秒杀规则");
            deal_price.setTextColor(getResources().getColor(R.color.sweet_red));
            icon2.setBackgroundResource(R.drawable.icon_kill);
            goodsRef.setVisibility(View.GONE);
            goodsDetail.setGravity(Gravity.LEFT);
            line1.setVisibility(View.GONE);

            list.add(fragment2);
            auctionDetail();

            // The comment kind code is "1" for flash sales and "2" for auctions. onResume and the
            // pull handlers send the same codes.
            queryItemComment("1");

        } else if (type.contains("A"))
        {
            title.setText("竞拍详情");
            bottomTab2.setText("竞拍");
            // Auction pages are fragment1 at position 0 and fragment2 at position 1.
            list.add(fragment1);
            list.add(fragment2);
            auctionDetail();

            queryItemComment("2");
        }
    }

    /**
     * Must run after initType, because it preserves the bottomTab2 clickability initType left in
     * place.
     */
    private void initListener()
    {

        bid.setOnClickListener(this);
        goodsRef.setOnClickListener(this);
        goodsDetail.setOnClickListener(this);
        rule.setOnClickListener(this);

        relayBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);

        bottomTab1.setOnClickListener(this);
        // Setting a listener makes the view clickable, so the state chosen earlier is kept.
        boolean tab2Clickable = bottomTab2.isClickable();
        bottomTab2.setOnClickListener(this);
        bottomTab2.setClickable(tab2Clickable);

        // Page changes move the tab underline through onPageSelected.
        viewPager.addOnPageChangeListener(this);

        backBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        //zan
        zanBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        // The branches that act for the user (cart, comment, like, buy and bid) first check for an
        // empty token and open LoginActivity instead.
        switch (v.getId())
        {
            case R.id.rule:
                //type的值在K和A上来区分是秒杀还是拍卖的服务接口
                if (type.contains("K"))
                {
                    // The rule endpoint takes the words "kill" or "auction", not the K and A
                    // codes.
                    queryAuctionRule("kill");
                } else if (type.contains("A"))
                {
                    queryAuctionRule("auction");
                }

                break;
            //购物车
            case R.id.rightBtn:
                // rightBtn also serves as the cart-count badge that shopcartNum fills. A logged-in
                // tap records an analytics event and opens the cart.
                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken()))
                {
                    this.startActivity(new Intent(this, LoginActivity.class));
                } else
                {
                    MobclickAgent.onEvent(this, "shopping_cart");
                    Intent intent = new Intent(this, MyShopingCarActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.backBtn:
                this.finish();
                break;
            case R.id.commentBtn:
                //评论跳转

                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken()))
                {
                    this.startActivity(new Intent(this, LoginActivity.class));
                } else
                {
                    if (TextUtils.isEmpty(type))
                    {
                        // The comment screen gets the id, image, both prices and the title from
                        // whichever bean this mode loaded. Its type extra is "1" for flash sales
                        // and "2" for auctions, and goods send no type.
                        this.startActivity(new Intent(this, CommentDetailActivity.class)
                                        .putExtra("id", goodsDetails.get_id())
                                        .putExtra("img", goodsDetails.getImage1())
                                        .putExtra("nowPrice", goodsDetails.getSellingPrice())
                                        .putExtra("marketPrice", goodsDetails.getStandardPrice())
                                        .putExtra("goodsName", goodsDetails.getTitle())
                        );
                    } else if (type.contains("K"))
                    {
                        this.startActivity(new Intent(this, CommentDetailActivity.class)
                                        .putExtra("id", auctionDetail.get_id())
                                        .putExtra("type", "1")
                                        .putExtra("img", auctionDetail.getImage1())
                                        .putExtra("nowPrice", auctionDetail.getSellingPrice())
                                        .putExtra("marketPrice", auctionDetail.getStandardPrice())
                                        .putExtra("goodsName", auctionDetail.getTitle())
                        );
                    } else if (type.contains("A"))
                    {
                        this.startActivity(new Intent(this, CommentDetailActivity.class)
                                        .putExtra("id", auctionDetail.get_id())
                                        .putExtra("type", "2")
                                        .putExtra("img", auctionDetail.getImage1())
                                        .putExtra("nowPrice", auctionDetail.getSellingPrice())
                                        .putExtra("marketPrice", auctionDetail.getStandardPrice())
                                        .putExtra("goodsName", auctionDetail.getTitle())
                        );
                    }
                }
                break;

            case R.id.zanBtn:

                // Unchecking undoes the toggle that the tap itself just made, since a logged-out
                // user cannot like.
                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken()))
                {
                    zanBtn.setChecked(false);
                    this.startActivity(new Intent(this, LoginActivity.class));
                } else
                {
                    if (TextUtils.isEmpty(type))
                    {
                        // The like kind codes differ from the comment codes: "1" is goods, "2" is
                        // a flash sale and "3" is an auction.
                        doAddItemPrsise("1");
                    } else if (type.contains("K"))
                    {
                        doAddItemPrsise("2");
                    } else if (type.contains("A"))
                    {
                        doAddItemPrsise("3");
                    }
                }

                break;

            case R.id.goodsRef:
                // Passing false switches pages without the slide animation.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.goodsDetail:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.cart:
                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken()))
                {
                    this.startActivity(new Intent(this, LoginActivity.class));
                } else
                {
                    Intent intent = new Intent(this, PayMoneyActivity.class);
                    // Buy-now passes the intent's item id, a where tag naming this screen, and the
                    // goods selling price.
                    intent.putExtra("goodsId", getIntent().getStringExtra("id"));
                    intent.putExtra("where", "aucDetail");
                    intent.putExtra("price", goodsDetails.getSellingPrice());
                    startActivity(intent);
                }
                break;
            case R.id.bottomTab2:
                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken()))
                {
                    this.startActivity(new Intent(this, LoginActivity.class));
                } else
                {
                    //添加购物车
                    if (TextUtils.isEmpty(type))
                    {
                        // Goods mode adds one unit to the cart, "A" opens the bid dialog, and any
                        // other non-empty type falls to addKillTrans.
                        addShopcart();
                    } else if (type.contains("A"))
                    {
                        // With an upPrice from the server, the dialog starts at the live price
                        // curPrice (the selling price until one is fetched) and steps by upPrice.
                        // Without one, it starts at the selling
                        // price with a step of "10".
                        if (!TextUtils.isEmpty(auctionDetail.getUpPrice()))
                        {
                            //根据服务器传来的加价幅度去判断
                            OfferDialog.offerDialog(AuctionDetailActivity.this, curPrice != null ? curPrice : auctionDetail.getSellingPrice(), auctionDetail.getUpPrice(), "我要竞拍！", new OfferDialog.OnDialogClick()
                            {
                                @Override
                                public void onClickCallBack(String offer)
                                {

                                    // The chosen offer is not posted directly. auctionCurPrice
                                    // first compares it with a freshly fetched live price.
                                    auctionCurPrice(offer);

                                }
                            });
                        } else
                        {
                            //默认加价幅度为10
                            OfferDialog.offerDialog(AuctionDetailActivity.this, auctionDetail.getSellingPrice(), "10", "我要竞拍！", new OfferDialog.OnDialogClick()
                            {
                                @Override
                                public void onClickCallBack(String offer)
                                {

                                    auctionCurPrice(offer);

                                }
                            });
                        }
                    } else
                    {
                        // Reached by any non-empty type without "A" that is not caught by the
                        // goods check, which includes every "K" value.
                        addKillTrans();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the pull handlers and by queryItemComment's onFinished. It clears the flag before
     * closing the header or footer.
     */
    public void stopRefresh()
    {
        //停止刷新
        refresh = false;
        pull_to_refresh_list.onRefreshComplete();
    }

    //秒杀

    private void addKillTrans()
    {

        // Posts a flash-sale purchase for the loaded auctionDetail id. The server's info text is
        // toasted before the result is read, and result "0" reloads the detail so stock and timing
        // update.
        RequestParams params = new RequestParams(serverResources.addKillTrans());
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        //秒杀id
        params.addBodyParameter("killId", auctionDetail.get_id());
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        // uuId carries the same user id as userId, as in the other token-bearing requests.
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {

                try
                {
                    JSONObject object = new JSONObject(result);

                    showToast(object.getString("info"));

                    String msg = object.getString("result");
                    // "0" is the success code, as in the other handlers of this class.
                    if (msg.equals("0"))
                    {
                        //成功的话，重新加载页面
                        auctionDetail();
                    }


                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {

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

    //添加购物车
    private void addShopcart()
    {
        // Adds the intent's item to the cart. Success is read from the info text containing the
        // success word rather than from result, and it then re-queries the badge count.
        RequestParams params = new RequestParams(serverResources.addShopcart());
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        // The item id comes from the intent, so this request does not depend on goodsDetails
        // having loaded.
        params.addBodyParameter("itemId", getIntent().getStringExtra("id"));
        //默认添加数量1件
        params.addBodyParameter("qty", "1");
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {

                try
                {
                    JSONObject object = new JSONObject(result);
                    String info = object.getString("info");

                    if (info.contains("成功"))
                    {
                        bar.showSuccessWithStatus("加入购物车成功");

                        //购物车数据改变，修改

                        shopcartNum();
                    } else
                    {
                        showToast(object.getString("info"));
                    }


                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {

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

    //购物车数量查询
    private void shopcartNum()
    {
        // Fetches the cart item count for the rightBtn badge. Any result other than "0", or a
        // parse failure, leaves the previous text.
        RequestParams params = new RequestParams(serverResources.shopcartNum());
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {

                try
                {
                    JSONObject object = new JSONObject(result);
                    String msg = object.getString("result");
                    if (msg.equals("0"))
                    {
                        rightBtn.setText(object.getString("num"));
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {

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

    //点赞

    private void doAddItemPrsise(String t)
    {
        // itemId is the intent id in all three modes, and t supplies the item kind.
        RequestParams params = new RequestParams(serverResources.doAddItemPrsise());
        params.addBodyParameter("itemId", getIntent().getStringExtra("id"));
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("type", t);
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {

                try
                {
                    JSONObject object = new JSONObject(result);
                    String msg = object.getString("result");
                    String info = object.getString("info");

                    // On success the button is locked checked and the shown count is the bean's
                    // praise plus one, so praise "7" shows 8. A non-numeric praise throws inside
                    // the try, leaving the button locked but the count unchanged.
                    if (msg.equals("0"))
                    {
                        zanBtn.setChecked(true);
                        zanBtn.setClickable(false);
                        //根据type判断

                        if (TextUtils.isEmpty(type))
                        {
                            zan_count.setText(String.valueOf((Integer.valueOf(goodsDetails.getPraise()) + 1)));
                        } else
                            zan_count.setText(String.valueOf((Integer.valueOf(auctionDetail.getPraise()) + 1)));

                    } else
                    {
                        showToast(info);
                    }


                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {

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

    //商品

    private void goodsDetail()
    {
        // Loads the goods bean from the response's obj field and then fills the page. onFinished
        // closes the loading bar opened in initType after success, error or cancel alike.
        RequestParams params = new RequestParams(serverResources.getGoodsdetail());
        params.addBodyParameter("goodsId", getIntent().getStringExtra("id"));
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {

                try
                {
                    showLog(result);
                    JSONObject object = new JSONObject(result);

                    // A missing obj or a Gson failure is caught and printed, which leaves
                    // goodsDetails unset and the page unfilled.
                    goodsDetails = new Gson().fromJson(object.getJSONObject 
                            ("obj").toString(), new TypeToken<GoodsDetail>()
                    {
                    }.getType());

                    //一下是初始化赋值
                    initGoodsDetail();

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
            }

            @Override
            public void onCancelled(CancelledException cex)
            {
            }

            @Override
            public void onFinished()
            {
                if (bar.isShowing())
                    bar.dismiss();
            }
        });
    }

    //拍卖详情

    private void auctionDetail()
    {


        // Serves both flash sales and auctions by sending the raw type extra. It is also rerun by
        // pull-down and after a successful flash-sale purchase.
        RequestParams params = new RequestParams(serverResources.auctionDetail());

        params.addBodyParameter("id", getIntent().getStringExtra("id"));
        params.addBodyParameter("type", getIntent().getStringExtra("type"));
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());

        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                try
                {
                    JSONObject object = new JSONObject(result);

                    auctionDetail = new Gson().fromJson(object.getJSONObject("obj").toString(), new TypeToken<AuctionDetail>()
                    {
                    }.getType());
                    initActionList();
                    // Unlocked only after the bean is stored, because the bottomTab2 handlers read
                    // auctionDetail. On any failure the button stays locked.
                    bottomTab2.setClickable(true);

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {

            }

            @Override
            public void onCancelled(CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {
                if (bar.isShowing())
                    bar.dismiss();
            }
        });
    }

    //添加竞拍

    private void addAuctionTrans(final String offer, String raise)
    {
        // Posts a raise over curPrice, where raise is the offer minus the live price it was
        // computed from. On "0" it shows the confirmation, then calls auctionCurPrice with an
        // empty offer so that deal_price updates without another dialog.
        bar.showWithStatus("");
        RequestParams params = new RequestParams(serverResources.addAuctionTrans());
        params.addBodyParameter("auctionId", auctionDetail.get_id());
        params.addBodyParameter("currentPrice", curPrice);
        params.addBodyParameter("raise", raise);
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                try
                {
                    JSONObject object = new JSONObject(result);
                    String msg = object.getString("result");
                    if (msg.equals("0"))
                    {
                        // The end time string is in seconds and the dialog takes milliseconds, so
                        // 1500 becomes 1500000.
                        OfferDialog.offerDialog2(AuctionDetailActivity.this, offer, Long.parseLong(auctionDetail.getEndTime()) * 1000, raise);
                        auctionCurPrice("");
                    } else
                    {
                        showToast(object.getString("info"));
                    }


                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {

            }

            @Override
            public void onCancelled(CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {
                if (bar.isShowing())
                    bar.dismiss();
            }
        });
    }

    //当前拍卖价格

    private void auctionCurPrice(final String offer)
    {
        // Stores the live price in curPrice and deal_price. With an empty offer it stops there.
        // Each dialog reopened below calls back into this method, so bidding repeats until the
        // user leaves the dialog.
        bar.showWithStatus("");
        RequestParams params = new RequestParams(serverResources.auctionCurPrice());
        //竞拍id
        params.addBodyParameter("auctionId", auctionDetail.get_id());
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                try
                {
                    JSONObject object = new JSONObject(result);

                    curPrice = object.getString("obj");
                    deal_price.setText(curPrice);

                    // The prices are compared as doubles. A higher live price means someone outbid
                    // the offer, a lower one leads to a raise, and an equal one means nothing
                    // changed.
                    if (!TextUtils.isEmpty(offer))
                    {
                        //判断是被加价还是加价成功
                        if (Double.valueOf(curPrice) > Double.valueOf(offer))
                        {
                            OfferDialog.offerDialog(AuctionDetailActivity.this, curPrice, auctionDetail.getUpPrice(), "您的竞价已被超出！", new OfferDialog.OnDialogClick()
                            {
                                @Override
                                public void onClickCallBack(String offer)
                                {

                                    auctionCurPrice(offer);

                                }
                            });
                        } else if (Double.valueOf(curPrice) < Double.valueOf(offer))
                        {
                            //请求服务器加价

                            userPrice = curPrice;
                            // Both strings are parsed with Integer.valueOf, so an offer of "120"
                            // against a live "100" gives a raise of 20. A decimal string throws,
                            // the catch below absorbs it, and no raise is posted.
                            int raise = Integer.valueOf(offer) - Integer.valueOf(userPrice);


                            addAuctionTrans(offer, String.valueOf(raise));
                        } else
                        {
                            OfferDialog.offerDialog(AuctionDetailActivity.this, curPrice, auctionDetail.getUpPrice(), "竞价未改变！", new OfferDialog.OnDialogClick()
                            {
                                @Override
                                public void onClickCallBack(String offer)
                                {

                                    auctionCurPrice(offer);

                                }
                            });
                        }


                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {

            }

            @Override
            public void onCancelled(CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {
                if (bar.isShowing())
                    bar.dismiss();
            }
        });
    }

    //拍卖规则

    private void queryAuctionRule(String type)
    {
        // Fetches the rule HTML for the given kind and shows it in RuleDialog as styled text.
        // Nothing is kept between taps, so each tap requests it again.
        RequestParams params = new RequestParams(serverResources.queryAuctionRule());
        //type的值从详情中来，传来的值为K和A这里传的是kill&&auction

        params.addBodyParameter("type", type);
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                try
                {
                    JSONObject object = new JSONObject(result);
                    auctionRule = new Gson().fromJson(object.getJSONObject("obj").toString(), new TypeToken<AuctionRule>()
                    {
                    }.getType());

                    String html = auctionRule.getContent();
                    Spanned sp = Html.fromHtml(html);
                    RuleDialog.ruleDialog(AuctionDetailActivity.this, sp);


                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {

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

    //管理时间

    private void nowTime()
    {

        // Uses GET, unlike the other requests. It compares the server clock with the bean's start
        // and end seconds and sets the countdown, the status text and bottomTab2's clickability.
        RequestParams params = new RequestParams(serverResources.nowTime());
        x.http().get(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                try
                {
                    JSONObject object = new JSONObject(result);
                    //system time 现在的时间
                    nowTime = "" + object.getString("obj");
                    //用type 来区分是秒杀还是拍卖，* 1000 是转为毫秒时间戳
                    //现在的时间小于开始的时间 那么活动还未开始
                    if (AuctionDetailActivity.this.type.contains("K"))
                    {
                        // Before the start time, it counts down to the start in milliseconds and
                        // locks the button until timeEnd unlocks it.
                        if (Long.valueOf(nowTime) < Long.valueOf(auctionDetail.getStartTime()))
                        {
                            bottomTab1.setVisibility(View.VISIBLE);
                            bottomTab1g.setVisibility(View.GONE);
                            //不可点击
                            bottomTab2.setClickable(false);
                            bottomTab1.setEndTime(Long.parseLong(auctionDetail.getStartTime()) * 1000);

                            bottomTab1.setClockListener(new CustomDigitalClock.ClockListener()
                            {

                                @Override
                                public void timeEnd()
                                {
                                    //计时结束时调用，可以添加逻辑

                                    bottomTab1.setVisibility(View.GONE);
                                    bottomTab1g.setVisibility(View.VISIBLE);
                                    bottomTab1g.setText("活动已开始");
                                    bottomTab2.setClickable(true);

                                }

                                @Override
                                public void remainFiveMinutes()
                                {
                                    //当剩余时间小于5分钟时调用，可以添加逻辑
                                }
                            });
                        }
                        //如果大于end 活动已结束
                        else if (Long.valueOf(nowTime) > Long.valueOf(auctionDetail.getEndTime()))
                        {
                            // After the end time only the status text changes, and bottomTab2
                            // keeps whatever clickability it already had.
                            bottomTab1.setVisibility(View.GONE);
                            bottomTab1g.setVisibility(View.VISIBLE);
                            bottomTab1g.setText("活动已结束");
                        }
                        //已开始
                        else
                        {

                            bottomTab1.setVisibility(View.GONE);
                            bottomTab1g.setVisibility(View.VISIBLE);
                            //剩余数量为零的话
                            if (auctionDetail.getQuantity().equals("0"))
                            {
                                bottomTab1g.setText("活动已结束");
                            } else
                            {
                                bottomTab1g.setText("活动已开始");
                            }
                            bottomTab2.setClickable(true);
                        }
                        title.setText("秒杀详情");
                        bottomTab2.setText("秒杀");
                    }
                    else if (AuctionDetailActivity.this.type.contains("A"))
                    {
                        // For auctions the checks are "before start", then "before end", with the
                        // final else covering now at or past the end. So a clock equal to the end
                        // time counts as ended here, while the flash-sale branch still treats it
                        // as running.
                        if (Long.valueOf(nowTime) < Long.valueOf(auctionDetail.getStartTime()))
                        {
                            // When the auction has not started, the countdown is hidden and
                            // bidding is locked, and no status text is set.
                            bottomTab1.setVisibility(View.GONE);
                            bottomTab1g.setVisibility(View.VISIBLE);
                            bottomTab2.setClickable(false);
                        } else if (Long.valueOf(nowTime) < Long.valueOf(auctionDetail.getEndTime()))
                        {
                            bottomTab1.setVisibility(View.VISIBLE);
                            bottomTab1g.setVisibility(View.GONE);
                            // The auction countdown targets the end time, and its timeEnd locks
                            // bidding when it reaches zero.
                            bottomTab1.setEndTime(Long.parseLong(auctionDetail.getEndTime()) * 1000);


                            bottomTab1.setClockListener(new CustomDigitalClock.ClockListener()
                            {

                                @Override
                                public void timeEnd()
                                {
                                    //计时结束时调用，可以添加逻辑

                                    bottomTab1.setVisibility(View.GONE);
                                    bottomTab1g.setVisibility(View.VISIBLE);
                                    bottomTab1g.setText("活动已结束");

                                    //竞拍结束的话，不可以点击竞拍文本框
                                    bottomTab2.setClickable(false);

                                }

                                @Override
                                public void remainFiveMinutes()
                                {
                                    //当剩余时间小于5分钟时调用，可以添加逻辑

                                }


                            });
                            bottomTab2.setClickable(true);
                        } else
                        {
                            bottomTab1.setVisibility(View.GONE);
                            bottomTab1g.setVisibility(View.VISIBLE);
                            bottomTab1g.setText("活动已结束");
                            final_price_tv.setText("结束价");
                            bottomTab2.setClickable(false);
                        }
                        // Runs in all three auction cases, so the clock receives the end time even
                        // when it is hidden.
                        bottomTab1.setEndTime(Long.parseLong(auctionDetail.getEndTime()) * 1000);
                        title.setText("竞拍详情");
                        bottomTab2.setText("竞拍");
                    }


                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {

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

    //查询评论数量

    private void queryItemComment(String type)
    {
        // Asks for page 1 with one item per page only to read totalCount. A count of "0" leaves
        // the existing label.
        RequestParams params = new RequestParams(serverResources.queryItemComment());
        //分页数量
        params.addBodyParameter("pageSize", "1");
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        //商品的id
        params.addBodyParameter("itemId", getIntent().getStringExtra("id"));
        //1 秒杀  2 拍卖
        params.addBodyParameter("type", type);
        //查询所在页码
        params.addBodyParameter("currentPage", "1");
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                try
                {
                    JSONObject object = new JSONObject(result);

                    String msg = object.getString("totalCount");

                    if (!msg.equals("0"))
                    {
                        //评论总数
                        comment_count.setText(msg);
                    }


                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {

            }

            @Override
            public void onCancelled(CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {
                // This is how a pull-down refresh ends, since the pull handlers leave the pull
                // open while this query runs.
                if (refresh)
                    stopRefresh();
            }
        });
    }

    //更新商品详情数据

    private void initGoodsDetail()
    {
        // Runs only from goodsDetail's success path. It fills the text views, builds the pager
        // adapter over the goods pages that initType added, and loads the main image.
        zan_count.setText(goodsDetails.getPraise());
        qty.setText("库存量:" + goodsDetails.getQuantity());
        deal_price.setText(goodsDetails.getSellingPrice());
        auctionGoods.setText(goodsDetails.getTitle());
        //评论数量会包含在详情中
        if (goodsDetails.getComments().size() > 0)
        {
            comment_count.setText("" + goodsDetails.getComments().size());
        } else
        {
            comment_count.setText("评论");
        }
        //市场价
        org_price.setText("市场价￥" + goodsDetails.getStandardPrice());
        //中划线
        org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Collects image slots 2 to 6 from goodsDetails before the pages are attached.
        addImage(2);
        modleAdapter = new ModleViewPagerAdapter(getFragmentManager(), list);
        viewPager.setAdapter(modleAdapter);
        viewPager.setCurrentItem(0);


        // The main image uses slot 1 with a style suffix, and falls back to the default drawable
        // when that slot is null. releaseBitmapListener is the listener whose cleanBitmapList runs
        // in onDestroy.
        if (goodsDetails.getImage1() != null)
            mImageLoader.displayImage("http://img.shop.example/" + goodsDetails.getImage1() + "@!style4all", auctionImg, options, releaseBitmapListener);
        else
            auctionImg.setBackgroundResource(R.drawable.icon_default);


        //判断有没有赞过
        if (goodsDetails.getIsItemPraise().equals("1"))
        {
            // A "1" means this user already liked the item, so the button is locked checked just
            // as after a successful like.
            zanBtn.setChecked(true);
            zanBtn.setClickable(false);
        }

    }

    //更新拍卖详情数据

    private void initActionList()
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Positions beyond 1 leave the underline as it is.
        switch (position)
        {
            case 0:
                setLine(line1);
                break;
            case 1:
                setLine(line2);
                break;
            default:
                break;
        }
    }

    /**
     * A dif of 1 reads auctionDetail and any other value reads goodsDetails. Empty or null slots
     * are skipped, so if only slots 2 and 4 are set the list holds those two names in that order.
     */
    private void addImage(int dif)
    {
        imageList.clear();
        if (dif == 1)
        {
            if (!TextUtils.isEmpty(auctionDetail.getImage2()))
                imageList.add(auctionDetail.getImage2());
            if (!TextUtils.isEmpty(auctionDetail.getImage3()))
                imageList.add(auctionDetail.getImage3());
            if (!TextUtils.isEmpty(auctionDetail.getImage4()))
                imageList.add(auctionDetail.getImage4());
            if (!TextUtils.isEmpty(auctionDetail.getImage5()))
                imageList.add(auctionDetail.getImage5());
            if (!TextUtils.isEmpty(auctionDetail.getImage6()))
                imageList.add(auctionDetail.getImage6());
        } else
        {
            if (!TextUtils.isEmpty(goodsDetails.getImage2()))
                imageList.add(goodsDetails.getImage2());
            if (!TextUtils.isEmpty(goodsDetails.getImage3()))
                imageList.add(goodsDetails.getImage3());
            if (!TextUtils.isEmpty(goodsDetails.getImage4()))
                imageList.add(goodsDetails.getImage4());
            if (!TextUtils.isEmpty(goodsDetails.getImage5()))
                imageList.add(goodsDetails.getImage5());
            if (!TextUtils.isEmpty(goodsDetails.getImage6()))
                imageList.add(goodsDetails.getImage6());
        }

    }

    /**
     * Hides both underlines and then shows the given one, so only that one stays visible.
     */
    private void setLine(TextView txt)
    {
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        txt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume()
    {
        // Re-queries the cart count, and the comment count for flash sales and auctions. It also
        // runs right after onCreate, so on first open the comment count is requested twice.
        super.onResume();
        shopcartNum();
        if (!TextUtils.isEmpty(type))
        {
            if (type.contains("K"))
            {
                queryItemComment("1");
            } else
            {
                queryItemComment("2");
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Frees the bitmaps collected by the release listener after the superclass teardown.
        releaseBitmapListener.cleanBitmapList();
    }

}
