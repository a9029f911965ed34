/*
 * Asks a server whether a different app version exists and shows either an update dialog or a
 * "latest version" dialog. checkUpdate posts type=2 to the given URL. On a result of "0", it reads
 * the first objList entry, stores the remark and download path in fields, and compares the version
 * with MyApplication.updateCode. A mismatch opens showUpdateDialog, forced when flg is "1". A
 * match shows showNoUpdateDialog only on a check that asked for it. showUpdateDialog reads the
 * stored fields, so it shows useful text only after checkUpdate has filled them.
 */
package com.dalnetix.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalnetix.CustomView.CustomerAlertDialog;
import com.dalnetix.R;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.AppUpdateBeen;
import com.dalnetix.net.Http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadAPKUtil {
	private Context context;
	private DownloadManager downloadManager;
	/**
	 * Set by checkUpdate from the server reply and shown as the update dialog's text.
	 */
	private String updateDes="";
	/**
	 * Set by checkUpdate to the full download URL, which the update button opens.
	 */
	private String updateUrl = "";
	String downloadTitle = "全明星拍拍下载";
	String dowloadDes = "";
	private Http http;

	public DownloadAPKUtil(Context context) {
		this.context = context;
		http = new Http(context);
	}

	public void showNoUpdateDialog() {
		final String versionName = (new PhoneUtils()).getVersion(context);
		final CustomerAlertDialog cad = new CustomerAlertDialog(context,true);
		cad.setTitle("当前已是最新版本,当前版本号：\n" + versionName);
		cad.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cad.dismiss();
			}
		});
	}

	public void showUpdateDialog(boolean forceUpdate) {
		View view = LayoutInflater.from(context).inflate(R.layout.appupdate_layout, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final Dialog noticeDialog = builder.create();
		// Not cancelable, so back presses and outside touches can't close it; only its buttons do.
		noticeDialog.setCancelable(false);
		noticeDialog.show();
		// Set after show(), because AlertDialog installs its own layout when it is first shown,
		// which would replace a view set earlier.
		noticeDialog.setContentView(view);
		TextView dialog_content_tv = (TextView) view.findViewById(R.id.dialog_content_tv);
		dialog_content_tv.setText(updateDes);
		/** 按钮: 是或否 */
		TextView update_now_tv = (TextView) view.findViewById(R.id.update_now_tv);
		TextView update_later_tv = (TextView) view.findViewById(R.id.update_later_tv);
		View update_line = view.findViewById(R.id.update_line);
		
		// A forced update hides and disables the "later" button and its divider, leaving the
		// update button as the only way to close the dialog.
		if(forceUpdate){
			update_later_tv.setVisibility(View.GONE);
			update_later_tv.setEnabled(false);
			update_line.setVisibility(View.GONE);
		}
		
		// 立即更新
		update_now_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DownLoadUtil(context);
				// 用系统浏览器打开下载地址
				if(updateUrl != null && !updateUrl.equals("")){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(updateUrl));
					context.startActivity(intent);
				}

				noticeDialog.dismiss();
			}
		});

		// 以后再说
		update_later_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noticeDialog.dismiss();
			}
		});
	}

	public void checkUpdate(String url, final boolean isShowNoUpdate) {
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("type", "2");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("ssssssssss", result);
				try {
					JSONObject object = new JSONObject(result);
					String s = "" + object.getString("result");
					// Only a result of "0" counts as success. Any other value ends the callback
					// silently, even on a manual check.
					if ("0".equals(s)) {
						JSONArray array = object.getJSONArray("objList");
						// An empty objList also ends the check with no dialog and no toast.
						if(array.length()>=1){
							AppUpdateBeen appUpdateBeen = JSON.parseObject(array.get(0).toString(), AppUpdateBeen.class);
							// "1.0.0" is used only when the version text is empty. A null
							// versionNum turns into the text "null" through the concatenation and
							// is compared as that text.
							String serverVersionCode = "1.0.0";
							String compareVersion = ""+appUpdateBeen.getVersionNum();
							if(!"".equals(compareVersion)){
								serverVersionCode = compareVersion;
							}
							String localVersionCode = MyApplication.updateCode;
							// Kept in fields so the dialog's update button, which runs later, can
							// read them.
							DownloadAPKUtil.this.updateDes = appUpdateBeen.getRemark();
							updateUrl = ""+appUpdateBeen.getDownload();
							// The server gives a path that is joined onto a fixed host; a null
							// download field yields a URL ending in "null".
							updateUrl = "http://img.photo-cdn.example/"+updateUrl;
							// Any difference counts as an update, older or newer. The versions are
							// compared as plain strings, so "1.2.0" and "1.2" differ.
							if (!serverVersionCode.equals(localVersionCode)) {
								String forceFlag = ""+appUpdateBeen.getFlg();
								// Only a flg of "1" forces the update. Any other value, including
								// a missing one, still offers "later".
								if("1".equals(forceFlag)){
									DownloadAPKUtil.this.showUpdateDialog(true);
								}else{
									DownloadAPKUtil.this.showUpdateDialog(false);
								}
							} else {
								if (isShowNoUpdate) {
									DownloadAPKUtil.this.showNoUpdateDialog();
								}
							}
						}
					}
				} catch (JSONException e) {
					// A malformed reply or a missing key lands here. The failure toast appears
					// only on a check that asked for feedback.
					e.printStackTrace();
					if (isShowNoUpdate) {
						Toast.makeText(x.app(), "检查更新失败", Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
					Log.i("hhhhhhhhhhhh", responseCode + "@wwwwwwwwww@" + responseMsg + "@wwwwwwww@" + errorResult);
				}
				// Network and HTTP failures always show a toast, whether or not the check was
				// manual.
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
			@Override
			public void onFinished() {
			}
		});
	}
}
