/*
 * Shows one product's detail page and the buy, sponsor, like, share and cart actions around it. On
 * creation it posts the id from the launching intent, parses the reply with Gson into
 * goodsDetails, then fills the texts, the attribute list and a square auto-scrolling image pager
 * with indicator dots. Pulling up from the bottom fetches the rich-text description and, once that
 * reply parses, turns pulling off. Click handling branches on the login record's type and verify
 * values, and most actions need goodsDetails to be loaded first. Cart-count requests store the
 * count in cartNum and post message 0 to mHandler, which draws the badge; message 1 closes the
 * screen.
 */
package com.dalnetix.Ui_modle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetix.CustomView.BadgeView;
import com.dalnetix.CustomView.ListViewNoScroll;
import com.dalnetix.R;
import com.dalnetix.Ui_mine.MyShopingCarActivity;
import com.dalnetix.Ui_mine.PayMoneyActivity;
import com.dalnetix.Ui_modle.modeladapter.AttrListAdapter;
import com.dalnetix.ad.AutoScrollViewPager;
import com.dalnetix.ad.ImagePagerAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.LoginActivity;
import com.dalnetix.been.ADImageList;
import com.dalnetix.been.GoodsDetail;
import com.dalnetix.been.GoodsRichText;
import com.dalnetix.home.StarHomePageActivity;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 商品详情
 *
 */
public class AuctionDetail_Activity extends BaseActivity implements View.OnClickListener {
	private UmengShare umengShare;
	private TextView title, name, price, stock, comment_count, zan_count;
	private TextView cartCount;
	private TextView btn1, btn2, wantBtn;
	private ListViewNoScroll attrListView;
	private GoodsDetail goodsDetails;
	private ImageView rightBtn1, rightBtn2, noImg, backBtn, zan_img;
	private List<String> imageList = new ArrayList<String>();
	private ListViewNoScroll imageListView;
	private LinearLayout comment, zan, brandRel;// 评论, 点赞, 品牌
	private BadgeView badgeView;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Images are cached on disk but not in memory, and RGB_565 uses two bytes per pixel instead of
	 * the four of ARGB_8888, which halves bitmap memory. The view is cleared before each load so
	 * an old picture does not linger.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(false).build();
	/**
	 * Read once in initView. The click and resume logic read the type again from the login record
	 * instead of using this copy.
	 */
	private String userType = "";
	private PullToRefreshScrollView pull_to_refresh_list;
	private RichText detail_text;
	private List<GoodsRichText> richtext;
	/**
	 * Screen width in pixels, set in initGoodsDetail. It sizes the square pager and the rich-text
	 * images, and stays 0 until the product has loaded.
	 */
	private int width;
	private AutoScrollViewPager home_pager_ad;
	private RelativeLayout ad_con,shopcar_master;
	private LinearLayout pointLayout;
	private List<ADImageList> adImgList = new ArrayList<ADImageList>();
	private List<ImageView> pointViews = new ArrayList<ImageView>();
	/**
	 * Cart count as the server sends it, written by the two count requests and read by mHandler's
	 * case 0. It must stay a decimal integer string because showBadgeView parses it.
	 */
	private String cartNum = "0";
	/**
	 * Set when the login button sends a logged-out user to LoginActivity, so that onResume can
	 * warn a type "2" user about an unavailable product right after they log in. onResume clears
	 * it once a token exists.
	 */
	private boolean isGo = false;

	/**
	 * 显示购物车标
	 */
	public void showBadgeView(String str) {
		// str must be a decimal integer, otherwise parseInt throws.
		int num = Integer.parseInt(str);
		if (num > 0) {
			// The badge caps its text: 3 shows "3", 10 or more shows "9+", and 0 or a negative
			// count hides the badge.
			String str1 = (num >= 10) ? ("9+") : (num + "");
			badgeView.setText(str1);
			badgeView.show();
		} else {
			badgeView.hide();
		}
	}

