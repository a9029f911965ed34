/*
 * Pays for one order. It reads the trade number, total, order id and a preset address from the
 * launching intent, shows them, and lets the user choose a payment channel and a delivery address.
 * Picking an address in MyAddressActivity updates the views, and editorder then sends the new
 * address id and the current pay type to the order edit endpoint. The pay button needs a non-empty
 * address text. It then hands the trade number and total to PayUtils when payType is "1" and to
 * ALiPayUtil otherwise. netaddres can fill the address from the user's list and prefers the
 * default entry.
 */
package com.dalnetix.Ui_mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.been.MyAddressBeen;
import com.dalnetix.util.PayUtils;
import com.dalnetix.util.alipayUtil.ALiPayUtil;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**订单支付界面*/
public class ToPay extends BaseActivity implements View.OnClickListener{
	private RelativeLayout back_layout;
	private TextView title;
	private LinearLayout apliy,wechat;
	private CheckBox zhifubao,weixin;
	private Button pay;
	private TextView price;//总价
	private RelativeLayout get_address;
	private TextView myaddress_name,myaddress_phonum,myaddress_position;//地址信息
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_pay);
		orderTradeNo=getIntent().getStringExtra("orderTradeNo");
		// A missing total defaults to 0. Missing string extras come back null and replace the ""
		// defaults declared below.
		allPrice=getIntent().getDoubleExtra("totalPrice",0);
		orderid=getIntent().getStringExtra("orderid");
		name=getIntent().getStringExtra("name");
		number=getIntent().getStringExtra("number");
		address=getIntent().getStringExtra("address");
		initView();
	}
	/** 支付方式值 */
	private String payType = "2";
	//微信 1 支付宝2
	private String orderTradeNo;
	/**
	 * Shown as "￥" plus Java's text for the double, e.g. 12.5 gives "￥12.5" and 10 gives "￥10.0".
	 * The same value goes to both payment helpers.
	 */
	private double allPrice;
	private String orderid="";
	private String name="";
	private String number="";
	private String address="";
	/**
	 * Stays zero until an address is picked or loaded. It is passed to MyAddressActivity and sent
	 * by editorder.
	 */
	private int addressId;
	private TextView choose;
	/**
	 * Static, so the queue is created on the first editorder call and reused by every later
	 * instance of this screen.
	 */
	private static RequestQueue requestQueue;
	private void initView() {
		price=(TextView)findViewById(R.id.price);
		price.setText("￥"+allPrice);
		apliy = (LinearLayout) findViewById(R.id.apliy);
		get_address=(RelativeLayout)findViewById(R.id.get_address);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResourcesString(R.string.pay));
		choose=(TextView)findViewById(R.id.choose);
		wechat = (LinearLayout) findViewById(R.id.wechat);
		zhifubao = (CheckBox) findViewById(R.id.zhifubao);
		weixin = (CheckBox) findViewById(R.id.weixin);
		pay = (Button) findViewById(R.id.pay);
		myaddress_name = (TextView) findViewById(R.id.myaddress_name);
		myaddress_phonum = (TextView) findViewById(R.id.myaddress_phonum);
		myaddress_position = (TextView) findViewById(R.id.myaddress_position);
		myaddress_name.setText(name);
		myaddress_phonum.setText(number);
		myaddress_position.setText(address);
		apliy.setOnClickListener(this);
		wechat.setOnClickListener(this);
		pay.setOnClickListener(this);
		back_layout.setOnClickListener(this);
		get_address.setOnClickListener(this);
		// TextUtils.isEmpty also covers a null address, so the choose hint stays visible when no
		// address was passed.
		if(!TextUtils.isEmpty(address)){
			choose.setVisibility(View.GONE);
		}
	}

	@Override public void onClick(View view) {
		switch (view.getId()) {
 case R.id.get_address:

	 Intent i=new Intent(this,MyAddressActivity.class);
	 i.putExtra("type","1");
	 i.putExtra("addressId",addressId);
	 // onActivityResult checks request code 0 before it reads the picked address.
	 startActivityForResult(i,0);
	 break;
			case R.id.apliy:
				zhifubao.setChecked(true);
				weixin.setChecked(false);
				// Both check boxes are set by hand so that exactly one stays checked, and payType
				// follows them.
				payType = "2";
				break;
			case R.id.wechat:
				zhifubao.setChecked(false);
				weixin.setChecked(true);
				payType = "1";
				break;

			case R.id.back_layout:
				finish();
				break;

			case R.id.pay:
				// The shown address text decides, not addressId, so a preset address from the
				// intent is enough to pay.
				if(TextUtils.isEmpty(myaddress_position.getText())){
					showToast("请选择地址");
					return;
				}
				if (payType.equals("1")) {
					PayUtils.getInstance().setGetPrepayIdTask(orderTradeNo,ToPay.this,allPrice);
				} else {
					//支付宝
					ALiPayUtil aliPayUtil = new ALiPayUtil(ToPay.this);
					aliPayUtil.setOrderTradeNo(orderTradeNo);
					// The amount is sent as String.valueOf(allPrice), e.g. "12.5".
					aliPayUtil.alipaymoney(String.valueOf(allPrice));
					aliPayUtil.setStartClass("1");
				}
				break;
		}

	}
