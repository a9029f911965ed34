/*
 * Shows the user's brands in a plain list loaded once when the screen is created. init finds the
 * views and wires back navigation. netmypinpai then posts a request for page one with ten entries.
 * On a parsable reply it builds a new BrandAdapter from objList and sets it on the list. A parse
 * or network failure shows the exception's message in a long toast.
 */
package com.dalnetix.Ui_mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetix.R;
import com.dalnetix.adapter.BrandAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.been.MyBrandBeen;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyPinPaiActivity extends BaseActivity {

    private RelativeLayout back_layout;
    private TextView title;
    private ListView pinpailist;
    /**
     * Replaced by each successful reply; null until the first one arrives.
     */
    private List<MyBrandBeen> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypinpai);
        init();
        // init has to run first because the reply's callback sets the adapter on pinpailist.
        netmypinpai(serverResources.getMybrand());



    }

    void init(){


        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title = (TextView) findViewById(R.id.title);
        title.setText(getResourcesString(R.string.mypinpai));

        pinpailist = (ListView) findViewById(R.id.pinpailist);

    }



    void netmypinpai(String urlPath){
        RequestParams params = new RequestParams(urlPath);
        params.addQueryStringParameter("currentPage","1");
        params.addQueryStringParameter("pageSize","10");
        params.addQueryStringParameter("uToken",userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("userId",userManager.getLoginCenter().getId());
        // The user id is sent both as userId and as uuId.
        params.addQueryStringParameter("uuId",userManager.getLoginCenter().getId());

        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                Log.i("ssssssssss",s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Gson gson = new Gson();
                    // getJSONArray throws JSONException when objList is missing, which lands in
                    // the catch below.
                    list = gson.fromJson(jsonObject.getJSONArray("objList").toString(),new TypeToken<List<MyBrandBeen>>(){}.getType());
                    Log.e("我的品牌",list.size()+"");
                    // Each reply builds a fresh adapter instead of updating an existing one.
                    BrandAdapter brandAdapter = new BrandAdapter(MyPinPaiActivity.this,list);
                    pinpailist.setAdapter(brandAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The toast uses the application context from x.app() rather than the
                    // activity.
                    Toast.makeText(x.app(),e.getMessage(),Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                Toast.makeText(x.app(),throwable.getMessage(),Toast.LENGTH_LONG).show();


            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        };

        x.http().post(params,callback);


    }

}
