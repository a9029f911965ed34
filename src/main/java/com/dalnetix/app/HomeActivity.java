/*
 * Home screen that loads three independent server feeds (banner images, a horizontal row of
 * featured users and a list of goods) and rebuilds the matching view from each response. On
 * creation and on pull-down all three requests are sent, while pull-up asks only for goods with a
 * larger page size. A goods response chains into a server-time request, and the goods list adapter
 * is built only when that time arrives. The refresh flag is shared by the goods and time callbacks
 * so that whichever one ends the chain closes the pull-to-refresh spinner; the banner and star
 * callbacks never touch it.
 */
package com.dalnetix.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.dalnetix.CustomView.HorizontalListView;
import com.dalnetix.CustomView.ListViewNoScroll;
import com.dalnetix.R;
import com.dalnetix.Ui_modle.AuctionDetail_Activity;
import com.dalnetix.ad.AutoScrollViewPager;
import com.dalnetix.ad.ImagePagerAdapter;
import com.dalnetix.adapter.MainActionListAdapter;
import com.dalnetix.adapter.MainGridviewAdapter;
import com.dalnetix.been.ADImageList;
import com.dalnetix.been.HomeGoods;
import com.dalnetix.been.SuperStarList;
import com.dalnetix.home.StarHomePageActivity;
import com.dalnetix.util.DownloadAPKUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity {
	
	/**
	 * The adapter loops without end, so page indexes run past the image count; the page listener
	 * maps them back with a modulo.
	 */
	private AutoScrollViewPager viewPager;// 轮播图片

	/**
	 * Holds one indicator dot per banner image; showPoint rebuilds it.
	 */
	private LinearLayout pointLayout; // 广告图标点

	private HorizontalListView horizontalListView;

	private ListViewNoScroll actionListView;
	
	private RelativeLayout ad_con;

	private PullToRefreshScrollView mPullRefreshScrollView;

	private TextView allBtn;
	
	private LinearLayout starLin;

	/**
	 * Replaced as a whole by each banner response, then handed to a new pager adapter.
	 */
	private List<ADImageList> imageList=new ArrayList<>();
	
	/**
	 * Replaced by each star response; the item click handler reads it by position.
	 */
	private List<SuperStarList> starList=new ArrayList<SuperStarList>();
	
	/**
	 * Replaced by each goods response; the adapter built in nowTime's success callback shows the
	 * list current at that moment.
	 */
	private List<HomeGoods> homeList=new ArrayList<HomeGoods>();
	
	private DownloadAPKUtil downloadAPKUtil;
	
	private int widthHeightBi=2;
	
	/**
	 * Stays "0" until the first server-time response, then holds the raw "obj" value as text.
	 */
	private String nowTime="0";
	
	private int width=0;
	
	/**
	 * The totalCount from the latest goods response; pull-up compares it with the number of goods
	 * loaded.
	 */
	private int total=0;
	
	/**
	 * Used as pageSize while currentPage is always 1, so each load fetches the whole list from the
	 * start (10, 20, 30 and so on); pull-down resets it to 10.
	 */
	private int startNum=10;
	
	/**
	 * True while a pull gesture waits for data; the goods/time callback that ends the chain clears
	 * it and closes the spinner.
	 */
	private boolean refresh=false;

	/**
	 * Kept parallel to imageList, one dot per image; onPageSelected checks that the sizes match.
	 */
	private List<ImageView> pointViews = new ArrayList<ImageView>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Must be created before initView, which calls checkUpdate on it.
		downloadAPKUtil = new DownloadAPKUtil(this);
		initView();
	}

	/**
	 * Runs after each banner response and installs a new adapter, so the pager always reflects the
	 * latest imageList.
	 */
	private void initViewPager() {
		// 广告条
			viewPager
					.setAdapter(new ImagePagerAdapter(this, imageList,null).setInfiniteLoop(true));
			viewPager.startAutoScroll();
			viewPager.setInterval(3000);
			showPoint();
	}
	
	private void initHListView(){
		horizontalListView.setAdapter(new MainGridviewAdapter(HomeActivity.this,starList));
	}
	
	/**
	 * Builds no adapter itself; it defers to nowTime, which sets one only after the server time
	 * arrives.
	 */
	private void initActionList(){
		nowTime();
	}

	void initView() {
		width=userManager.getPhoneUtils().getScreenWidth(this);
		viewPager = (AutoScrollViewPager) findViewById(R.id.home_pager_ad);
		viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
		horizontalListView=(HorizontalListView) findViewById(R.id.hList);
		actionListView=(ListViewNoScroll) findViewById(R.id.actionList);
		mPullRefreshScrollView=(PullToRefreshScrollView) findViewById(R.id.mPullRefreshScrollView);//可刷新控件
		// BOTH enables both listener callbacks below: pull-down reloads everything and pull-up
		// loads more goods.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		ad_con=(RelativeLayout) findViewById(R.id.ad_con);
		allBtn=(TextView) findViewById(R.id.allBtn);
		allBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this,WebActivity.class).putExtra("url", "http://www.celebhub.example/star/").putExtra("name", "全部明星用户").putExtra("isExp", "0"));
			}
		});
		pointLayout = (LinearLayout) findViewById(R.id.home_point_ll);
		starLin=(LinearLayout) findViewById(R.id.starLin);
		
		horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// With an empty skip address the native star page opens with type "1";
					// otherwise a web page opens, with isExp "1" only when existBrand is exactly
					// "1" and "0" for any other value.
					if(TextUtils.isEmpty(starList.get(position).getSkipAddr())){
						startActivity(new Intent(HomeActivity.this,StarHomePageActivity.class).putExtra("id",starList.get(position).getId()).putExtra("name", starList.get(position).getUserName()).putExtra("type","1"));
					}else {
						if(starList.get(position).getExistBrand().equals("1")){
							startActivity(new Intent(HomeActivity.this,WebActivity.class).putExtra("url", starList.get(position).getSkipAddr()).putExtra("name", "明星用户").putExtra("isExp", "1").putExtra("starId", starList.get(position).getId()));
						}else{
							startActivity(new Intent(HomeActivity.this,WebActivity.class).putExtra("url", starList.get(position).getSkipAddr()).putExtra("name", "明星用户").putExtra("isExp", "0").putExtra("starId", starList.get(position).getId()));
						}
					}
			}
		});
		
		actionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startActivity(new Intent(HomeActivity.this, AuctionDetail_Activity.class).putExtra("id", homeList.get(position).getId()));
			}
		});
		
		mPullRefreshScrollView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				String label = DateUtils.formatDateTime(
						HomeActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy(true, false)
						.setLastUpdatedLabel("最后更新     " + label);
				// Pull-down goes back to the first 10 goods and reloads all three feeds.
				refresh=true;
				startNum=10;
				getBanner();
				getSuperStarList();
				queryHomeGoods();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				refresh=true;
				// Grows the page, e.g. from 10 to 20, so the next request asks for page 1 with 20
				// items.
				startNum+=10;
				queryHomeGoods();
				// The request is asynchronous, so this compares the size from the previous
				// response: with a total of 15, once a load returns all 15, the next pull-up shows
				// the toast.
				if(homeList.size()==total){
					showToast("数据已全部加载");
				}
			}
		});
		
		downloadAPKUtil.checkUpdate(serverResources.getQueryVersionNum(), false);
		getBanner();
		getSuperStarList();
		queryHomeGoods();
	}

	// 广告图片点
	private void showPoint() {
		// Both are cleared so that a repeated banner load replaces the dots instead of adding to
		// them.
		pointLayout.removeAllViews();
		pointViews.clear();
		for (int i = 0; i < imageList.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setId(i);
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 10;

			iv.setBackgroundResource(R.drawable.ad_indicator_n);
			pointLayout.addView(iv, params);
			pointViews.add(iv);
		}
		// Marks the first dot as selected until a page change updates it.
		if (pointViews.size() > 0) {
			pointViews.get(0).setBackgroundResource(R.drawable.ad_indicator_s);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

			@Override
			public void onPageSelected(int arg0) {
				// Skips the update when there are no images, which also avoids a modulo by zero,
				// and when the dots are out of step with the images.
				if (imageList != null && imageList.size() > 0 && pointViews.size() == imageList
						.size()) {
					// With 3 images, page 7 selects dot 7 % 3 = 1.
					int now_point = arg0 % imageList.size();
					for (int j = 0; j < imageList.size(); j++) {
						if (j == now_point) {
							pointViews.get(now_point).setBackgroundResource(
									R.drawable.ad_indicator_s);
						} else {
							pointViews.get(j).setBackgroundResource(
									R.drawable.ad_indicator_n);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		}
	
	private void nowTime(){
		// Fetches the server's current time, which the goods adapter needs before it can be built.
		RequestParams params = new RequestParams(serverResources.nowTime());/*获取后台服务器当前时间*/
		x.http().get(params, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// A failed time request still closes a pending pull spinner.
				if(refresh){
					refresh=false;
					mPullRefreshScrollView.onRefreshComplete();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String arg0) {
				
				try {
					JSONObject j = new JSONObject(arg0);
					// Appending "" does not change the string returned by getString.
					nowTime=j.getString("obj")+"";
					// Mode "2" applies when the login type is non-empty and not "1"; an empty type
					// or "1" gives mode "1".
					if(!TextUtils.isEmpty(userManager.getLoginCenter().getType())&&!userManager.getLoginCenter().getType().equals("1")){
						actionListView.setAdapter(new MainActionListAdapter(HomeActivity.this,homeList,nowTime,"2")); 
					}else{
						actionListView.setAdapter(new MainActionListAdapter(HomeActivity.this,homeList,nowTime,"1")); 
					}
					// On success the pull-to-refresh spinner is closed here, once the goods query
					// and then the time query have both succeeded.
					if(refresh){
						refresh=false;
						mPullRefreshScrollView.onRefreshComplete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	private void queryHomeGoods() {
		// Maps login types "1", "2" and "3" to the same number; any other type becomes 0.
		int typeNum=0;
		if(userManager.getLoginCenter().getType().equals("1")){
			typeNum=1;
		}else if(userManager.getLoginCenter().getType().equals("2")){
			typeNum=2;
		}else if(userManager.getLoginCenter().getType().equals("3")){
			typeNum=3;
		}else{
			typeNum=0;
		}
		RequestParams params = new RequestParams(serverResources.queryHomeGoods());
		// The page is always 1 and only pageSize grows, so each response carries the full list
		// loaded so far.
		params.addQueryStringParameter("currentPage", "1");
		params.addQueryStringParameter("pageSize", ""+startNum);
		params.addQueryStringParameter("type", ""+typeNum);
		
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				if(refresh){
					refresh=false;
					// A failed goods request ends the chain here, so the spinner is closed without
					// a time request.
					mPullRefreshScrollView.onRefreshComplete();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String arg0) {
				try {
					JSONObject j = new JSONObject(arg0);
					total=j.getInt("totalCount");
					// Replaces homeList and then starts the time request; the visible list changes
					// only when that request succeeds.
					homeList=new Gson().fromJson(j.getJSONArray("objList").toString(), new TypeToken<List<HomeGoods>>() {}.getType());
					initActionList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void getSuperStarList() {
		RequestParams params = new RequestParams(serverResources.getSuperStar());
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String arg0) {
				try {
					JSONObject j = new JSONObject(arg0);
					JSONArray array = j.getJSONArray("objList");
					actionListView.setFocusable(false);
					// Parsed with fastjson, while goods are parsed with Gson.
					starList = JSON.parseArray(array.toString(), SuperStarList.class);
					if(starList.size()>0){
						initHListView();
					}else{
						// An empty list hides the whole star section, and nothing here makes it
						// visible again.
						starLin.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 获取首页广告图片
	 */
	private void getBanner() {
		RequestParams params = new RequestParams(serverResources.getLooppic());
		// Sends banner type "1" together with the login token and user id.
		params.addBodyParameter("type", "1");
		params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String arg0) {
				try {
					JSONObject j = new JSONObject(arg0);
					JSONArray array = j.getJSONArray("objList");
					// Replaces the images and then rebuilds the pager and its dots through
					// initViewPager.
					imageList = JSON.parseArray(array.toString(), ADImageList.class);
					initViewPager();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}



	/**
	 * 获取状态栏的高度
	 */
	private int getStatusBarHeight() {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0;
		int statusBarHeight = 0;
		try {
			// Looks up the platform's internal status_bar_height resource id by reflection; any
			// failure leaves the result at 0.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics page "home" is timed while the screen
		// is visible.
		MobclickAgent.onPageStart("home");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("home");
	}
	
}
