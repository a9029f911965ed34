/*
 * Shows a bill screen whose header opens a bottom popup for picking a year and month. onCreate
 * runs init before initPopDate, so the inflater already exists when the popup layout is inflated.
 * The picker reports each change into the shared year and month fields through onDateChanged, and
 * the complete button copies those fields into the header text views. The list accepts pulls at
 * both ends, but both refresh handlers are empty.
 */
package com.dalnetix.Ui_mine;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;

//我的账单
public class AccountBill extends BaseActivity implements OnClickListener,
		OnDateChangedListener {

	private RelativeLayout back_layout;
	private TextView title;
	private PullToRefreshListView mybill_data_list;
	private LayoutInflater mInflater;
	private LinearLayout mybill_head;
	private PopupWindow mPop_time;
	private Button mBtComplet, mBtCancel;
	/**
	 * Hold the picked year and a 1-based month; for example, a December pick arrives as
	 * monthOfYear 11 and is stored as 12.
	 */
	private int year, month;
	private TextView mybill_year, mybill_mouth;
	private DatePicker datePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_accountbill);
		init();
		initPopDate();
	}

	void init() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("我的账单");
		mInflater = LayoutInflater.from(this);
		mybill_head = (LinearLayout) findViewById(R.id.mybill_head);
		mybill_head.setOnClickListener(this);

		mybill_year = (TextView) findViewById(R.id.mybill_year);

		mybill_mouth = (TextView) findViewById(R.id.mybill_mouth);
		mybill_data_list = (PullToRefreshListView) findViewById(R.id.mybill_data_list);
		mybill_data_list.setMode(Mode.BOTH);
		mybill_data_list
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mybill_head:
			// Gravity.BOTTOM with zero offsets places the popup at the bottom edge of the window
			// that holds the header.
			mPop_time.showAtLocation(mybill_head, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.back_layout:
			finish();
			break;

		default:
			break;

		}

	}

	private void initPopDate() {
		View view = mInflater.inflate(R.layout.pop_chose_date, null);
		datePicker = (DatePicker) view.findViewById(R.id.jyjl_date);
		mBtComplet = (Button) view.findViewById(R.id.btn_jyjl_complete);
		mBtCancel = (Button) view.findViewById(R.id.btn_jyjl_cancel);

		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		// kept 1-based, like the value set in onDateChanged
		month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// The picker wants a 0-based month, so one is subtracted again; in January Calendar.MONTH
		// is 0, month becomes 1 and the picker gets 0. Passing this as listener routes every
		// change to onDateChanged.
		datePicker.init(year, month - 1, day, this);

		// The day column is reached by walking fixed child indexes 0, 0 and 2 of the picker's own
		// view tree.
		if (datePicker != null) {
			// hide the day column of the picker
			ViewGroup tl = (ViewGroup) datePicker.getChildAt(0);
            ((ViewGroup) (((ViewGroup) tl).getChildAt(0)))
                    .getChildAt(2).setVisibility(View.GONE);
		}
		// The trailing true makes the popup focusable, so it takes input while shown; it fills the
		// width and wraps its content height.
		mPop_time = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		mPop_time.setFocusable(true);

		mPop_time.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		mBtComplet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picked values are shown only on complete; cancel leaves the header text
				// unchanged, although the fields keep whatever the picker last reported.
				mybill_year.setText(year + "");
				mybill_mouth.setText(month + "");
				mPop_time.dismiss();
				backgroundAlpha(1f);
			}
		});
		mBtCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPop_time.dismiss();
				backgroundAlpha(1f);
			}
		});
	}

	@Override
	public void backgroundAlpha(float bgAlpha) {
		// Sets the alpha of this activity's whole window; 1f means fully opaque.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Only year and month are kept; the day argument is dropped because its column is hidden.
		this.year = year;
		this.month = monthOfYear + 1;
	}
}
