/*
 * Collects a new address (contact name, phone, region and street detail, plus a default flag) and
 * posts it to the server's add-address endpoint. Region ids and the region text come either from
 * an AddressSelectDialog through confirmListener or from an activity result with code 33. Both
 * paths write the same three id fields that getParams reads later. The submit click copies the
 * form into the New* fields and sets type before postAddress runs, because Volley builds the
 * request body from those fields when it sends the request.
 */
package com.dalnetix.Ui_mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.CustomView.AddressSelectDialog;
import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressAddActivity extends BaseActivity {
    private RelativeLayout back_layout;
    private TextView title;
    private TextView function_tv;
    private RelativeLayout function_layout;
    private EditText address_set_contact;
    private EditText address_set_tel;
    private EditText address_set_detailadd;
    private CheckBox address_set_check;
    private TextView address_set_city;
    /**
     * Holds the full region name from an activity result; it is shown in the city field only when
     * the province and city names differ.
     */
    private String provinceinfo;

    /**
     * Recreated on every tap of the city field, so confirmListener reads the ids and names of the
     * dialog shown most recently.
     */
    private AddressSelectDialog selectDialog;
    private RequestQueue requestQueue;


    //填写地址
    private String province_regionId = "";
    /**
     * Region ids are kept as strings and start empty. confirmListener or onActivityResult fills
     * them, and getParams sends them as province, city and district.
     */
    private String city_regionId = "";
    private String couny_regionId = "";
    /**
     * Set to "1" when the default checkbox is ticked and "0" otherwise, recomputed on each submit
     * and sent as isDefault.
     */
    private String type = "";
    /**
     * Form values copied on submit; getParams reads these fields, not the views.
     */
    private String NewName;
    private String NewTel;
    private String NewCity;
    private String NewAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        init();
    }

    /**
     * Binds the title bar and form views and attaches the back, region-picker and submit handlers;
     * onCreate calls it once after setting the layout.
     */
    void init() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setText(getResourcesString(R.string.add_address_new));
        function_tv = (TextView) findViewById(R.id.function_tv);
        function_tv.setText(getResourcesString(R.string.send));
        function_tv.setTextColor(getResources().getColor(R.color.circle_blue));

        function_layout = (RelativeLayout) findViewById(R.id.function_layout);

        address_set_contact = (EditText) findViewById(R.id.address_set_contact);
        address_set_tel = (EditText) findViewById(R.id.address_set_tel);
        address_set_city = (TextView) findViewById(R.id.address_set_city);
        address_set_detailadd = (EditText) findViewById(R.id.address_set_detailadd);
        address_set_check = (CheckBox) findViewById(R.id.address_set_check);

        address_set_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // confirmListener is handed to the dialog, which routes its sure and cancel button
                // clicks back to this activity.
                selectDialog = new AddressSelectDialog(MyAddressAddActivity.this, R.style.FullWindow, confirmListener);
                selectDialog.show();
            }
        });
        // An isEmpty extra of "1" forces the new address to be the default: the box is ticked and
        // made unclickable. Callers must supply this extra, since equals is called on its value.
        if (getIntent().getStringExtra("isEmpty").equals("1")) {
            address_set_check.setChecked(true);
            address_set_check.setClickable(false);
        }

        function_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewName = address_set_contact.getText().toString();
                NewTel = address_set_tel.getText().toString();
                NewCity = address_set_city.getText().toString();
                NewAddress = address_set_detailadd.getText().toString();
                try {
                    // Each string is encoded to UTF-8 bytes and decoded again. UTF-8 is a standard
                    // charset on Java, so the catch is not expected to run. The phone number is
                    // left as typed.
                    NewName = new String(NewName.getBytes("utf-8"), "utf-8");
                    NewCity = new String(NewCity.getBytes("utf-8"), "utf-8");
                    NewAddress = new String(NewAddress.getBytes("utf-8"), "utf-8");

                    Log.e("ssss", NewName + NewCity + NewAddress);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // type is recomputed on every tap, so a change to the checkbox after a failed
                // check is still picked up.
                if (address_set_check.isChecked()) {
                    type = "1";
                } else {
                    type = "0";
                }
                // Checks run in the order region, detail address, name, phone, and only the first
                // failure is shown. A region counts as unchosen while the field still holds its
                // fixed prompt text. Whitespace-only input passes, since TextUtils.isEmpty tests
                // only for null or zero length.
                if (NewCity.equals("请选择省/市/区")) {
                    showToast("请选择地区");
                } else if (TextUtils.isEmpty(NewAddress)) {
                    showToast("请输入详细地址");
                } else if (TextUtils.isEmpty(NewName)) {
                    showToast("请输入姓名");
                } else if (TextUtils.isEmpty(NewTel)) {
                    showToast("请输入手机号");
                } else {
                    postAddress();
                }
            }
        });
    }


    /**
     * The request queue is made on the first call and reused. Reply "result" 0 closes the screen and shows
     * "info"; any other value only shows "info". Bad JSON and network errors are only logged.
     */
    void postAddress() {

        // The queue is created lazily so repeated submits share one; onDestroy stops and clears
        // it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // The endpoint URL comes from serverResources, inherited from BaseActivity.
        StringRequest stringRequest3 = new StringRequest(Request.Method.POST, serverResources.getAddaddress(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject json = new JSONObject(s); // 读取一个JSON对象
                    // getInt throws when result is missing or not numeric; the catch then only
                    // logs, so the user sees no message.
                    int result = json.getInt("result");
                    if (result == 0) {
                        finish();
                        showToast(json.getString("info"));
                    } else {
                        showToast(json.getString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP failures are only logged, and the form stays open for another
                // try.
                Log.e("结果", volleyError.getMessage(), volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it encodes the POST body, so the values are read
                // after the submit handler has filled them. All of them are sent as form fields.
                Map<String, String> params = new HashMap<>();
                params.put("contact", NewName);
                params.put("tell", NewTel);
                params.put("province", province_regionId);
                params.put("city", city_regionId);
                params.put("district", couny_regionId);
                params.put("address", NewAddress);
                params.put("isDefault", type);

                // Credentials come from the logged-in user: the user id is sent as both userId and
                // uuId, with the token as uToken.
                params.put("userId", userManager.getLoginCenter().getId());
                params.put("uToken", userManager.getLoginCenter().getToken());
                params.put("uuId", userManager.getLoginCenter().getId());




                return params;
            }
        };
        requestQueue.add(stringRequest3);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers; setting it to null lets postAddress build
            // a fresh queue if it is called again.
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 33 is handled, whatever the requestCode. A missing string extra becomes
        // the text "null" through the "" + prefix.
        switch (resultCode) {
            case 33:
                provinceinfo = "" + data.getStringExtra("name");
                String namepro = data.getStringExtra("namepro");
                String namecity = data.getStringExtra("namecity");
                String namecoun = data.getStringExtra("namecoun");
                province_regionId = "" + data.getStringExtra("province_regionId");
                city_regionId = "" + data.getStringExtra("city_regionId");
                couny_regionId = "" + data.getStringExtra("couny_regionId");

                // Example: if province and city are both "P" and the county is "C", the field
                // shows "PC". If all three are "P", it shows only "P". If province and city
                // differ, it shows the full name from the name extra.
                if (namepro.equals(namecity)) {
                    if (namepro.equals(namecoun)) {
                        address_set_city.setText("" + namepro);
                    } else {
                        address_set_city.setText("" + namepro + namecoun);
                    }
                } else {
                    address_set_city.setText("" + provinceinfo);
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Click handler passed to AddressSelectDialog; it tells the sure and cancel buttons apart by
     * view id.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sureBtn://确定按钮
                    // Ids and names are read from the dialog's public fields and turned into
                    // strings.
                    province_regionId = ""+ selectDialog.provinceId;
                    city_regionId = ""+ selectDialog.cityId;
                    couny_regionId = ""+ selectDialog.areaId;

                    String namepro= ""+ selectDialog.provinceName;
                    String namecity=""+ selectDialog.cityName;
                    String namearea=""+ selectDialog.areaName;

                    // Example: province "P", city "P", area "A" gives "PA", so the repeated name
                    // appears once. With city "Q" the result is "PQA".
                    if (namepro.equals(namecity)){
                        address_set_city.setText(namepro+namearea);

                    }else{
                        address_set_city.setText(namepro+namecity+namearea);

                    }
                    // The dialog is closed only after the ids and text have been stored.
                    selectDialog.dismiss();
                    break;
                case R.id.cancelBtn://取消按钮
                    selectDialog.dismiss();
                    break;
                default:
                    break;
            }

        }
    };
}
