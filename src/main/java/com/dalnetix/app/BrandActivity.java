/*
 * Loads the brands of one star and lists them. onCreate binds the views and calls netBrand, which
 * shows the loading HUD and posts the star id from the id extra with the login token and user id.
 * The reply's objList array is parsed with Gson into StarBrand items and shown through a
 * StarBrandAdapter. The empty view appears when the list is empty or the reply cannot be parsed,
 * and onFinished hides the HUD.
 */
package com.dalnetix.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalnetix.R;
import com.dalnetix.adapter.StarBrandAdapter;
import com.dalnetix.been.StarBrand;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The brands of a star (WebActivity's "品牌", extra id = the star): getSuperstarBrand, shown with
 * StarBrandAdapter, whose rows open the brand page.
 */
public class BrandActivity extends BaseActivity {
    private ListView brand_list;
    private View brand_none;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);
        setTitle(getResourcesString(R.string.brand));
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        brand_list = (ListView) findViewById(R.id.brand_list);
        brand_none = findViewById(R.id.brand_none);
        netBrand();
    }

    void netBrand() {
        bar.showWithStatus(getResourcesString(R.string.onloading));
        RequestParams params = new RequestParams(serverResources.getSuperstarBrand());
        // A missing id extra sends a null starId.
        params.addBodyParameter("starId", getIntent().getStringExtra("id"));
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // A missing objList or malformed JSON throws here and lands in the catch
                    // below, which shows the empty view and a network toast.
                    List<StarBrand> list = new Gson().fromJson(new JSONObject(s).getJSONArray("objList").toString(),
                            new TypeToken<List<StarBrand>>() {
                            }.getType());
                    brand_list.setAdapter(new StarBrandAdapter(BrandActivity.this, list));
                    // An empty array still sets an adapter, so the list is cleared and only the
                    // empty view shows.
                    brand_none.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    brand_none.setVisibility(View.VISIBLE);
                    showToast(getResourcesString(R.string.network_status));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A request error only shows a toast; the empty view keeps whatever visibility it
                // had.
                showToast(getResourcesString(R.string.network_status));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so the HUD is dismissed on
                // every path.
                if (bar.isShowing()) {
                    bar.dismiss();
                }
            }
        });
    }
}
