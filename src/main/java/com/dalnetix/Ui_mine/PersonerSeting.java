/*
 * Shows the signed-in user's settings screen: a masked phone number, the app version, and rows
 * that change the phone number or password, run an update check, or log out. initview binds the
 * views and click handling once in onCreate. initData refills the phone and version text on every
 * onResume, so the screen reflects the login center again after returning from another activity.
 * The phone row is launched for a result, and onActivityResult masks the number again when the
 * child answers with Result_Phone_Code. Logout asks for confirmation in a dialog, then ends the
 * session, passes an empty alias to PushUtil and finishes.
 */
package com.dalnetix.Ui_mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;

import com.dalnetix.CustomView.CustomerAlertDialog;
import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.MainActivity;
import com.dalnetix.app.MyApplication;
import com.dalnetix.util.DownloadAPKUtil;
import com.dalnetix.util.PushUtil;

import java.util.Set;

public class PersonerSeting  extends BaseActivity implements View.OnClickListener{
	private RelativeLayout back_layout;
	private TextView title;
	/**
	 * Request code passed to startActivityForResult when the phone change screen is opened.
	 */
	public static final int Request_Phone_Code = 0X0005;
	/**
	 * Result code that onActivityResult matches to refresh the phone text; the request code is not
	 * checked there.
	 */
	public static final int Result_Phone_Code = 0X0006;
	//修改手机号
	private RelativeLayout uc_phoneNumber_rl;
	//手机号
	private TextView uc_phoneNumber_tv;
	//修改密码
	private RelativeLayout uc_password_rel;
	//版本信息
	private RelativeLayout uc_version_rel;
	//版本号
	private TextView version_code;
	//退出
	private TextView exit_rel;




	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personseting);
		initview();




	}
	void initview(){
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);back_layout.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);title.setText(getResourcesString(R.string.mysetting));
		uc_phoneNumber_rl = (RelativeLayout) findViewById(R.id.uc_phoneNumber_rl);uc_phoneNumber_rl.setOnClickListener(this);
		uc_phoneNumber_tv = (TextView) findViewById(R.id.uc_phoneNumber_tv);
		//修改密码
		uc_password_rel = (RelativeLayout) findViewById(R.id.uc_password_rel);uc_password_rel.setOnClickListener(this);
		//版本信息
		uc_version_rel = (RelativeLayout) findViewById(R.id.uc_version_rel);uc_version_rel.setOnClickListener(this);
		version_code = (TextView) findViewById(R.id.version_code);//版本号
		exit_rel = (TextView) findViewById(R.id.exit_rel);exit_rel.setOnClickListener(this);	//退出

	}

	void initData(){
		// Concatenating with "" turns a null id into the text "null", which has four characters
		// and so is shown unmasked.
		String s=userManager.getLoginCenter().getLoginId()+"";
		if(!TextUtils.isEmpty(s) && s.length() >= 11){
			// Keeps the first three characters and characters 7 to 10, e.g. "13812345678" becomes
			// "138****5678"; anything past the eleventh character is dropped.
			s = s.substring(0,3)+"****"+s.substring(7,11);
		}
		Log.e("我的手机",s);
		uc_phoneNumber_tv.setText(s);
		version_code.setText(getVersion());

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {


			case R.id.back_layout:
				finish();
				break;
			case R.id.uc_phoneNumber_rl: //修改手机号
				Intent i = new Intent(PersonerSeting.this,ChangePhone.class);
				startActivityForResult(i, Request_Phone_Code);
				break;
			case R.id.uc_password_rel: //修改密码
				Intent intent = new Intent(PersonerSeting.this,ChangePassWord.class);
				startActivity(intent);
				break;
			case R.id.uc_version_rel: //版本信息
				DownloadAPKUtil downloadAPKUtil = new DownloadAPKUtil(PersonerSeting.this);
				// Runs the update check against the version URL supplied by serverResources.
				downloadAPKUtil.checkUpdate(serverResources.getQueryVersionNum(), true);
				break;
			case R.id.exit_rel: //退出
			final CustomerAlertDialog dialog = new CustomerAlertDialog(PersonerSeting.this, false, true);
			dialog.setTitle(getResourcesString(R.string.loginoutlog));
			dialog.setPositiveButton("确定", new View.OnClickListener() {
				public void onClick(View view) {
					// The session ends and the logout flag is set before the push alias call, and
					// the activity finishes before MainActivity switches to tab 1.
					userManager.getLoginCenter().LoginOut();
					MyApplication.isOutLogin = true;
					PushUtil.setAlias(PersonerSeting.this, "", new TagAliasCallback() {
						@Override public void gotResult(int i, String s, Set<String> set) {
							// The push callback result is logged only for a zero status.
							if (i == 0) {
								Log.e("JPush", s);
							}
						}
					});
					finish();
					MainActivity.changeTab(1);
				}
			});
			dialog.setNegativeButton1("取消", new View.OnClickListener() {
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
				break;

			default:
				break;
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches on resultCode alone, so any child activity that returns Result_Phone_Code
		// triggers the refresh.
		switch (resultCode) {
			case Result_Phone_Code: //设置新手机号回调
				//用户中心电话号码信息
				String s=userManager.getLoginCenter().getLoginId()+"";
				// As in initData, masking applies only from 11 characters up.
				String m = s;
				if(!TextUtils.isEmpty(s) && s.length() >= 11){
					m = s.substring(0,3)+"****"+s.substring(7,11);
				}
				Log.e("我的手机",m);
				uc_phoneNumber_tv.setText(m);
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**获取版本号*/
	public String getVersion() {
		String version="";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			version = this.getString(R.string.can_not_find_version_name);
		}
		return  version;
	}

	@Override public void onResume() {
		super.onResume();
		// onResume runs after onCreate, so the views bound in initview exist before initData
		// writes to them.
		initData();
	}
}
