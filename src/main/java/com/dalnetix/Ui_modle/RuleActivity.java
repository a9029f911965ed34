/*
 * Shows the rule text of a flash sale or an auction. The intent extra "type" chooses the screen
 * title and is sent unchanged to the queryAuctionRule endpoint. A progress bar covers the request,
 * and the answer's obj is parsed into AuctionRule. Its content is then rendered as HTML into one
 * text view.
 */
package com.dalnetix.Ui_modle;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.been.AuctionRule;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The rule of a flash buy or an auction (AucKillDetailActivity, extra type "kill" / "auction"):
 * queryRule answers obj.content as HTML.
 */
public class RuleActivity extends BaseActivity {
    private TextView rule_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        String type = getIntent().getStringExtra("type");
        // Only the exact value "kill" gives the flash-sale title; any other value, or no extra,
        // gives the auction title.
        setTitle("kill".equals(type) ? "秒杀规则" : "竞拍规则");
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rule_content = (TextView) findViewById(R.id.rule_content);
        queryAuctionRule(type);
    }

    private void queryAuctionRule(String type) {
        // Shown before the request; onFinished hides it once the request ends, whether it
        // succeeded or failed.
        bar.showWithStatus(getResourcesString(R.string.onloading));
        RequestParams params = new RequestParams(serverResources.queryAuctionRule());
        params.addBodyParameter("type", type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    AuctionRule auctionRule = new Gson().fromJson(new JSONObject(result).getJSONObject("obj").toString(),
                            AuctionRule.class);
                    // Html.fromHtml turns the HTML content into styled text, so tags are rendered
                    // and not shown as text.
                    rule_content.setText(Html.fromHtml(auctionRule.getContent()));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A bad answer gets the same network toast as a failed request.
                    showToast(getResourcesString(R.string.network_status));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(getResourcesString(R.string.network_status));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Checked first so an already dismissed bar is not dismissed twice.
                if (bar.isShowing()) {
                    bar.dismiss();
                }
            }
        });
    }
}
