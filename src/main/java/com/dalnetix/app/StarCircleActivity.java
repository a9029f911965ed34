/*
 * Shows a two-page ViewPager, with CircleAllStarFragment at index 0 and CircleFocusStarFragment at
 * index 1, under two header tabs, plus an add button for posting. The focus tab and the add button
 * both check the login token. Without one, the tab opens LoginActivity and the button shows a
 * toast. With one, the add button configures GalleryFinal and offers camera or multi-select
 * gallery, and the picked photo paths go to NewPushDynamicActivity. onActivityResult then
 * refreshes a page according to the request code: 2000 after posting, 2001 after login, 2002 for
 * whichever page is showing.
 */
package com.dalnetix.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.dalnetix.CustomView.actionsheet.SelectPopupWindow;
import com.dalnetix.R;
import com.dalnetix.Ui_circle.CircleAllStarFragment;
import com.dalnetix.Ui_circle.CircleFocusStarFragment;
import com.dalnetix.Ui_circle.NewPushDynamicActivity;
import com.dalnetix.adapter.CircleViewPagerAdapter;
import com.dalnetix.util.photoutil.UILImageLoader;
import com.dalnetix.util.photoutil.UILPauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星圈
 */
public class StarCircleActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout circleadd;

	private ViewPager viewPager;

	private RelativeLayout message_all_rel, message_focus_rel;

	private TextView message_all_tv, message_focus_tv;

	private CircleViewPagerAdapter adapter;

	private CircleAllStarFragment allStarFragment;

	private CircleFocusStarFragment focusStarFragment;

	private View scroll_line1, scroll_line2;

	private FragmentManager fm;
	/**
	 * Order matters: index 0 is the all-star page and index 1 the focus page, and onClick,
	 * onPageSelected and onActivityResult all rely on that mapping.
	 */
	private List<Fragment> listFragment = new ArrayList<Fragment>();
	private int currentPagerId = 0;
	/**
	 * Kept in a field so the popup's own click listener can dismiss it before opening the camera
	 * or the gallery.
	 */
	private SelectPopupWindow selectPopupWindow;
	/**
	 * Passed to GalleryFinal and handed back as reqeustCode in the callback, which does not read
	 * it, so camera and gallery results follow the same path.
	 */
	private final int REQUEST_CODE_CAMERA = 1000;
	private final int REQUEST_CODE_GALLERY = 1001;
	/**
	 * Shared by the camera and gallery paths: it turns each PhotoInfo into its path and forwards
	 * the list under "photoPath". A null result starts nothing, but an empty list still opens
	 * NewPushDynamicActivity. Request 2000 lets onActivityResult refresh the all-star page when
	 * the post returns RESULT_OK.
	 */
	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			ArrayList<String> mPhotoList = new ArrayList<String>();
			if (resultList != null) {
				for (int i = 0; i < resultList.size(); i++) {
					mPhotoList.add(resultList.get(i).getPhotoPath());
				}
				Intent intent = new Intent(StarCircleActivity.this,
						NewPushDynamicActivity.class);
				intent.putStringArrayListExtra("photoPath", mPhotoList);
				startActivityForResult(intent,2000);
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle);
		init();
	}

	void init() {
		circleadd = (RelativeLayout) findViewById(R.id.circleadd);
		circleadd.setOnClickListener(this);

		message_all_rel = (RelativeLayout) findViewById(R.id.message_personal_rel);
		message_all_rel.setOnClickListener(this);
		message_focus_rel = (RelativeLayout) findViewById(R.id.message_app_rel);
		message_focus_rel.setOnClickListener(this);
		message_all_tv = (TextView) findViewById(R.id.message_personal_tv);
		message_focus_tv = (TextView) findViewById(R.id.message_app_tv);
		scroll_line1 = findViewById(R.id.scroll_line1);
		scroll_line2 = findViewById(R.id.scroll_line2);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		fm = getFragmentManager();
		allStarFragment = new CircleAllStarFragment();
		focusStarFragment = new CircleFocusStarFragment();

		listFragment.add(allStarFragment);
		listFragment.add(focusStarFragment);
		// The adapter gets the same two-item list, so the pager has exactly pages 0 and 1.
		adapter = new CircleViewPagerAdapter(fm, listFragment);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// With only positions 0 and 1 possible, the two ifs cover every page; each one
				// highlights a single tab label and shows only its underline.
				currentPagerId = position;
				if (position == 0) {
					setTextColor(message_all_tv);
					scroll_line1.setVisibility(View.VISIBLE);
					scroll_line2.setVisibility(View.INVISIBLE);
				}
				if (position == 1) {
					setTextColor(message_focus_tv);
					scroll_line2.setVisibility(View.VISIBLE);
					scroll_line1.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.message_personal_rel:
			viewPager.setCurrentItem(0);
			break;
		case R.id.message_app_rel:
			// An empty or null token sends the user to log in with request 2001 instead of
			// switching pages; onActivityResult moves to page 1 once a token exists.
			if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
				Intent intent = new Intent(StarCircleActivity.this,
						LoginActivity.class);
				startActivityForResult(intent, 2001);
			} else {
				viewPager.setCurrentItem(1);
			}
			break;
		case R.id.circleadd:
			if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
				showToast(getResourcesString(R.string.loginlog));
			} else {
			
			// Gallery settings: preview on, with up to 9 photos per pick.
			FunctionConfig functionConfig =  new FunctionConfig.Builder()
				.setEnablePreview(true)
				.setMutiSelectMaxSize(9)
				.build();
			// Camera settings, also used as the core default: edit, rotate and a forced square
			// crop.
			FunctionConfig functionConfig2 =  new FunctionConfig.Builder()
				.setEnableCamera(true)
				.setEnableEdit(true)
				.setEnableCrop(true)
				.setEnableRotate(true)
				.setCropSquare(true)
				.setEnablePreview(true)
				.setForceCrop(true)
				.build();
			ImageLoader loader = new UILImageLoader();
		    PauseOnScrollListener pauseOnScrollListener = new UILPauseOnScrollListener(false, true);
			CoreConfig coreConfig = new CoreConfig.Builder(this,loader, ThemeConfig.DEFAULT)
			.setFunctionConfig(functionConfig2)
			.setPauseOnScrollListener(pauseOnScrollListener)
			.setNoAnimcation(true)
			.build();
			// Runs on every tap, rebuilding the configuration, and always before either popup
			// button can call openCamera or openGalleryMuti.
			GalleryFinal.init(coreConfig);
			selectPopupWindow = new SelectPopupWindow(this, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectPopupWindow.dismiss();
					switch (v.getId()) {
					case R.id.function_btn_one:
						GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig2, mOnHanlderResultCallback);
						break;
					case R.id.function_btn_two:
						GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
						break;
					}
				}
			});
			selectPopupWindow.showAtLocation(circleadd, Gravity.BOTTOM, 0, 0);
			selectPopupWindow.setBtnText(0, "拍照");
			selectPopupWindow.setBtnText(1, "从手机相册选择");

			
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Resets both labels to main_font_color at size 16, then marks the given one circle_blue at
	 * 18. For example, passing message_focus_tv leaves the all label at 16 in the default colour
	 * and the focus label at 18 in blue.
	 */
	void setTextColor(TextView textView) {
		message_all_tv
				.setTextColor(getResources().getColor(R.color.main_font_color));
		message_all_tv.setTextSize(16);
		message_focus_tv
				.setTextColor(getResources().getColor(R.color.main_font_color));
		message_focus_tv.setTextSize(16);
		textView.setTextColor(getResources().getColor(R.color.circle_blue));
		textView.setTextSize(18);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so a change of login type made on another screen takes effect
		// when the user returns; type "1" hides the add button.
		if (userManager.getLoginCenter().getType().equals("1")) {
			circleadd.setVisibility(View.INVISIBLE);;
		}else {
			circleadd.setVisibility(View.VISIBLE);;
		}
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2000:
			if (resultCode==Activity.RESULT_OK) {
				allStarFragment.refresh();
			}
			break;
		case 2001:
			// Tests the token rather than resultCode, so any return from LoginActivity that leaves
			// a token refreshes the focus page and shows it.
			if (!TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
				focusStarFragment.refresh();;
				viewPager.setCurrentItem(1);
			}
			break;
		case 2002:
			if (resultCode==Activity.RESULT_OK) {
				// Refreshes whichever page is on screen when the result arrives.
				if (viewPager.getCurrentItem()==0) {
					allStarFragment.refresh();
				}else{
					focusStarFragment.refresh();;
				}
			}
			break;
		default:
			break;
		}
	}
}