void netaddres(){
	RequestParams params = new RequestParams(serverResources.getMyaddress());
	params.addBodyParameter("uToken",userManager.getLoginCenter().getToken());
	params.addBodyParameter("userId",userManager.getLoginCenter().getId());
	params.addBodyParameter("uuId",userManager.getLoginCenter().getId());
	x.http().post(params, new Callback.CommonCallback<String>() {
		@Override public void onSuccess(String s) {
			try {
				JSONObject object=new JSONObject(s);
				int result=object.getInt("result");
				if (result==0){
					JSONArray array=object.getJSONArray("objList");
					List<MyAddressBeen> list= JSON.parseArray(array.toString(),MyAddressBeen.class);
					// An empty list shows the choose hint and leaves the address views as they
					// were.
					if(list.size()>0){
						choose.setVisibility(View.GONE);
						// The first entry marked isDefault wins and the method returns; with no
						// default entry, the first entry is used.
						for (int i = 0; i < list.size(); i++) {
							if(list.get(i).isDefault){
								myaddress_name.setText(list.get(i).contact);
								myaddress_phonum.setText(list.get(i).tell);
								// cityName, districtName and address are joined with no separator.
								myaddress_position.setText(list.get(i).cityName+list.get(i).districtName+list.get(i).address);
								addressId=list.get(i).id;
								return;
							}
						}
						myaddress_name.setText(list.get(0).contact);
						myaddress_phonum.setText(list.get(0).tell);
						myaddress_position.setText(list.get(0).cityName+list.get(0).districtName+list.get(0).address);
						addressId=list.get(0).id;
					}else {
						choose.setVisibility(View.VISIBLE);

					}

				}else {
					showToast(object.getString("info"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override public void onError(Throwable throwable, boolean b) {
			// A network failure is shown as a long toast with the throwable's message.
			Toast.makeText(x.app(), throwable.getMessage(), Toast.LENGTH_LONG).show();
		}


		@Override public void onCancelled(Callback.CancelledException e) {

		}



		@Override public void onFinished() {
		}
	});

}

 void editorder(String url){
	 if(requestQueue==null){
		 requestQueue= Volley.newRequestQueue(getApplicationContext());
	 }
	 StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
		 new Response.Listener<String>() {
			 @Override public void onResponse(String s) {

				 Log.e("ssssssssssssss",s);
				 try {
					 JSONObject object=new JSONObject(s);
					 // Only result 0 counts as success. Any exception during parsing is printed
					 // and shows no toast.
					 if(object.getInt("result")==0){
						showToast("修改地址成功");
					 }else {
						showToast("修改地址失败");
					 }
				 } catch (Exception e) {
					 e.printStackTrace();
				 }

			 }
		 }, new Response.ErrorListener() {
		 @Override public void onErrorResponse(VolleyError volleyError) {
			 Log.e("结果",volleyError.getMessage(),volleyError);
		 }
	 }){
		 @Override protected Map<String, String> getParams() {
			 Map<String,String> map = new HashMap<>();
			 map.put("orderHeadId",orderid);
			 map.put("addressId",addressId+"");
			 map.put("invoiceDetail","");
			 map.put("invoiceType","");
			 map.put("payType",payType);
			 map.put("uToken",userManager.getLoginCenter().getToken());
			 map.put("userId",userManager.getLoginCenter().getId());
			 map.put("uuId",userManager.getLoginCenter().getId());
			 return  map;
		 }
	 };
	 requestQueue.add(stringRequest);
 }

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only request 0 with RESULT_OK. The extras name, num, address and id carry the
		// picked address.
		if (requestCode==0&&resultCode==RESULT_OK){
			Bundle b=data.getExtras();
			choose.setVisibility(View.GONE);
			myaddress_name.setText(b.getString("name"));
			myaddress_phonum.setText(b.getString("num"));
			myaddress_position.setText(b.getString("address"));
			// addressId is set before editorder because its getParams reads the field, together
			// with the current payType, when the request body is built.
			addressId=b.getInt("id");
			editorder(serverResources.editOrder());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
