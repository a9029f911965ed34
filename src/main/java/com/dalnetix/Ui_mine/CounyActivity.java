/*
 * Lets the user pick a district or county under a city chosen on an earlier screen, and hands the
 * choice back to the calling screen. onCreate reads the province and city ids and names from the
 * launching intent. netCouny then posts the city id as parentId, together with the logged-in
 * user's token and id, and fills the list from the objList array of the reply. Tapping a row
 * returns each incoming value plus the picked region's name and id under result code 22, then
 * closes the screen.
 */
package com.dalnetix.Ui_mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetix.R;
import com.dalnetix.adapter.AddressAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.been.Province;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description:所在区
 */
public class CounyActivity extends BaseActivity {

    private ListView listView;
    private TextView title;
    private RelativeLayout back_layout;
    private AddressAdapter addressAdapter;
    /**
     * Starts empty and is replaced whenever a reply is parsed. The click handler reads it by row
     * position, so it has to stay the same list the adapter is showing.
     */
    private ArrayList<Province> allcitylist = new ArrayList<>();
    private String province_regionId;//省id
    private String city_regionId;//市id
    /**
     * Prefix that is joined with the picked region name to build the full name returned as "name".
     */
    private String procity_name;//省市
    private String namepro;
    private String namecity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province);
        listView = (ListView) findViewById(R.id.listview);
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setText("所在区/县");
        province_regionId = getIntent().getStringExtra("province_regionId");
        city_regionId = getIntent().getStringExtra("city_regionId");
        procity_name = getIntent().getStringExtra("procity_name");
        namepro = getIntent().getStringExtra("namepro");
        namecity = getIntent().getStringExtra("namecity");
        // The list stays empty until this asynchronous request succeeds. The city id taken from
        // the intent is sent as parentId.
        netCouny(serverResources.getPronvicecity(), city_regionId);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Example: procity_name "AB" and region name "C" give "ABC".
                intent.putExtra("name", procity_name+allcitylist.get(position).getRegionName());
                intent.putExtra("namepro",namepro);
                intent.putExtra("namecity", namecity);
                intent.putExtra("namecoun",allcitylist.get(position).getRegionName());
                intent.putExtra("province_regionId",province_regionId);
                intent.putExtra("city_regionId",city_regionId);
                // The region id is concatenated with an empty string so it is put as a String
                // extra, like the other ids.
                intent.putExtra("couny_regionId",""+allcitylist.get(position).getRegionId());
                // The result code is 22 rather than RESULT_OK, so the caller's onActivityResult
                // has to test for this value.
                setResult(22, intent);
                finish();
            }
        });
    }


    /**
     * Sends cityId as parentId, plus the session token and user id from userManager, as query
     * parameters. On success it replaces the list and the adapter together, which keeps the rows
     * on screen and the click handler's positions in step.
     */
    void netCouny(String url, String cityId) {
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("parentId", cityId);
        params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("ssssssssss", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Gson gson = new Gson();
                    // Only objList is read; a missing key throws JSONException, which is logged
                    // and shown in a toast, and the previous list and adapter stay.
                    allcitylist = gson.fromJson(jsonObject.getJSONArray("objList").toString(), new TypeToken<ArrayList<Province>>() {
                    }.getType());
                    Log.e("哈哈哈哈哈", "" + allcitylist.size());
                    addressAdapter = new AddressAdapter(CounyActivity.this, allcitylist);
                    listView.setAdapter(addressAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(x.app(), "获取区县列表失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure only shows the exception message, and the list keeps whatever
                // it showed before.
                Toast.makeText(x.app(), throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