	/**
	 * Created on the activity's thread, so both cases run on the UI thread. Case 0 redraws the
	 * badge from cartNum. Case 1 is sent with a 1000 ms delay by goodsDetail when the product no
	 * longer exists, so the message stays visible before the page closes.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showBadgeView(cartNum);
				break;
			case 1:
				finish();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsdetail);
		// The loader is initialised before initView, because initView already starts the detail
		// request.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		initView();
		initListener();
		umengShare = new UmengShare(AuctionDetail_Activity.this);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		name = (TextView) findViewById(R.id.name);
		price = (TextView) findViewById(R.id.price);
		stock = (TextView) findViewById(R.id.stock);
		comment = (LinearLayout) findViewById(R.id.comment);
		zan = (LinearLayout) findViewById(R.id.zan);
		comment_count = (TextView) findViewById(R.id.comment_count);
		zan_count = (TextView) findViewById(R.id.zan_count);
		cartCount = (TextView) findViewById(R.id.cartCount);
		btn1 = (TextView) findViewById(R.id.btn1);
		btn2 = (TextView) findViewById(R.id.btn2);
		detail_text = (RichText) findViewById(R.id.detail_text);
		ad_con=(RelativeLayout) findViewById(R.id.ad_con);
		pointLayout = (LinearLayout) findViewById(R.id.home_point_ll);
		home_pager_ad = (AutoScrollViewPager) findViewById(R.id.home_pager_ad);

		wantBtn = (TextView) findViewById(R.id.wantBtn);
		rightBtn1 = (ImageView) findViewById(R.id.rightBtn1);
		rightBtn2 = (ImageView) findViewById(R.id.rightBtn2);
		noImg = (ImageView) findViewById(R.id.noImg);
		backBtn = (ImageView) findViewById(R.id.backBtn);
		zan_img = (ImageView) findViewById(R.id.zan_img);
		brandRel = (LinearLayout) findViewById(R.id.brandRel);
		shopcar_master=(RelativeLayout) findViewById(R.id.shopcar_master);
		attrListView = (ListViewNoScroll) findViewById(R.id.attrListView);
		pull_to_refresh_list = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_list);

		// 设置模式
		pull_to_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// Only pulling up from the bottom is allowed, and the label tells the user this loads the
		// rich-text details.
		pull_to_refresh_list.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载商品图文详情");
		pull_to_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// goodsDetailText reads goodsDetails.get_id(), so this needs the detail request to
				// have succeeded.
				goodsDetailText();
			}
		});

		userType = userManager.getLoginCenter().getType();
		// The progress indicator stays up until goodsDetail's onFinished, whatever the outcome.
		bar.showWithStatus("加载中...");
		badgeView = new BadgeView(this, cartCount, 35);
		// Fired last so every view field is bound before the reply can arrive.
		goodsDetail();
	}

	private void initListener() {
		comment.setOnClickListener(this);
		zan.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		wantBtn.setOnClickListener(this);
		brandRel.setOnClickListener(this);
		rightBtn1.setOnClickListener(this);
		rightBtn2.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Before the product loads, only back, login and cart respond, because every other case
		// dereferences goodsDetails.
		if (goodsDetails == null && v.getId() != R.id.backBtn && v.getId() != R.id.wantBtn && v.getId() != R.id.rightBtn1) {
			return;
		}
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.rightBtn1: // 购物车
			// Type "1" and type "2" users open the cart with their own type extra; any other type
			// gets no action here.
			if (userManager.getLoginCenter().getType().equals("1")) { // 普通买家
				Intent intent = new Intent(this, MyShopingCarActivity.class).putExtra("type", "1");
				startActivity(intent);
			} else if (userManager.getLoginCenter().getType().equals("2")) { // 特殊买家
				Intent intent = new Intent(this, MyShopingCarActivity.class).putExtra("type", "2");
				startActivity(intent);
			}
			break;
		case R.id.rightBtn2: // 转发
			forwardGoods();
			break;
		case R.id.comment:// 评论
			startActivity(new Intent(this, CommentDetailActivity.class).putExtra("id", goodsDetails.get_id()));
			break;
		case R.id.zan: // 点赞
			// With no token the user is sent to log in. Otherwise a like request goes out only if
			// the loaded product is not already marked as liked ("1").
			if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				if (!goodsDetails.getIsItemPraise().equals("1")) {
					doAddItemPrsise("1");
				}
			}
			break;
		case R.id.wantBtn: // 登录
			// This button is shown only when logged out, see onResume. isGo lets onResume react
			// when the user comes back logged in.
			if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
				isGo = true;
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.brandRel: // 品牌主页
			startActivity(new Intent(this, StarHomePageActivity.class).putExtra("brandId", goodsDetails.getBrandId()).putExtra("type", "2")
					.putExtra("name", goodsDetails.getBrandName()).putExtra("brandCode", goodsDetails.getUserCode()));
			break;
		case R.id.btn1: // 加入购物车 或者赞助
			// An account whose verify value is "0" or "2" and whose type is "3" gets a toast, and
			// the return leaves onClick before any cart logic runs.
			if (userManager.getLoginCenter().getVerify().equals("0")) {
				if (userManager.getLoginCenter().getType().equals("3")) { // 品牌商
					showToast("账户审核中，暂时不能购买，审核预计3-5个工作日。");
					return;
				} else if (userManager.getLoginCenter().getType().equals("3")) { // 品牌商
					showToast("账户审核中，暂时不能购买，审核预计3-5个工作日。");
					return;
				}
			} else if (userManager.getLoginCenter().getVerify().equals("2")) {
				if (userManager.getLoginCenter().getType().equals("3")) { // 品牌商
					showToast("账户审核没有通过，暂时不能购买，具体原因请联系示例商城。");
					return;
				} else if (userManager.getLoginCenter().getType().equals("3")) { // 品牌商
					showToast("账户审核没有通过，暂时不能购买，具体原因请联系示例商城。");
					return;
				}
			}

			// Type "1" users cannot buy goods of type "1". Type "2" users cannot sponsor goods of
			// type "2" or goods with isBlacklist "1". Every other user type adds to the regular
			// cart.
			if (userManager.getLoginCenter().getType().equals("1")) { // 普通买家
				if (goodsDetails.getType().equals("1")) {
					bar.showErrorWithStatus("此商品暂不提供购买");
				} else {
					addShopcart();
				}
			} else if (userManager.getLoginCenter().getType().equals("2")) { // 特殊买家
				if (goodsDetails.getType().equals("2") || goodsDetails.getIsBlacklist().equals("1")) {// 是否在黑名单中
					bar.showErrorWithStatus("此商品暂不提供赞助");
				} else {
					addReserve();
				}
			} else {
				addShopcart();
			}
			break;
		case R.id.btn2: // 直接购买或者免费赞助
			if (userManager.getLoginCenter().getVerify().equals("0")) {
				if (userManager.getLoginCenter().getType().equals("3")) { // 品牌商
					showToast("账户审核中，暂时不能购买，审核预计3-5个工作日。");
					return;
				} else if (userManager.getLoginCenter().getType().equals("3")) { // 品牌商
					showToast("账户审核中，暂时不能购买，审核预计3-5个工作日。");
					return;
				}
			} else if (userManager.getLoginCenter().getVerify().equals("2")) {
				if (userManager.getLoginCenter().getType().equals("3")) { // 品牌商
					showToast("账户审核没有通过，暂时不能购买，具体原因请联系示例商城。");
					return;
				} else if (userManager.getLoginCenter().getType().equals("3")) { // 品牌商
					showToast("账户审核没有通过，暂时不能购买，具体原因请联系示例商城。");
					return;
				}
			}
			// Same type and verify rules as btn1, but it goes straight to payment or to the borrow
			// screen instead of a cart.
			if (userManager.getLoginCenter().getType().equals("1")) { // 普通买家
				if (goodsDetails.getType().equals("1")) {
					bar.showErrorWithStatus("此商品暂不提供购买");
				} else {
					// The payment screen gets the goods id, the selling price and the "aucDetail"
					// tag naming where it was opened from.
					Intent intent = new Intent(this, PayMoneyActivity.class);
					intent.putExtra("goodsId", goodsDetails.get_id() + "");
					intent.putExtra("where", "aucDetail");
					intent.putExtra("price", goodsDetails.getSellingPrice() + "");
					startActivity(intent);
				}
			} else if (userManager.getLoginCenter().getType().equals("2")) { // 特殊买家
				if (goodsDetails.getType().equals("2") || goodsDetails.getIsBlacklist().equals("1")) {// 是否在黑名单中
					bar.showErrorWithStatus("此商品暂不提供赞助");
				} else {
					Intent intent = new Intent(this, BorrowActivity.class);
					// Passes the id from the launching intent, not goodsDetails.get_id().
					intent.putExtra("id", getIntent().getStringExtra("id"));
					intent.putExtra("brandid", goodsDetails.getBrandId() + "");
					startActivity(intent);
				}
			} else {
				// Users who are neither type "1" nor type "2" always go to payment, with no check
				// on the goods type.
				Intent intent = new Intent(this, PayMoneyActivity.class);
				intent.putExtra("goodsId", goodsDetails.get_id() + "");
				intent.putExtra("where", "aucDetail");
				intent.putExtra("price", goodsDetails.getSellingPrice() + "");
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Posts the goods id after a share succeeds. Nothing on screen changes for any reply, error or
	 * cancel.
	 */
	private void forwardGoodsCount() {
		RequestParams params = new RequestParams(serverResources.forwardGoodsCount());
		params.addBodyParameter("id", goodsDetails.get_id());
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String arg0) {
				try {
					JSONObject obj = new JSONObject(arg0);
					obj.getString("result").equals("0");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancelled(CancelledException arg0) {
			}
		});
	}

	// 转发
	private void forwardGoods() {
		// Asks the server for a share key for this goods, then opens the share panel with a
		// product link and the first image.
		RequestParams params = new RequestParams(serverResources.forwardGoods());
		params.addBodyParameter("id", goodsDetails.get_id());
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String arg0) {
				try {
					JSONObject obj = new JSONObject(arg0);
					boolean result = obj.getString("result").equals("0");
					// On a "0" result, msg is appended to the product page address and image1 is
					// appended to the image host. Any other result, or a parse failure, shows
					// nothing.
					if (result) {
						String msg = obj.getString("msg");
						String url = "http://api.shop-app.example/#/product/" + msg;
						String image = "http://img.shop-app.example/" + goodsDetails.getImage1();
						umengShare.defultshare("示例商城，明星都在用", goodsDetails.getTitle() + "", url, new UMImage(AuctionDetail_Activity.this, image), umShareListener);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancelled(CancelledException arg0) {
			}
		});

	}

	/**
	 * Only onResult reports the share back to the server; failure and cancel just show a toast.
	 */
	final UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			forwardGoodsCount();
			Toast.makeText(AuctionDetail_Activity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(AuctionDetail_Activity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(AuctionDetail_Activity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	@SuppressWarnings("deprecation")
	private void initGoodsDetail() {
		zan_count.setText(goodsDetails.getPraise());
		stock.setText("库存量:" + goodsDetails.getQuantity());
		price.setText("￥" + goodsDetails.getSellingPrice());
		name.setText(goodsDetails.getTitle());

		// Shows the number of comments, or the plain label when there are none.
		if (goodsDetails.getComments().size() > 0) {
			comment_count.setText(goodsDetails.getComments().size() + "");
		} else {
			comment_count.setText("评论");
		}
		// addImage must run before the pager is built below, because the pager and the dots both
		// read imageList.
		addImage();
		attrListView.setFocusable(false);
		attrListView.setAdapter(new AttrListAdapter(this, goodsDetails.getAttrs()));

		// This only switches the icon on. It is never reset here, since this runs once per
		// successful detail load.
		if (goodsDetails.getIsItemPraise().equals("1")) {
			zan_img.setBackgroundResource(R.drawable.icon_zan_sel);
		}

		PhoneUtils phoneUtils = new PhoneUtils();
		width = phoneUtils.getScreenWidth(this);

		// The pager is made a square as wide as the screen.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
		home_pager_ad.setLayoutParams(layoutParams);
		// Each image path is wrapped for the pager adapter, so three images give three pages and
		// three dots. With none, the placeholder shows and the pager container is hidden.
		// adImgList is appended to without clearing first.
		if (imageList.size() > 0) {
			for (int i = 0; i < imageList.size(); i++) {
				ADImageList img_ad = new ADImageList();
				img_ad.setImageUrl(imageList.get(i));
				adImgList.add(img_ad);
			}
			initImgAdapter();
		} else {
			noImg.setVisibility(View.VISIBLE);
			ad_con.setVisibility(View.GONE);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// In infinite-loop mode the pager reports positions past the list size, and the modulo
			// maps them back. With 3 images, position 7 gives 7 % 3 = 1, which selects the second
			// dot. The size check keeps get() in range before showPoint has built the dots.
			if (imageList != null && imageList.size() > 0 && pointViews.size() == imageList.size()) {
				int newPosition = arg0 % imageList.size();
				for (int i = 0; i < imageList.size(); i++) {
					if (i == newPosition) {
						pointViews.get(newPosition).setBackgroundResource(R.drawable.ad_indicator_s);
					} else {
						pointViews.get(i).setBackgroundResource(R.drawable.ad_indicator_n);
					}
				}
			}
		}
	}

	private void initImgAdapter() {
		home_pager_ad.addOnPageChangeListener(new MyOnPageChangeListener());
		// Infinite looping lets the pager wrap from the last image back to the first.
		home_pager_ad.setAdapter(new ImagePagerAdapter(this, adImgList, null).setInfiniteLoop(true));
		// Auto-scroll starts only when there is at least one page. The 3000 ms interval is set
		// after the start.
		if (adImgList.size() > 0) {
			home_pager_ad.startAutoScroll();
		}
		home_pager_ad.setInterval(3000);
		showPoint();
	}

	private void showPoint() {
		// Clearing first keeps a repeat call from doubling the dots.
		pointLayout.removeAllViews();
		pointViews.clear();
		for (int i = 0; i < imageList.size(); i++) {
			ImageView mImageView = new ImageView(this);
			// Each dot's view id is its index.
			mImageView.setId(i);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.rightMargin = 10;
			mImageView.setBackgroundResource(R.drawable.ad_indicator_n);
			pointLayout.addView(mImageView, layoutParams);
			pointViews.add(mImageView);
		}
		if (pointViews.size() > 0) {
			// The first dot starts selected to match the pager's first page.
			pointViews.get(0).setBackgroundResource(R.drawable.ad_indicator_s);
		}
	}

	private void addImage() {
		// Collects the non-empty paths among image1 to image6 in order, so the list holds at most
		// six entries and skips gaps. With only image1 and image3 set, it holds two.
		imageList.clear();
		if (!TextUtils.isEmpty(goodsDetails.getImage1())) {
			imageList.add(goodsDetails.getImage1());
		}
		if (!TextUtils.isEmpty(goodsDetails.getImage2())) {
			imageList.add(goodsDetails.getImage2());
		}
		if (!TextUtils.isEmpty(goodsDetails.getImage3())) {
			imageList.add(goodsDetails.getImage3());
		}
		if (!TextUtils.isEmpty(goodsDetails.getImage4())) {
			imageList.add(goodsDetails.getImage4());
		}
		if (!TextUtils.isEmpty(goodsDetails.getImage5())) {
			imageList.add(goodsDetails.getImage5());
		}
		if (!TextUtils.isEmpty(goodsDetails.getImage6())) {
			imageList.add(goodsDetails.getImage6());
		}

	}

	// 商品详情
	private void goodsDetail() {
		RequestParams params = new RequestParams(serverResources.getGoodsdetail());
		// The product id comes from the launching intent's "id" extra. The token and user id are
		// sent as well, and may be empty when logged out.
		params.addBodyParameter("goodsId", getIntent().getStringExtra("id"));
		params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				showLog(arg0);
				try {
					JSONObject obj = new JSONObject(arg0);
					boolean result = obj.getString("result").equals("0");
					if (result) {
						// The "obj" member is parsed into GoodsDetail. Only after this are the
						// click actions and the pull-up load usable.
						goodsDetails = new Gson().fromJson(obj.getJSONObject("obj").toString(), new TypeToken<GoodsDetail>() {
						}.getType());
						initGoodsDetail();
					} else {
						// Among failure replies, only one whose info contains the "不存在" text is
						// handled: it shows that the product is off the shelf and closes the page
						// one second later. Other failures leave the page empty.
						if (obj.getString("info").contains("不存在")) {
							bar.showInfoWithStatus("此商品已下架");
							mHandler.sendEmptyMessageDelayed(1, 1000); // mHandler用来结束这个界面
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
				// Runs after success, error and cancel, so the indicator shown in initView is
				// always removed.
				if (bar.isShowing())
					bar.dismiss();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				showToast("加载失败，请检查网络");
			}

			@Override
			public void onCancelled(CancelledException arg0) {
			}
		});
	}

	// 点赞/取消点赞
	private void doAddItemPrsise(final String type) {
		RequestParams params = new RequestParams(serverResources.doAddItemPrsise());
		// The item id is the intent extra, and the type is "1" from the only caller.
		params.addBodyParameter("itemId", getIntent().getStringExtra("id"));
		params.addBodyParameter("userId", userManager.getLoginCenter().getId());
		params.addBodyParameter("type", type);
		params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				try {
					JSONObject obj = new JSONObject(arg0);
					String result = obj.getString("result");
					String info = obj.getString("info");
					if (result.equals("0")) {
						// The new count is the praise value loaded with the product plus one, for
						// example "12" gives 13. goodsDetails itself is not updated, and getPraise
						// must hold an integer string.
						zan_count.setText((Integer.valueOf(goodsDetails.getPraise()) + 1) + "");
						zan_img.setBackgroundResource(R.drawable.icon_zan_sel);
						showToast("你的喜欢是我最大的支持");

					} else {
						showToast(info);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onCancelled(CancelledException arg0) {
			}
		});
	}

	// 加入购物车
	private void addShopcart() {
		RequestParams params = new RequestParams(serverResources.addShopcart());
		params.addBodyParameter("userId", userManager.getLoginCenter().getId());
		params.addBodyParameter("itemId", getIntent().getStringExtra("id"));
		// Always adds a quantity of one.
		params.addBodyParameter("qty", 1 + "");
		params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				try {
					JSONObject obj = new JSONObject(arg0);
					// Success is decided by the info text containing "成功", not by the result code.
					// On success the cart count is fetched again so the badge updates.
					if (obj.getString("info").contains("成功")) {
						bar.showSuccessWithStatus("加入购物车成功");
						shopcartNum();
					} else {
						showToast(obj.getString("info"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onCancelled(CancelledException arg0) {
			}
		});
	}

	// 加入赞助车
	private void addReserve() {
		RequestParams params = new RequestParams(serverResources.addReserve());
		params.addBodyParameter("userId", userManager.getLoginCenter().getId());
		params.addBodyParameter("itemId", getIntent().getStringExtra("id"));
		// Unlike the other requests, this one sends the brand id and no token or uuId.
		params.addBodyParameter("brandId", goodsDetails.getBrandId());
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				try {
					JSONObject obj = new JSONObject(arg0);
					if (obj.getString("info").contains("成功")) {
						bar.showSuccessWithStatus("已加入赞助车");
						// Refreshes the reserve cart count so the badge shows the new total.
						queryReserveCartNum();
					} else {
						showToast(obj.getString("info"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onCancelled(CancelledException arg0) {
			}
		});
	}

	// 赞助车商品数量
	private void queryReserveCartNum() {
		RequestParams params = new RequestParams(serverResources.queryReserveCartNum());
		params.addBodyParameter("userId", userManager.getLoginCenter().getId());
		params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				try {
					JSONObject obj = new JSONObject(arg0);
					if (obj.getString("result").equals("0")) {
						// The count is stored first, and then message 0 makes mHandler draw it.
						// Non-"0" results leave the badge as it was.
						cartNum = obj.getString("num");
						mHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onCancelled(CancelledException arg0) {
			}
		});
	}

	// 购物车商品数量接口
	private void shopcartNum() {
		RequestParams params = new RequestParams(serverResources.shopcartNum());
		params.addBodyParameter("userId", userManager.getLoginCenter().getId());
		params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				try {
					JSONObject obj = new JSONObject(arg0);
					if (obj.getString("result").equals("0")) {
						// Same flow as queryReserveCartNum, but for the regular cart.
						cartNum = obj.getString("num");
						mHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onCancelled(CancelledException arg0) {
			}
		});
	}

	// 商品详情图文
	private void goodsDetailText() {
		RequestParams params = new RequestParams(serverResources.goodsDetailText());
		// goodsDetails must be loaded, or get_id throws into the refresh callback.
		params.addBodyParameter("goodsId", goodsDetails.get_id());
		params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				showLog(arg0);
				try {
					JSONObject obj = new JSONObject(arg0);
					richtext = new Gson().fromJson(obj.getJSONArray("objList").toString(), new TypeToken<List<GoodsRichText>>() {
					}.getType());
					// Images in the rich text are fitted to the screen width minus 10 pixels,
					// using the width set in initGoodsDetail.
					detail_text.setImageFixListener(new RichText.ImageFixListener() {
						@Override
						public void onFix(RichText.ImageHolder holder) {
							holder.setWidth(width - 10);
							holder.setHeight(10000);
							holder.setScaleType(2);
						}
					});
					// Only the first element's attribute2 is shown. A null list, an empty list or
					// an empty first entry gives a toast instead.
					if (richtext == null || richtext.isEmpty() || TextUtils.isEmpty(richtext.get(0).getAttribute2())) {
						showToast("图文详情为空哦~");
					} else {
						detail_text.setRichText(richtext.get(0).getAttribute2());
					}
					// Once the reply parses, pulling is disabled, so the description is fetched
					// only once.
					pull_to_refresh_list.onRefreshComplete();
					pull_to_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// On a network error the refresh is ended but the mode stays enabled, so the user
				// can pull again to retry.
				pull_to_refresh_list.onRefreshComplete();
				showToast("加载失败，请检查网络");
			}

			@Override
			public void onCancelled(CancelledException arg0) {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking starts here and is ended in onPause.
		MobclickAgent.onPageStart("product_details");
		// Logged out: only the login button and the share button show. The share button moves to
		// the right edge with a 15 px right margin, taking the place of the hidden cart button.
		// Both action buttons are hidden.
		if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) { // 未登录
			wantBtn.setVisibility(View.VISIBLE);
			rightBtn1.setVisibility(View.GONE);
			rightBtn2.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rightBtn2.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.setMargins(0, 0, 15, 0);
			rightBtn2.setLayoutParams(lp);
			btn1.setVisibility(View.GONE);
			btn2.setVisibility(View.GONE);
			shopcar_master.setVisibility(View.VISIBLE);
		} else {
			// Type "2" users see the reserve cart count, and both buttons are relabelled for
			// sponsoring.
			if (userManager.getLoginCenter().getType().equals("2")) { // 特殊买家
				queryReserveCartNum();
				wantBtn.setVisibility(View.GONE);
				rightBtn1.setVisibility(View.VISIBLE);
				rightBtn2.setVisibility(View.VISIBLE);
				shopcar_master.setVisibility(View.VISIBLE);
				btn1.setVisibility(View.VISIBLE);
				btn2.setVisibility(View.VISIBLE);
				btn1.setText("加入赞助车");
				btn2.setText("免费赞助");
			} else { // 普通买家或是品牌商
				// Every other logged-in type fetches the regular cart count and keeps the layout's
				// button labels.
				shopcartNum();
				wantBtn.setVisibility(View.GONE);
				rightBtn1.setVisibility(View.VISIBLE);
				rightBtn2.setVisibility(View.VISIBLE);
				btn1.setVisibility(View.VISIBLE);
				btn2.setVisibility(View.VISIBLE);
				shopcar_master.setVisibility(View.VISIBLE);
			}
		}

		if (!TextUtils.isEmpty(userManager.getLoginCenter().getToken())) { // 登录
			if (userManager.getLoginCenter().getType().equals("2")) { // 特殊买家
				// The warning shows only when the user has just come back from the login started
				// by wantBtn, and the loaded product is of type "2" or blacklisted.
				if (isGo && goodsDetails != null && (goodsDetails.getType().equals("2") || goodsDetails.getIsBlacklist().equals("1"))) {
					bar.showErrorWithStatus("此商品暂不提供赞助");
				}
			}
			// Cleared for any logged-in user so the warning shows only once.
			isGo = false;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("product_details");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the bitmap list through releaseBitmapListener after the base activity's own
		// teardown.
		releaseBitmapListener.cleanBitmapList();
	}

}
