/*
 * Shows one item's detail page in one of three modes picked by the intent's "type" extra: empty
 * for ordinary goods, containing "K" for a flash sale, or containing "A" for an auction. onCreate
 * builds the views, and initType chooses labels, adds fragments and starts the first loads. Server
 * responses are parsed with Gson into goodsDetails or auctionDetail, which the later click
 * handlers, liking and the comment screen read, so those need a finished load. A bid runs from the
 * bottom button through OfferDialog to auctionCurPrice, which compares the offer with a freshly
 * fetched price before addAuctionTrans posts the raise. Pull-to-refresh reloads the data under the
 * shared refresh flag until stopRefresh clears it.
 */
package com.dalnetix.Ui_modle;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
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
import com.dalnetix.R;
import com.dalnetix.Ui_mine.MyShopingCarActivity;
import com.dalnetix.Ui_mine.PayMoneyActivity;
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
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AuctionDetailNewActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
	
	private LinearLayout btnLin,relayBtn,cart,commentBtn,bid;
	private TextView line1,line2,goodsRef,goodsDetail,rule,title,rightBtn,auctionGoods,deal_price,
	org_price,grayLine,qty,final_price_tv,comment_count,zan_count,bottomTab1g,bottomTab2;
	private ImageView icon1,icon2,backBtn,auctionImg;
	/**
	 * Tags of the added fragments in the order they were added, so index 0 is the one shown first
	 * and index 1 the hidden one; showFragment looks fragments up through these indices.
	 */
	private List<String> listFragment = new ArrayList<>();
	/**
	 * Extra image names (image2 to image6) of the loaded item, rebuilt by addImage on every detail
	 * load and cleared on pull-down refresh.
	 */
	public List<String> imageList =new ArrayList<>();
	/**
	 * Countdown clock used for the time until a flash sale starts or an auction ends; bottomTab1g
	 * is the plain label shown in its place.
	 */
	private CustomDigitalClock bottomTab1;
	private DetailFragment1 fragment1;
	private DetailFragment2 fragment2;
	private DetailFragment3 fragment3;
	/**
	 * startNum is how many auction transactions are requested from fragment1: it is reset to 10 on
	 * pull-down and grows by 10 on each pull-up, for example 10, 20, 30. currentNum is 1 while the
	 * first tab is shown and 2 for the second; pull actions only reload fragment1 when it is 1.
	 */
	private int startNum=10,currentNum=1;
	/**
	 * curPrice is the latest auction price, set from the detail load or from auctionCurPrice, and
	 * is the currentPrice sent with a bid; nowTime holds the server time as a string.
	 */
	private String curPrice,userPrice,nowTime,userType;//用户当前价格;当前最新价格
	public GoodsDetail goodsDetails;
	/**
	 * Set while a pull refresh is running; initActionList skips its full setup and
	 * queryItemComment ends the refresh when it is set.
	 */
	public boolean refresh=false;
	private AuctionDetail auctionDetail; 
	private PullToRefreshScrollView pull_to_refresh_list;
	private CheckBox zanBtn;
	private String type="";// Kil A 秒杀是Kill 竞拍是Auction
	private AuctionRule auctionRule;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Images are cached on disk but not in memory and decoded as RGB_565, which takes two bytes
	 * per pixel instead of four; each view is cleared before its new image loads.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true).resetViewBeforeLoading(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(false).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auction_detail);
		// The shared loader is set up before initView, because initView starts the loads whose
		// responses display images through it.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		initView();
		initListener();
	}

	private void initView() {
		// The mode has to be known before anything else, since the image width and all of initType
		// depend on it; TextUtils.isEmpty treats a missing extra (null) the same as an empty one.
		type=getIntent().getStringExtra("type");
		userType=userManager.getLoginCenter().getType();
		//所有的组件
		auctionImg=(ImageView)findViewById(R.id.auctionImg);
		PhoneUtils phoneUtils=new PhoneUtils();
		int width=phoneUtils.getScreenWidth(this);
		// In goods mode the main image is stretched to the full screen width with its height left
		// to wrap its content.
		if(TextUtils.isEmpty(type)){

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width,
					LinearLayout.LayoutParams.WRAP_CONTENT
			);
			auctionImg.setLayoutParams(params);
		}

		icon1=(ImageView)findViewById(R.id.icon1);
		icon2=(ImageView)findViewById(R.id.icon2);
		grayLine=(TextView)findViewById(R.id.grayLine);
		qty=(TextView)findViewById(R.id.qty);
		final_price_tv=(TextView)findViewById(R.id.final_price_tv);
		goodsRef=(TextView)findViewById(R.id.goodsRef);
		comment_count=(TextView)findViewById(R.id.comment_count);
		zan_count=(TextView)findViewById(R.id.zan_count);
		goodsDetail=(TextView)findViewById(R.id.goodsDetail);
		title=(TextView)findViewById(R.id.title);
		rule=(TextView)findViewById(R.id.rule);
		bid=(LinearLayout)findViewById(R.id.bid);
		cart=(LinearLayout)findViewById(R.id.cart);
		relayBtn=(LinearLayout)findViewById(R.id.relayBtn);
		commentBtn=(LinearLayout)findViewById(R.id.commentBtn);
		zanBtn=(CheckBox)findViewById(R.id.zanBtn);
		bottomTab1=(CustomDigitalClock)findViewById(R.id.bottomTab1);
		bottomTab2=(TextView)findViewById(R.id.bottomTab2);
		bottomTab1g=(TextView)findViewById(R.id.bottomTab1g);
		line1=(TextView)findViewById(R.id.line1);
		line2=(TextView)findViewById(R.id.line2);
		auctionGoods=(TextView)findViewById(R.id.auctionGoods);
		deal_price=(TextView)findViewById(R.id.deal_price);
		org_price=(TextView)findViewById(R.id.org_price);
		btnLin=(LinearLayout)findViewById(R.id.btnLin);
		backBtn=(ImageView)findViewById(R.id.backBtn);
		rightBtn=(TextView)findViewById(R.id.rightBtn);
		pull_to_refresh_list=(PullToRefreshScrollView)findViewById(R.id.pull_to_refresh_list);
		// Both pull directions start enabled; initType then turns pulling off for goods mode.
		pull_to_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		// The fragments must exist before initType, because addFragment adds them there.
		fragment1=new DetailFragment1();
		fragment2=new DetailFragment2();
		fragment3=new DetailFragment3();
		bottomTab2.setClickable(false);
		initType();
		pull_to_refresh_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						String label = DateUtils.formatDateTime(
								AuctionDetailNewActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy(true, false)
								.setLastUpdatedLabel("最后更新     " + label);
						// This stays true until stopRefresh; while it is set, initActionList only
						// updates prices, likes and the image list.
						refresh = true;
						// Clearing the list and making the like box clickable again lets the
						// reload rebuild both from fresh data.
						imageList.clear();
						zanBtn.setClickable(true);
						auctionDetail();
						// In auction mode on the first tab, the transaction list is reset to its
						// first 10 entries and the comment query's onFinished ends the refresh. On
						// the second tab, and in flash-sale mode, stopRefresh runs at once, so
						// refresh is already false when the detail response arrives and
						// initActionList then runs its full branch, including the timing check.
						if (!type.contains("K")) {// 竞拍
							if (currentNum == 1) {
								startNum=10;
								fragment1.auctionTrans(10);
								queryItemComment("2");
							} else {
								stopRefresh();
							}
						} else {
							queryItemComment("1");
							stopRefresh();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						refresh = true;
						// Pull-up only asks fragment1 for 10 more transactions; on the first
						// auction tab refresh stays set, since nothing in this method calls
						// stopRefresh on that path.
						if (!type.contains("K")) {// 竞拍
							if (currentNum == 1) {
								startNum = startNum + 10;
								fragment1.auctionTrans(startNum);
							} else {
								stopRefresh();
							}
						} else {
							stopRefresh();
						}
					}

				});
	}
	
	/**
	 * Adds a fragment into the fragcontent container under the given tag, optionally hidden at
	 * once, and records the step on the back stack.
	 */
	private void addFragment(Fragment f,String name,boolean isHide){
		FragmentManager fm = getFragmentManager();  
	    FragmentTransaction transaction = fm.beginTransaction();  
	    transaction.add(R.id.fragcontent , f,name);  
	    if(isHide){
	    	transaction.hide(f);  
	    }
	    transaction.addToBackStack(name);  
	    transaction.commit();  
	}
	
	/**
	 * Hides the fragment at index hide and shows the one at index show, both found by their tags
	 * in listFragment, so the list needs at least two entries; initListener only wires the two tab
	 * labels when it has them.
	 */
	private void showFragment(int show,int hide){
		FragmentManager fm = getFragmentManager();  
	    Fragment fs = fm.findFragmentByTag(listFragment.get(show));  
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.hide(fm.findFragmentByTag(listFragment.get(hide)));
		transaction.show(fs);  
		transaction.addToBackStack(listFragment.get(show));  
		transaction.commit();  
	}
	
	private void initType(){
		// The progress bar shown here is dismissed in the onFinished of goodsDetail or
		// auctionDetail, or right away below for a user who cannot shop.
		bar.showWithStatus("加载中...");
		if(TextUtils.isEmpty(type)){//商品
			if(userType.equals("1")){// 仅类型为1的用户可以购物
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
				bottomTab2.setClickable(true);
				icon2.setBackgroundResource(R.drawable.icon_shopping_w);
				// fragment3 is added visible and fragment2 hidden, in the same order as their
				// tags, so index 0 of listFragment matches the visible fragment.
				addFragment(fragment3, "fragment3", false);
				addFragment(fragment2, "fragment2", true);
				listFragment.add("fragment3");
				listFragment.add("fragment2");
				goodsDetail();
				cart.setClickable(true);
				cart.setOnClickListener(this);
			} else {
				pull_to_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
				if(bar.isShowing()){
					bar.dismiss();
				}
			}
		}else{
			// Flash-sale mode has a single fragment and no tab labels, so the tab underlines are
			// hidden and tab switching stays unwired.
			if(type.contains("K")){//秒杀
				title.setText("秒杀详情");
				bottomTab2.setText("秒杀");
				final_price_tv.setText("秒杀价");
				rule.setText("秒杀规则");
				deal_price.setTextColor(getResources().getColor(R.color.sweet_red));
				icon2.setBackgroundResource(R.drawable.icon_kill);
				goodsRef.setVisibility(View.GONE);
				goodsDetail.setGravity(Gravity.LEFT);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				addFragment(fragment2, "fragment2", false);
				listFragment.add("fragment2");
				auctionDetail();
				queryItemComment("1");
			}else{
				if(type.contains("A")){//竞拍
					title.setText("竞拍详情");
					bottomTab2.setText("竞拍");
					// Auction mode shows fragment1 (the transaction list that the pull actions
					// reload) first, with fragment2 hidden behind the second tab.
					addFragment(fragment1, "fragment1", false);
					addFragment(fragment2, "fragment2", true);
					listFragment.add("fragment1");
					listFragment.add("fragment2");
					auctionDetail();
					queryItemComment("2");
				}
		   }
		}
		
	}
	
	/**
	 * Must run after initView, because the tab check below depends on initType having filled
	 * listFragment.
	 */
	private void initListener() {
		bid.setOnClickListener(this);
		rule.setOnClickListener(this);
		relayBtn.setOnClickListener(this);
		commentBtn.setOnClickListener(this);
		bottomTab1.setOnClickListener(this);
		bottomTab2.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		zanBtn.setOnClickListener(this);
		if(listFragment.size() > 1){//只有商品和拍卖才用得上
			goodsRef.setOnClickListener(this);
			goodsDetail.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.rule:// 规则
			// Goods mode hides the rule label in initType, so only the two sale modes reach a rule
			// query.
			if (type.contains("K")) {
				queryAuctionRule("kill");
			} else if (type.contains("A")) {
				queryAuctionRule("auction");
			}
			break;
		case R.id.rightBtn:
			if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			MobclickAgent.onEvent(AuctionDetailNewActivity.this, "shopping_cart");
			Intent intent = new Intent(this, MyShopingCarActivity.class);
			startActivity(intent);
			break;
		case R.id.commentBtn:
			// Each branch reads the loaded detail object, so this needs the matching load to have
			// succeeded; the "type" extra is 1 for a flash sale and 2 for an auction, the same
			// codes queryItemComment uses.
			if (TextUtils.isEmpty(type)) {
				startActivity(new Intent(this, CommentDetailActivity.class)
						.putExtra("id", goodsDetails.get_id())
						.putExtra("img", goodsDetails.getImage1())
						.putExtra("nowPrice", goodsDetails.getSellingPrice())
						.putExtra("marketPrice",
								goodsDetails.getStandardPrice()).putExtra(
								"goodsName", goodsDetails.getTitle()));
			} else {
				if (type.contains("K")) {
					startActivity(new Intent(this, CommentDetailActivity.class)
							.putExtra("id", auctionDetail.get_id())
							.putExtra("type", "1")
							.putExtra("img", auctionDetail.getImage1())
							.putExtra("nowPrice",
									auctionDetail.getSellingPrice())
							.putExtra("marketPrice",
									auctionDetail.getStandardPrice())
							.putExtra("goodsName", auctionDetail.getTitle()));
				} else if (type.contains("A")) {
					startActivity(new Intent(this, CommentDetailActivity.class)
							.putExtra("id", auctionDetail.get_id())
							.putExtra("type", "2")
							.putExtra("img", auctionDetail.getImage1())
							.putExtra("nowPrice",
									auctionDetail.getSellingPrice())
							.putExtra("marketPrice",
									auctionDetail.getStandardPrice())
							.putExtra("goodsName", auctionDetail.getTitle()));
				}
			}
			break;
		case R.id.zanBtn:
			if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
				// A CheckBox toggles itself before its click listener runs, so the tick is undone
				// here when the user is not logged in.
				zanBtn.setChecked(false);
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			// Like codes differ from the comment codes: 1 for goods, 2 for a flash sale and 3 for
			// an auction.
			if (TextUtils.isEmpty(type)) {
				doAddItemPrsise("1");
			} else {
				if (type.contains("K")) {
					doAddItemPrsise("2");
				} else if (type.contains("A")) {
					doAddItemPrsise("3");
				}
			}
			break;
		case R.id.goodsRef:
			// currentNum records the first tab as current, which lets the pull actions reload
			// fragment1 again.
			currentNum = 1;
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.INVISIBLE);
			showFragment(0, 1);
			break;
		case R.id.goodsDetail:
			currentNum = 2;
			line1.setVisibility(View.INVISIBLE);
			line2.setVisibility(View.VISIBLE);
			showFragment(1, 0);
			break;
		// The buy-now button sends the intent's item id and the loaded selling price straight to
		// the payment screen, with "aucDetail" as the "where" extra.
		case R.id.cart:
			if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			Intent intent2 = new Intent(AuctionDetailNewActivity.this,
					PayMoneyActivity.class);
			intent2.putExtra("goodsId", getIntent().getStringExtra("id"));
			intent2.putExtra("where", "aucDetail");
			intent2.putExtra("price", goodsDetails.getSellingPrice());
			startActivity(intent2);
			break;
		case R.id.bottomTab2:
			if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			if (TextUtils.isEmpty(type)) {
				addShopcart();
			} else if (type.contains("A")) {
				// The offer dialog starts from curPrice and uses the item's price increment as its
				// step; when no increment is set it starts from the selling price with a step of
				// 10. The number the user picks comes back as the offer passed to auctionCurPrice.
				if (!TextUtils.isEmpty(auctionDetail.getUpPrice())) {
					OfferDialog.offerDialog(AuctionDetailNewActivity.this,
							curPrice, auctionDetail.getUpPrice(), "我要竞拍！",
							new OfferDialog.OnDialogClick() {

								@Override
								public void onClickCallBack(String string) {
									auctionCurPrice(string);
								}
							});
				} else {
					OfferDialog.offerDialog(AuctionDetailNewActivity.this,
							auctionDetail.getSellingPrice(), "10", "我要竞拍！",
							new OfferDialog.OnDialogClick() {

								@Override
								public void onClickCallBack(String string) {
									auctionCurPrice(string);
								}
							});
				}
			} else {
				addKillTrans();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Public, so it can be called from outside this class as well as by the refresh code here.
	 */
	public void stopRefresh() {
		refresh = false;
		pull_to_refresh_list.onRefreshComplete();
	}

	
	/**
	 * Places a flash-sale order for the logged-in user; on result "0" the detail is reloaded so
	 * stock and timing state are refreshed through initActionList.
	 */
	private void addKillTrans() {
		RequestParams params = new RequestParams(
				serverResources.addKillTrans());
		params.addBodyParameter("userId", userManager.getLoginCenter().getId());
		params.addBodyParameter("killId", auctionDetail.get_id());
		params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());

		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject j = new JSONObject(result);
					showToast(j.getString("info"));
					if (j.getString("result").equals("0")) {
						auctionDetail();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A network error does not tell whether the order went through, so the message
				// points the user to their orders.
				showToast("网络异常，请稍后在订单中确认秒杀结果");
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
	 * Adds one unit of the intent's item to the cart; success is told by the info text containing
	 * the success word rather than by the result code.
	 */
	private void addShopcart() {
		RequestParams params = new RequestParams(
				serverResources.addShopcart());
		params.addBodyParameter("userId", userManager.getLoginCenter().getId());
		params.addBodyParameter("itemId", getIntent().getStringExtra("id"));
		params.addBodyParameter("qty", "1");
		params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());

		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject j = new JSONObject(result);
					if (j.getString("info").contains("成功")) {
						bar.showSuccessWithStatus("加入购物车成功");
						// The cart badge is reloaded from the server instead of being incremented
						// locally.
						shopcartNum();
					} else {
						showToast(j.getString("info"));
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

			}
		});
	}
	
	/**
	 * Fetches the cart item count and writes it on rightBtn only when the result code is "0"; runs
	 * in onResume and after each add to the cart.
	 */
	private void shopcartNum() {
		RequestParams params = new RequestParams(
				serverResources.shopcartNum());
		params.addBodyParameter("userId", userManager.getLoginCenter().getId());
		params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());

		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject j = new JSONObject(result);
					if (j.getString("result").equals("0")) {
						rightBtn.setText(j.getString("num"));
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

			}
		});
	}


	private void doAddItemPrsise(String t) {
		RequestParams params = new RequestParams(
				serverResources.doAddItemPrsise());
		params.addBodyParameter("itemId", getIntent().getStringExtra("id"));// 点赞商品Id
		params.addBodyParameter("userId", userManager.getLoginCenter().getId());// 用户id
		params.addBodyParameter("type", t);// 类型（1->商品,2->秒杀,3->拍卖）
		params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					// On success the box is ticked and locked before the count is worked out, and
					// the count is the loaded praise plus one, for example "12" becomes 13. A
					// praise text that is not a whole number throws into the catch, leaving the
					// box ticked but the count unchanged.
					JSONObject j = new JSONObject(result);
					String resultcode = j.getString("result");
					String info = j.getString("info");
					if (resultcode.equals("0")) {
						zanBtn.setChecked(true);
						zanBtn.setClickable(false);
						if(TextUtils.isEmpty(type)){
							zan_count.setText(String.valueOf(Integer
									.valueOf(goodsDetails.getPraise()) + 1));
						}else{
							zan_count.setText(String.valueOf(Integer
									.valueOf(auctionDetail.getPraise()) + 1));
						}
					} else {
						showToast(info);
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
				
			}
		});
	}
	/**
	 * Loads goods mode's detail into goodsDetails and fills the views through initGoodsDetail;
	 * onFinished dismisses the progress bar whether the request succeeded or failed.
	 */
	private void goodsDetail() {
		RequestParams params = new RequestParams(
				serverResources.getGoodsdetail());
		params.addBodyParameter("goodsId", getIntent().getStringExtra("id"));
		params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					showLog(result);
					JSONObject j = new JSONObject(result);
					goodsDetails = new Gson().fromJson(j.getJSONObject("obj")
							.toString(),
							new TypeToken<GoodsDetail>() {
							}.getType());
					initGoodsDetail();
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
				if(bar.isShowing()){
					bar.dismiss();
				}
			}
		});
	}

	/**
	 * Sends the intent's id and type and replaces auctionDetail with the parsed response each
	 * time, so every reload resets what initActionList shows, curPrice included.
	 */
	private void auctionDetail() {
		RequestParams params = new RequestParams(
				serverResources.auctionDetail());
		params.addBodyParameter("id", getIntent().getStringExtra("id"));
		params.addBodyParameter("type", getIntent().getStringExtra("type"));
		params.addBodyParameter("starId", "0");
		params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject j = new JSONObject(result);
					auctionDetail = new Gson().fromJson(j.getJSONObject("obj")
							.toString(), new TypeToken<AuctionDetail>() {
					}.getType());
					initActionList();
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
				if(bar.isShowing()){
					bar.dismiss();
				}
			}
		});
	}

	/**
	 * Posts a bid with curPrice as the current price and the given raise; on success it shows the
	 * confirmation dialog and then calls auctionCurPrice with an empty offer, which only refreshes
	 * the shown price.
	 */
	private void addAuctionTrans(final String offer,final String raise) {
		bar.showWithStatus("");
		RequestParams params = new RequestParams(
				serverResources.addAuctionTrans());
		params.addBodyParameter("auctionId", auctionDetail.get_id()); // 拍卖Id
		params.addBodyParameter("currentPrice", curPrice);// 拍卖当前价位
		params.addBodyParameter("raise", raise);// 加价额
		params.addBodyParameter("userId", userManager.getLoginCenter().getId());// 用户id
		params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject j = new JSONObject(result);
					if (j.getString("result").equals("0")) {
						// The end time is multiplied by 1000 before reaching the dialog, so the
						// detail holds seconds; for example "1500" becomes 1500000.
						OfferDialog.offerDialog2(
								AuctionDetailNewActivity.this,
								offer,
								Long.parseLong(auctionDetail.getEndTime())*1000L,
								raise);
						auctionCurPrice("");
					} else {
						showToast(j.getString("info"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// As with a flash-sale order, a network error leaves the outcome unknown, so the
				// user is told to refresh and check.
				showToast("网络异常，请刷新后确认竞拍结果");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				if(bar.isShowing()){
					bar.dismiss();
				}
			}
		});
	}

	/**
	 * Fetches the current auction price and shows it. An empty offer stops there; otherwise the
	 * offer is compared with the new price as doubles, so "100.0" and "100" count as equal.
	 */
	private void auctionCurPrice(final String offer) {
		bar.showWithStatus("");
		RequestParams params = new RequestParams(
				serverResources.auctionCurPrice());
		params.addBodyParameter("auctionId", auctionDetail.get_id());// 拍卖Id
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject j = new JSONObject(result);
					curPrice = j.getString("obj");
					deal_price.setText(curPrice);
					if(!TextUtils.isEmpty(offer)){
						// Example: price 150 against offer 130 reopens the dialog from 150, and
						// the new offer runs through this method again.
						if (Double.valueOf(curPrice) > Double.valueOf(offer)) {// 拍卖最高价已经被超出
							OfferDialog.offerDialog(
									AuctionDetailNewActivity.this, curPrice,
									auctionDetail.getUpPrice(), "您的竞价已被超出！",
									new OfferDialog.OnDialogClick() {

										@Override
										public void onClickCallBack(
												String string) {
											auctionCurPrice(string);
										}
									});

						} else if (Double.valueOf(curPrice) < Double
								.valueOf(offer)) {// 可以加价
							// The raise is measured from curPrice, the latest price just fetched,
							// which is also the price sent with the bid. Example: curPrice 100 and
							// offer 130 give a raise of 30. Both must parse as whole numbers; a
							// decimal string throws into the catch and no bid is sent.
							int raise = Integer.valueOf(offer)
									- Integer.valueOf(curPrice);
							addAuctionTrans(offer, String.valueOf(raise));
						} else {// 未改变
							OfferDialog.offerDialog(
									AuctionDetailNewActivity.this, curPrice,
									auctionDetail.getUpPrice(), "竞价未改变！",
									new OfferDialog.OnDialogClick() {

										@Override
										public void onClickCallBack(
												String string) {
											auctionCurPrice(string);
										}
									});
						}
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
				if(bar.isShowing()){
					bar.dismiss();
				}
			}
		});
	}
	/**
	 * The parameter shadows the mode field and holds "kill" or "auction". The rule text arrives as
	 * HTML and is converted with Html.fromHtml before RuleDialog shows it.
	 */
	private void queryAuctionRule(String type) {
		RequestParams params = new RequestParams(
				serverResources.queryAuctionRule());
		params.addBodyParameter("type", type);
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject j = new JSONObject(result);
					auctionRule = new Gson().fromJson(j.getJSONObject("obj")
							.toString(), new TypeToken<AuctionRule>() {
					}.getType());
					String content = auctionRule.getContent();
					CharSequence charsequence = Html.fromHtml(content);
					RuleDialog.ruleDialog(AuctionDetailNewActivity.this,
							charsequence);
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

			}
		});
	}
	
	/**
	 * Compares the server's time with the item's start and end times as longs, and sets the
	 * countdown, the label and whether the bottom button can be pressed. The times reach the clock
	 * multiplied by 1000, so they are handled as seconds here.
	 */
	private void nowTime() {
		RequestParams params = new RequestParams(
				serverResources.nowTime());
		x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject j = new JSONObject(result);
					nowTime = j.getString("obj") + "";
					// In flash-sale mode a time equal to the end still counts as running. With
					// start 100 and end 200, now 200 falls into the running branch here, while the
					// auction branch below treats 200 as ended.
					if (type.contains("K")) {// 秒杀
						if (Long.valueOf(nowTime) < Long.valueOf(auctionDetail
								.getStartTime())) {// 当前时间小于活动开始时间
							// Before the start the clock counts down to the start time and the
							// button stays disabled; timeEnd switches to the started label and
							// enables it without reloading.
							bottomTab1.setVisibility(View.VISIBLE);
							bottomTab1g.setVisibility(View.GONE);
							bottomTab2.setClickable(false);
							bottomTab1.setEndTime(Long.parseLong(auctionDetail
									.getStartTime()) * 1000);
							bottomTab1.setClockListener(new CustomDigitalClock.ClockListener() {

								@Override
								public void timeEnd() {
									bottomTab1.setVisibility(View.GONE);
									bottomTab1g.setVisibility(View.VISIBLE);
									bottomTab1g.setText("活动已开始");
									bottomTab2.setClickable(true);
								}

								@Override
								public void remainFiveMinutes() {
								}
							});
						} else if (Long.valueOf(nowTime) > Long
								.valueOf(auctionDetail.getEndTime())) {// 当前时间大于活动结束时间
							bottomTab1.setVisibility(View.GONE);
							bottomTab1g.setVisibility(View.VISIBLE);
							bottomTab1g.setText("活动已结束");
						} else {
							bottomTab1.setVisibility(View.GONE);
							bottomTab1g.setVisibility(View.VISIBLE);
							// Inside the window, a stock of "0" shows the ended label, but the
							// button is still enabled.
							if (auctionDetail.getQuantity().equals("0")) {
								bottomTab1g.setText("活动已结束");
							} else {
								bottomTab1g.setText("活动已开始");
							}
							bottomTab2.setClickable(true);
						}
						title.setText("秒杀详情");
						bottomTab2.setText("秒杀");
					} else if (type.contains("A")) {// 竞拍
						// Before an auction starts only the label is shown and bidding is
						// disabled; while it runs the clock counts to the end and timeEnd disables
						// bidding, and after the end the price label changes to the final-price
						// text.
						if (Long.valueOf(nowTime) < Long.valueOf(auctionDetail
								.getStartTime())) {// 当前时间小于活动开始时间
							bottomTab1.setVisibility(View.GONE);
							bottomTab1g.setVisibility(View.VISIBLE);
							bottomTab2.setClickable(false);
						} else if (Long.valueOf(nowTime) < Long
								.valueOf(auctionDetail.getEndTime())) {// 当前时间小于活动结束时间
							bottomTab1.setVisibility(View.VISIBLE);
							bottomTab1g.setVisibility(View.GONE);
							bottomTab1.setEndTime(Long.parseLong(auctionDetail
									.getEndTime()) * 1000);
							bottomTab1.setClockListener(new CustomDigitalClock.ClockListener() {

								@Override
								public void timeEnd() {
									bottomTab1.setVisibility(View.GONE);
									bottomTab1g.setVisibility(View.VISIBLE);
									bottomTab1g.setText("活动已结束");
									bottomTab2.setClickable(false);
								}

								@Override
								public void remainFiveMinutes() {
								}
							});
							bottomTab2.setClickable(true);
						} else {
							bottomTab1.setVisibility(View.GONE);
							bottomTab1g.setVisibility(View.VISIBLE);
							bottomTab1g.setText("活动已结束");
							final_price_tv.setText("结束价");
							bottomTab2.setClickable(false);
						}
						// The clock's end time is set to the auction end in every auction branch,
						// including ones where the clock stays hidden.
						bottomTab1.setEndTime(Long.parseLong(auctionDetail
								.getEndTime()) * 1000);
						title.setText("竞拍详情");
						bottomTab2.setText("竞拍");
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

			}
		});
	}
	/**
	 * Asks for a single comment on page 1 only to read totalCount; a count of "0" leaves the
	 * view's text as it is. Codes are 1 for a flash sale and 2 for an auction.
	 */
	private void queryItemComment(String type) {
		RequestParams params = new RequestParams(
				serverResources.queryItemComment());
		params.addBodyParameter("pageSize", "1");
		params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
		params.addBodyParameter("itemId", getIntent().getStringExtra("id"));
		params.addBodyParameter("type", type);
		params.addBodyParameter("currentPage", "1");
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject j = new JSONObject(result);
					String totalCount = j.getString("totalCount");
					if (!totalCount.equals("0")) {
						comment_count.setText(totalCount);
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
				// This is what ends the pull-down refresh on the first auction tab.
				if (refresh) {
					stopRefresh();
				}
			}
		});
	}

	/**
	 * Fills goods mode's views; the comment count comes from the comments embedded in the detail,
	 * because onResume only queries comment counts in the sale modes.
	 */
	private void initGoodsDetail() {
		zan_count.setText(goodsDetails.getPraise());
		qty.setText("库存量:" + goodsDetails.getQuantity());
		deal_price.setText(goodsDetails.getSellingPrice());
		auctionGoods.setText(goodsDetails.getTitle());
		if (goodsDetails.getComments().size() > 0) {
			comment_count.setText(goodsDetails.getComments().size() + "");
		}
		org_price.setText("市场价￥" + goodsDetails.getStandardPrice());
		// setFlags replaces all of the paint's flags with these two, giving anti-aliased,
		// struck-through text.
		org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 加删除线
		addImage(2);
		if (goodsDetails.getImage1() != null) {
			mImageLoader.displayImage("http://img.photos.example/"+goodsDetails.getImage1()+"@!style4all",auctionImg,options,releaseBitmapListener);
		} else {
			auctionImg.setBackgroundResource(R.drawable.icon_default);
		}
		// "1" means the user has already liked the item, so the box is ticked and locked against a
		// second like.
		if (goodsDetails.getIsItemPraise().equals("1")) {
			zanBtn.setChecked(true);
			zanBtn.setClickable(false);
		}
	}

	/**
	 * Prices, stock or increment, likes and the image list are updated on every load. The main
	 * image, title, like state and the timing check run only when no pull refresh is in progress.
	 */
	private void initActionList() {
		// A flash sale shows its stock, while an auction shows its price increment in the same
		// view.
		if (type.contains("K")) {
			qty.setText("库存量:" + auctionDetail.getQuantity());
		} else {
			qty.setText("加价幅度:￥" + auctionDetail.getUpPrice());
		}
		// A reload resets curPrice to the selling price from the detail, replacing any newer price
		// fetched by auctionCurPrice.
		curPrice = auctionDetail.getSellingPrice();
		// userPrice keeps the selling price from the last detail load.
		userPrice = auctionDetail.getSellingPrice();
		deal_price.setText(auctionDetail.getSellingPrice());
		zan_count.setText(auctionDetail.getPraise());
		addImage(1);
		if (!refresh) {
			nowTime();
			if (auctionDetail.getImage1() != null) {
				mImageLoader.displayImage("http://img.photos.example/"+auctionDetail.getImage1()+"@!style4all",auctionImg,options,releaseBitmapListener);
			} else {
				auctionImg.setBackgroundResource(R.drawable.icon_default);
			}
			if (auctionDetail.getIsItemPraise().equals("1")) {
				zanBtn.setChecked(true);
				zanBtn.setClickable(false);
			}
			auctionGoods.setText(auctionDetail.getTitle());
			org_price.setText("市场价￥" + auctionDetail.getStandardPrice());
			org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 加删除线
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/**
	 * Shows the underline under the tab matching the page position; positions other than 0 and 1
	 * change nothing.
	 */
	@Override
	public void onPageSelected(int position) {

		switch (position) {
		case 0:
			setLine(line1);
			break;
		case 1:
			setLine(line2);
			break;
		}
	}

	/**
	 * dif 1 reads auctionDetail and any other value reads goodsDetails, so the matching object
	 * must be loaded. Empty names are skipped and order is kept: with only image2 and image4 set,
	 * the list is those two. image1 is left out because it is shown in auctionImg.
	 */
	private void addImage(int dif){
		imageList.clear();
		if(dif == 1){
			if(!TextUtils.isEmpty(auctionDetail.getImage2())){
				imageList.add(auctionDetail.getImage2());
			}
			if(!TextUtils.isEmpty(auctionDetail.getImage3())){
				imageList.add(auctionDetail.getImage3());
			}
			if(!TextUtils.isEmpty(auctionDetail.getImage4())){
				imageList.add(auctionDetail.getImage4());
			}
			if(!TextUtils.isEmpty(auctionDetail.getImage5())){
				imageList.add(auctionDetail.getImage5());
			}
			if(!TextUtils.isEmpty(auctionDetail.getImage6())){
				imageList.add(auctionDetail.getImage6());
			}
		}else{
			if(!TextUtils.isEmpty(goodsDetails.getImage2())){
				imageList.add(goodsDetails.getImage2());
			}
			if(!TextUtils.isEmpty(goodsDetails.getImage3())){
				imageList.add(goodsDetails.getImage3());
			}
			if(!TextUtils.isEmpty(goodsDetails.getImage4())){
				imageList.add(goodsDetails.getImage4());
			}
			if(!TextUtils.isEmpty(goodsDetails.getImage5())){
				imageList.add(goodsDetails.getImage5());
			}
			if(!TextUtils.isEmpty(goodsDetails.getImage6())){
				imageList.add(goodsDetails.getImage6());
			}
		}
	}

	/**
	 * Hides both underlines, then shows only the one given.
	 */
	private void setLine(TextView txt) {
		line1.setVisibility(View.INVISIBLE);
		line2.setVisibility(View.INVISIBLE);
		txt.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the cart badge and sale-mode comment count pick
		// up changes made elsewhere; on first start this repeats the comment query initType
		// already sent.
		shopcartNum();
		if (!TextUtils.isEmpty(type)) {
			if (type.contains("K")) {
				queryItemComment("1");
			} else {
				queryItemComment("2");
			}
		}
	}

	/**
	 * Finishing directly closes the screen in one press; the default back handling would first pop
	 * the fragment transactions that addFragment and showFragment added to the back stack.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// releaseBitmapListener is passed to every image display in this class, and its bitmap
		// list is cleaned when the screen is destroyed.
		releaseBitmapListener.cleanBitmapList();
	}
}
