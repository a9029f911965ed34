/*
 * Shows a feedback screen whose submit button displays a fixed thank-you message and closes the
 * screen. netorder posts the logged-in user's token and id with xUtils and logs the reply or the
 * HTTP error details.
 */
package com.dalnetix.Ui_mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyAdviceActivity extends BaseActivity {
    private RelativeLayout back_layout;
    private TextView title;
    private TextView message_commit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysuggestion);
        init();
    }

    /**
     * Binds the back button and title, then wires the submit button; onCreate calls it once after
     * setting the layout.
     */
    void init() {
        back_layout=(RelativeLayout)findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title=(TextView)findViewById(R.id.title);
        title.setText(getResourcesString(R.string.myadvice));
        message_commit=(TextView)findViewById(R.id.message_commit);
        message_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a fixed confirmation message and closes the screen.
                showToast("您的意见提交成功，感谢您的参与，我们会积极改进！");
                finish();
            }
        });
    }
    void netorder(String url) {
        // Parameters go in the query string even though the request is a POST; the user id fills
        // both userId and uuId.
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("userId", userManager.getLoginCenter().getId());
        params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The reply is only logged.
                Log.i("ssssssssss",s);
                new Gson();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Detail is logged only for HttpException: status code, message and response body.
                // Other errors produce no log or message.
                if (throwable instanceof HttpException) {
                    // 网络错误
                    HttpException httpEx = (HttpException) throwable ;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    Log.i("hhhhhhhhhhhh",responseCode+"@wwwwwwwwww@"+responseMsg+"@wwwwwwww@"+errorResult);
                }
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
