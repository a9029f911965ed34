/*
 * Shows a two-page ViewPager, with FenLeiFragment at index 0 and NewPinpaiFragment at index 1,
 * under two header tabs. Tapping a tab sets the page directly. Selecting a page, by tap or by
 * swipe, runs onPageSelected, which restyles the labels through setTextColor and shows the
 * matching underline. Neither tab checks login.
 */
package com.dalnetix.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.Ui_material.FenLeiFragment;
import com.dalnetix.Ui_material.NewPinpaiFragment;
import com.dalnetix.adapter.MaterialPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星素材
 */
public class StarMaterialActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout message_personal_rel, message_app_rel;

	private TextView message_all_tv, message_focus_tv;

	private MaterialPagerAdapter adapter;

	private FenLeiFragment allFenleiFragment; 

	private NewPinpaiFragment focusPinpaiFragment;

	private ViewPager viewPager;
	private View scroll_line1, scroll_line2;

	private FragmentManager fm;
	private List<Fragment> listFragment = new ArrayList<Fragment>();
	private int currentPagerId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material);
		init();
	}

	void init() {
		message_personal_rel = (RelativeLayout) findViewById(R.id.message_personal_rel);
		message_personal_rel.setOnClickListener(this);

		message_app_rel = (RelativeLayout) findViewById(R.id.message_app_rel);
		message_app_rel.setOnClickListener(this);

		message_all_tv = (TextView) findViewById(R.id.message_personal_tv);
		message_focus_tv = (TextView) findViewById(R.id.message_app_tv);
		scroll_line1 = findViewById(R.id.scroll_line1);
		scroll_line2 = findViewById(R.id.scroll_line2);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		fm = getFragmentManager();
		allFenleiFragment = new FenLeiFragment();
		focusPinpaiFragment = new NewPinpaiFragment();

		// List order fixes the page indexes, and the tab ids in onClick and the position checks in
		// onPageSelected depend on FenLeiFragment being 0 and NewPinpaiFragment being 1.
		listFragment.add(allFenleiFragment);
		listFragment.add(focusPinpaiFragment);
		adapter = new MaterialPagerAdapter(fm, listFragment);
		viewPager.setAdapter(adapter);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				currentPagerId = position;
				// The adapter holds two fragments, so 0 and 1 are the only positions and every
				// selection updates both the labels and the underlines.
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
		// message_personal_rel maps to page 0 and message_app_rel to page 1; when the page
		// actually changes, setCurrentItem fires onPageSelected, which does the styling.
		case R.id.message_personal_rel:
			viewPager.setCurrentItem(0);
			break;
		case R.id.message_app_rel:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Both labels return to main_font_color at 16 before the chosen one becomes circle_blue at 18,
	 * so exactly one label is highlighted after each call.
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

}
