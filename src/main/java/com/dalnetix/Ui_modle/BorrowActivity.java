/*
 * Collects a reservation request: a start date and a return date from a bottom date popup, a usage
 * occasion from a fixed list popup, and a delivery address loaded from the server or chosen in the
 * address screens. On creation it binds the views, wires the clicks, builds both popups, and
 * starts the address fetch through xUtils. Submitting checks that every field is filled, then
 * posts through Volley to one of two endpoints, chosen by whether the launching intent carries a
 * "brandid" extra. On success it waits two seconds, opens an order screen and finishes. The date
 * fields, timeType and addressId are shared by the popup callbacks, the result handling and the
 * request parameters.
 */
package com.dalnetix.Ui_modle;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalnetix.R;
import com.dalnetix.Ui_mine.MyAddressActivity;
import com.dalnetix.Ui_mine.MyAddressAddActivity;
import com.dalnetix.Ui_mine.MyRentDetailActivity;
import com.dalnetix.Ui_mine.MyZhuJieActivity;
import com.dalnetix.Ui_modle.modeladapter.EnviroListAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.been.MyAddressBeen;
import com.dalnetix.util.AppManager;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One onClick handler serves every form row and the submit button, dispatching on the clicked
 * view's id.
 */
public class BorrowActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backBtn;
    private RelativeLayout startTimeRel,endTimeRel,environmentRel,addressRel;
    private TextView text4,startTime,endTime,environment,name,address,appointmentBtn;
    private PopupWindow datePopWindow,placePopWindow;
    private ListView listView;

    private DatePicker datePicker;
    private Button mBtComplet, mBtCancel;
    /**
     * Hold the picker's current selection; month is zero-based as in Calendar and DatePicker, so 0
     * means January, while hour and min are captured once and never reach the displayed date text.
     */
    private int year, month, day,hour,min;
    /**
     * Set during an address refresh; true only when addressId matches the id of some entry in
     * list.
     */
    private boolean exist = false;
    /**
     * Set when the address picker returns without RESULT_OK, so the next refresh can clear the
     * address display if the server list has become empty.
     */
    private boolean isBack=false;
    /**
     * timeType is 1 for the start-date row and 2 for the return-date row, telling the shared date
     * popup which TextView to fill; addressId is the address sent with the order and stays 0 until
     * a default or a picked address sets it.
     */
    private int timeType, addressId;
    /**
     * Zero-padded strings rebuilt by redundant() on every completion click.
     */
    private String sMonth, sDay,sHour,sMin;

    /**
     * Filled by initPlaceList before the adapter is created, because the adapter receives this
     * same list.
     */
    private List<String> placeList = new ArrayList<>();
    /**
     * Replaced by every address fetch; its size decides whether tapping the address row opens the
     * picker or the add screen.
     */
    private List<MyAddressBeen> list = new ArrayList<MyAddressBeen>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow);
        initView();
        initListener();
        initDatePop();
        initListPop();

    }

    private void initView() {
        backBtn= (ImageView) findViewById(R.id.backBtn);
        startTimeRel= (RelativeLayout) findViewById(R.id.startTimeRel);
        endTimeRel= (RelativeLayout) findViewById(R.id.endTimeRel);
        environmentRel= (RelativeLayout) findViewById(R.id.environmentRel);
        addressRel= (RelativeLayout) findViewById(R.id.addressRel);
        text4= (TextView) findViewById(R.id.text4);
        startTime= (TextView) findViewById(R.id.startTime);
        endTime= (TextView) findViewById(R.id.endTime);
        environment= (TextView) findViewById(R.id.environment);
        name= (TextView) findViewById(R.id.name);
        address= (TextView) findViewById(R.id.address);
        appointmentBtn = (TextView) findViewById(R.id.appointmentBtn);
        // Loads the user's saved addresses so that a default one can prefill the name and address
        // fields without any tap.
        netaddres();
    }

    private void initListener() {
        backBtn.setOnClickListener(this);
        startTimeRel.setOnClickListener(this);
        endTimeRel.setOnClickListener(this);
        environmentRel.setOnClickListener(this);
        addressRel.setOnClickListener(this);
        appointmentBtn.setOnClickListener(this);
    }
    /**
     * 初始化日期PopupWindow
     */
    private void initDatePop() {
        // Inflated with a null root because the PopupWindow supplies the layout size below.
        View view = LayoutInflater.from(this).inflate(R.layout.time_choose_pop, null);
        datePicker = (DatePicker) view.findViewById(R.id.date);
        mBtComplet = (Button) view.findViewById(R.id.btn_complete);
        mBtCancel = (Button) view.findViewById(R.id.btn_cancel);

        // Seeds the fields with today's date, so pressing complete without moving the picker still
        // writes a valid date.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        min = calendar.get(Calendar.MINUTE);
        // Keeps year, month and day in step as the user scrolls the picker; only the date changes
        // here, never the time fields.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int mYear, int mMonth, int mDay) {
                year = mYear;
                month = mMonth;
                day = mDay;
            }
        });
        datePopWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        // 设置点击窗口外边窗口消失
        datePopWindow.setFocusable(true);
        // A background drawable is set so that touches outside the popup dismiss it.
        datePopWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        mBtComplet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Padding must run before formatting; with month index 2 and day 5 the text
                // becomes year + "-03-05".
                redundant();
                // The same picker and fields serve both rows, so opening the return-date popup
                // shows whatever date was last chosen for either row.
                if (timeType == 1) {
                    startTime.setText(year + "-" + sMonth + "-" + sDay);
                } else {
                    endTime.setText(year + "-" + sMonth + "-" + sDay);
                }
                datePopWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        // Cancel only closes the popup; the picker's last scrolled values stay in year, month and
        // day and are used by the next completion.
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePopWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 将月、日补齐为两位，如月份是1，处理成01
     */
    private void redundant() {
        // month + 1 turns the zero-based index into a calendar month before padding.
        sMonth = String.valueOf(month + 1);
        sDay = String.valueOf(day);
        sHour = String.valueOf(hour);
        sMin = String.valueOf(min);
        // x / 10 < 1 holds only for one-digit values; for example month index 8 gives 9 and
        // becomes "09", while index 10 gives 11 and stays "11".
        if ((month+1)/10<1){
            sMonth="0"+(month+1);
        }
        if (day/10<1){
            sDay="0"+day;
        }
    }

    /**
     * 初始化提示列表PopupWindow
     */
    private void initListPop() {
        // Must run before the adapter is built, since the adapter is handed placeList itself.
        initPlaceList();
        View view=LayoutInflater.from(this).inflate(R.layout.list_pop, null);
         listView= (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new EnviroListAdapter(this,placeList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes placeList directly, so the adapter must show the
                // list in the same order.
                environment.setText(placeList.get(position));
                placePopWindow.dismiss();
            }
        });

        placePopWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        // 设置点击窗口外边窗口消失
        placePopWindow.setFocusable(true);
        placePopWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backBtn:
                finish();
                break;
            case R.id.environmentRel:
                placePopWindow.showAtLocation(environmentRel, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.startTimeRel:
                // timeType is set before the popup is shown so the completion handler knows which
                // row to fill.
                timeType = 1;
                datePopWindow.showAtLocation(startTimeRel, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.endTimeRel:
                timeType = 2;
                datePopWindow.showAtLocation(endTimeRel, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.addressRel:
                // Uses the list from the latest fetch: when addresses exist, the picker opens with
                // type "2" and the current addressId under request code 0; otherwise the add
                // screen opens under request code 1, and onActivityResult handles each code.
                if (list.size()>0){
                    startActivityForResult(new Intent(this, MyAddressActivity.class).putExtra("type","2").putExtra("addressId",addressId),0);
                }else{
                    startActivityForResult(new Intent(this, MyAddressAddActivity.class).putExtra("isEmpty","1"),1);
                }
                break;
            case R.id.appointmentBtn:
                // The checks run in order and only the first empty field is reported; the address
                // check needs both the name line and the address line to be filled.
                if (TextUtils.isEmpty(startTime.getText())){
                    showToast("赞助时间不能为空");
                }else if (TextUtils.isEmpty(endTime.getText())){
                    showToast("归还时间不能为空");
                }else if (TextUtils.isEmpty(environment.getText())){
                    showToast("适用场合不能为空");
                }else if(TextUtils.isEmpty(name.getText())||TextUtils.isEmpty(address.getText())){
                    showToast("地址信息不完全");
                }else{
                    // The progress bar shown here is dismissed on every success, failure and error
                    // path of both request methods.
                    bar.showWithStatus("正在提交...");
                    // A non-empty "brandid" extra means a single-item order; an absent or empty
                    // one means a cart order, where the "id" extra holds cart ids instead.
                    if(!TextUtils.isEmpty(getIntent().getStringExtra("brandid"))){
                        addReserve(serverResources.getAddReserveOrder());
                    }else{
                        addReserveCartOrder(serverResources.getAddReserveCartOrder());
                    }

                }
                break;
        }
    }

    private void initPlaceList() {
        placeList.add("商业活动");
        placeList.add("发布会（电影、电视剧）");
        placeList.add("见面会/路演");
        placeList.add("杂志拍摄/街拍");
        placeList.add("宣传照");
        placeList.add("红毯/首映礼");
        placeList.add("电视节目");
        placeList.add("演唱会");
        placeList.add("电影/电视剧/拍摄");
        placeList.add("其他");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:         //从收货地址
                // A picked address arrives as bundle keys name, num, address and id; the text4
                // prompt is hidden because an address is now shown.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    text4.setVisibility(View.GONE);
                    name.setText(bundle.getString("name")+"   "+bundle.getString("num"));
                    address.setText(bundle.getString("address"));
                    addressId=bundle.getInt("id");
                }else{
                    // Any other result code, such as going back, sets isBack and refetches so that
                    // an address deleted inside the picker does not remain displayed.
                    isBack=true;
                    netaddres();
                }
                break;
            case 1:    //从收货地址添加
                // Refetches whatever the result, so that an address just added and made default
                // fills the form.
                netaddres();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void netaddres() {
        RequestParams params = new RequestParams(serverResources.getMyaddress());
        // The login id is sent as both userId and uuId together with the token.
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("userId",userManager.getLoginCenter().getId());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int int_result = jsonObject.getInt("result");
                    // A result of 0 means success; any other value shows the server's info message
                    // and leaves the display untouched.
                    if (int_result==0) {
                        JSONArray addresslist=jsonObject.getJSONArray("objList");
                        list = JSON.parseArray(addresslist.toString(), MyAddressBeen.class);
                        if (list.size()>0){
                            // Only entries flagged default change the display, and if several are
                            // flagged the last one wins; an address picked earlier stays shown
                            // when no entry is default.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isDefault) {
                                    text4.setVisibility(View.GONE);
                                    name.setText(list.get(i).contact + "   " + list.get(i).tell);
                                    address.setText(list.get(i).cityName + list.get(i).districtName + list.get(i).address);
                                    addressId=list.get(i).id;
                                }
                            }
                        }
                        // After a return from the picker with an empty list the display is
                        // cleared; otherwise the current addressId must still appear in the list,
                        // for example a picked address 12 that was deleted leaves exist false and
                        // the fields are cleared.
                        if (isBack&&list.size()==0){
                            isBack=false;
                            text4.setVisibility(View.VISIBLE);
                            name.setText("");
                            address.setText("");
                        }else{
                            exist=false;
                            for (int i = 0; i < list.size(); i++) {
                               if (list.get(i).id==Integer.valueOf(addressId)){
                                    exist=true;
                                }
                            }
                            if (!exist){
                                text4.setVisibility(View.VISIBLE);
                                name.setText("");
                                address.setText("");
                            }
                        }
                    }else{
                        showToast(jsonObject.getString("info"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, so the address display keeps its previous
                    // contents.
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(Throwable arg0, boolean arg1) {

            }
            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }
            @Override
            public void onFinished() {

            }
        });
    }

    /*
    *借用 借用编码
    */
    void addReserve(String addReserveOrder) {
        // Each submit creates its own queue, and both listeners stop it once the single response
        // or error arrives.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, addReserveOrder,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        String  soNo;
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            int int_result = jsonObject.getInt("result");
                            // A reply without soNo throws, lands in the catch, and the handler
                            // reports the failure without navigating.
                            if (int_result==0){
                                // soNo is read before any success is shown, so the order number
                                // that the detail screen needs is in hand.
                                soNo = jsonObject.getString("soNo");
                                bar.dismiss();
                                bar.showSuccessWithStatus(jsonObject.getString("info"));
                            } else {
                                bar.dismiss();
                                showToast(jsonObject.getString("info"));
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            bar.dismiss();
                            showToast("请求租借失败，请重试~");
                            return;
                        }
                        // The two-second delay lets the success status stay visible before the
                        // detail screen opens; finish removes the form from the back stack.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(BorrowActivity.this, MyRentDetailActivity.class).putExtra("soNo",soNo));
                                finish();
                            }
                        }, 2000);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                bar.dismiss();
                showToast("请求租借失败，请重试~");
                Log.e("结果", error.getMessage(), error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uToken",userManager.getLoginCenter().getToken());
                params.put("uuId",userManager.getLoginCenter().getId());
                params.put("userId",userManager.getLoginCenter().getId());
                // Here the "id" extra is the item id, paired with the brand id that selected this
                // endpoint.
                params.put("itemId",getIntent().getStringExtra("id"));
                params.put("brandId",getIntent().getStringExtra("brandid"));
                params.put("reserveDay", startTime.getText().toString());
                params.put("returnDay", endTime.getText().toString());
                params.put("useSite",environment.getText().toString()); //赞助场合
                params.put("addressId",addressId+"");
                Log.e("ssssssssss","====uuId"+userManager.getLoginCenter().getId());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 购物车 借用编码统一下单
     * @param addReserveCartOrder
     */
    void addReserveCartOrder(String addReserveCartOrder) {

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, addReserveCartOrder,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        JSONObject jsonObject;
                        int orderNum;
                        try {
                            jsonObject = new JSONObject(response);
                            int int_result = jsonObject.getInt("result");
                            if (int_result==0){
                                // orderNum decides where the delayed navigation goes; a reply
                                // without it throws and takes the failure path.
                                orderNum = jsonObject.getInt("orderNum");
                                bar.dismiss();
                                bar.showSuccessWithStatus(jsonObject.getString("info"));
                            } else {
                                bar.dismiss();
                                showToast(jsonObject.getString("info"));
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            bar.dismiss();
                            showToast("请求租借失败，请重试~");
                            return;
                        }
                        // After the delay, more than one order opens the order list; otherwise
                        // soNo is read from the same JSON, and if it is missing the exception is
                        // swallowed and nothing navigates or finishes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (orderNum>1){
                                        startActivity(new Intent(BorrowActivity.this, MyZhuJieActivity.class));
                                    }else{
                                        String  soNo = jsonObject.getString("soNo");
                                        startActivity(new Intent(BorrowActivity.this, MyRentDetailActivity.class).putExtra("soNo",soNo));
                                    }
                                    // AppManager closes the other tracked activities before this
                                    // one finishes, so the new order screen opens with those
                                    // screens gone.
                                    AppManager.getAppManager().finishAllActivity();
                                    finish();
                                } catch (Exception e) {

                                }
                            }
                        }, 2000);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                bar.dismiss();
                showToast("请求租借失败，请重试~");
                Log.e("结果", error.getMessage(), error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uToken",userManager.getLoginCenter().getToken());
                params.put("uuId",userManager.getLoginCenter().getId());
                params.put("userId",userManager.getLoginCenter().getId());
                // The cart variant sends the "id" extra as reserveCartIds rather than as an item
                // and brand pair.
                params.put("reserveCartIds",getIntent().getStringExtra("id"));
                // A " 0:0" time suffix is appended, so a return date shown as year + "-03-05" is
                // sent as year + "-03-05 0:0", unlike the single-item request.
                params.put("reserveDay", startTime.getText().toString()+" 0:0");
                params.put("returnDay", endTime.getText().toString()+" 0:0");
                params.put("useSite",environment.getText().toString()); //赞助场合
                params.put("addressId",addressId+"");
                Log.e("ssssssssss","====uuId"+userManager.getLoginCenter().getId());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this form's page name with the analytics SDK; onPause ends the same page so
        // each visit is timed.
        MobclickAgent.onPageStart("Sponsored_form");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Sponsored_form");
    }
}
