/*
 * Edits an existing address. The form is prefilled from intent extras, the user can change fields
 * or pick a new region, and the submit tap posts everything with the address id to the server's
 * edit-address endpoint. Region ids start from the intent and are replaced by confirmListener or
 * by an activity result with code 33. The submit click copies the views into the New* fields and
 * sets type before postAddress. getParams reads those fields when Volley builds the body. No field
 * is checked before posting.
 */
package com.dalnetix.Ui_mine;

import android.content.Intent;
import android.os.Bundle;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressSetActivity extends BaseActivity {
    private RelativeLayout back_layout;
    private TextView title;
    private TextView function_tv;
    private RelativeLayout function_layout;
    private EditText address_set_contact;
    private EditText address_set_tel;
    private EditText address_set_detailadd;
    private CheckBox address_set_check;
    private TextView address_set_city;
    private TextView comit_new_address;
    /**
     * Recreated on every tap of the city field, so confirmListener reads the ids and names of the
     * dialog shown most recently.
     */
    private AddressSelectDialog selectDialog;
    private RequestQueue requestQueue;




    //填写地址
    private String province_regionId = "";
    /**
     * Region ids are held as text. init fills them from int extras, so a missing extra gives "1".
     */
    private String city_regionId = "";
    private String couny_regionId = "";
    /**
     * isDefault value: "1" for a default address, "0" otherwise. init sets it first, and each
     * submit resets it from the checkbox.
     */
    private String type = "";
    /**
     * Id of the address being edited, held as text for the POST body. It comes from the int
     * addressId extra and is "1" when that extra is absent.
     */
    private String AddressId;
    private String NewName;
    private String NewTel;
    private String NewCity;
    private String NewAddress;


    public static final String NameKey = "NameKey";
    public static final String AddressKey = "AddressKey";
    public static final String TelKey = "TelKey";
    public static final String DetailKey = "DetailKey";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_set);
        init();
    }

    /**
     * Reads the extras first so the views can be prefilled as soon as they are found.
     */
    void init() {
        Intent intent = getIntent();
        // The name, num, address and addressDetail extras fill the contact, phone, region text and
        // detail fields.
        NewName = intent.getStringExtra("name"); //获取上一个页面传过来的name值

        NewTel = intent.getStringExtra("num");
        NewCity = intent.getStringExtra("address");
        Boolean isDefault = intent.getBooleanExtra("isDefault",false);
        NewAddress = intent.getStringExtra("addressDetail");
        // Example: an addressId extra of 25 gives AddressId "25"; without the extra, the default 1
        // gives "1". The province, city and district id extras follow the same rule.
        AddressId = intent.getIntExtra("addressId",1) + "";
        Log.e("hhhhhhh",AddressId);
        province_regionId = intent.getIntExtra("provinceId",1) + "";
        city_regionId = intent.getIntExtra("cityId",1) + "";
        couny_regionId = intent.getIntExtra("districtId",1) + "";



        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setText(getResourcesString(R.string.setaddress));
        function_tv = (TextView) findViewById(R.id.function_tv);
        function_tv.setText(R.string.send);
        function_tv.setTextColor(getResources().getColor(R.color.circle_blue));

        function_layout = (RelativeLayout) findViewById(R.id.function_layout);
        address_set_contact = (EditText) findViewById(R.id.address_set_contact);
        address_set_tel = (EditText) findViewById(R.id.address_set_tel);
        address_set_city = (TextView) findViewById(R.id.address_set_city);
        address_set_detailadd = (EditText) findViewById(R.id.address_set_detailadd);
        address_set_contact.setText(NewName);
        address_set_tel.setText(NewTel);
        address_set_city.setText(NewCity);
        // The prefilled values are only shown; the New* fields are overwritten from the views
        // again on submit.
        address_set_detailadd.setText(NewAddress);

        address_set_check = (CheckBox) findViewById(R.id.address_set_check);


        address_set_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDialog = new AddressSelectDialog(MyAddressSetActivity.this, R.style.FullWindow, confirmListener);
                selectDialog.show();
            }
        });
        // A default address keeps that status: the box is ticked and made unclickable. Otherwise
        // the box starts clear and type starts at "0".
        if (isDefault) {
            address_set_check.setChecked(true);
            address_set_check.setClickable(false);
            type = "1";
        } else {
            address_set_check.setChecked(false);
            type = "0";
        }
        // On submit, the current view contents replace the prefilled values before posting.
        function_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //姓名，地址，电话，详细地址，默认地址
                NewName = address_set_contact.getText().toString();
                NewTel = address_set_tel.getText().toString();
                NewCity = address_set_city.getText().toString();
                NewAddress = address_set_detailadd.getText().toString();

                // type follows the checkbox at submit time, so a ticked box sends isDefault "1".
                if (address_set_check.isChecked()) {
                    type = "1";
                } else {
                    type = "0";
                }
                // Posts right away, with no check for empty fields.
                postAddress();
            }
        });
    }


    void postAddress() {

        // The queue is created lazily so repeated submits share one; onDestroy stops and clears
        // it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, serverResources.getEditaddress(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The raw reply is logged before parsing.
                Log.e("sssssss",s);
                try {
                    JSONObject json = new JSONObject(s); // 读取一个JSON对象
                    // getInt throws when result is missing or not numeric; the catch then only
                    // logs, so the user sees no message.
                    int result = json.getInt("result");
                    // Result 0 closes the screen and shows the server's info text; any other
                    // result only shows that text.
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
                // Volley calls getParams when it encodes the POST body. The fields match the add
                // request, plus addressId to select the record being edited.
                Map<String, String> params = new HashMap<>();
                params.put("contact", NewName);
                params.put("tell", NewTel);
                params.put("province", province_regionId);
                params.put("city", city_regionId);
                params.put("district", couny_regionId);
                params.put("address", NewAddress);
                params.put("isDefault", type);
                params.put("addressId",AddressId);

                // The user id is sent as both userId and uuId, with the token as uToken.
                params.put("userId", userManager.getLoginCenter().getId());
                params.put("uToken", userManager.getLoginCenter().getToken());
                params.put("uuId", userManager.getLoginCenter().getId());
                Log.e("sssssss", NewName + NewTel + "====="+province_regionId +
                "--------" + city_regionId + "=====" + couny_regionId + "====" + NewAddress +
                "====" + type + "===" + AddressId);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers; setting it to null lets postAddress build a
        // fresh queue if it is called again.
        if (requestQueue != null) {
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
                // NewName briefly holds the full region name here. The submit handler re-reads
                // NewName from the contact field, so the contact that is sent is not affected.
                NewName = "" + data.getStringExtra("name");
                String namepro = data.getStringExtra("namepro");
                String namecity = data.getStringExtra("namecity");
                String namecoun = data.getStringExtra("namecoun");
                province_regionId = "" + data.getStringExtra("province_regionId");
                city_regionId = "" + data.getStringExtra("city_regionId");
                couny_regionId = "" + data.getStringExtra("couny_regionId");

                // Example: if province and city are both "P" and the county is "C", the field
                // shows "PC". If all three are "P", it shows only "P". If province and city
                // differ, it shows the full name.
                if (namepro.equals(namecity)) {
                    if (namepro.equals(namecoun)) {
                        address_set_city.setText("" + namepro);
                    } else {
                        address_set_city.setText("" + namepro + namecoun);
                    }
                } else {
                    address_set_city.setText("" + NewName);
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
                    // The new region ids replace the ones taken from the intent and are sent on
                    // the next submit.
                    province_regionId = ""+ selectDialog.provinceId;
                    city_regionId = ""+ selectDialog.cityId;
                    couny_regionId = ""+ selectDialog.areaId;

                    String namepro= ""+ selectDialog.provinceName;
                    String namecity=""+ selectDialog.cityName;
                    String namearea=""+ selectDialog.areaName;

                    // Example: province "P", city "P", area "A" gives "PA". With city "Q" the
                    // result is "PQA".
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
