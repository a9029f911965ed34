/*
 * Returns a type code to the activity that started it, chosen by which of three images is tapped.
 */
package com.dalnetix.Ui_mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;

public class ChooseTypeActivity extends BaseActivity implements OnClickListener {
	private ImageView brand;
	private ImageView star;
	private ImageView fans;
	private ImageView backBtn;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usertype);
		initView();
	}

	private void initView() {
		brand = (ImageView) findViewById(R.id.brand_type);
		star = (ImageView) findViewById(R.id.star_type);
		fans = (ImageView) findViewById(R.id.fans_type);
		backBtn = (ImageView) findViewById(R.id.back_imgbtn);
		brand.setOnClickListener(this);
		star.setOnClickListener(this);
		fans.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// brand_type returns 3, star_type 2 and fans_type 1, each as a string under the extra
		// type, with RESULT_OK before finishing. The back image finishes without setting a result,
		// so the caller gets RESULT_CANCELED and no data.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back_imgbtn:
			finish();
			break;
		case R.id.brand_type:
			intent.putExtra("type", "3");
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.star_type:
			intent.putExtra("type", "2");
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.fans_type:
			intent.putExtra("type", "1");
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;

		}

	}

}
