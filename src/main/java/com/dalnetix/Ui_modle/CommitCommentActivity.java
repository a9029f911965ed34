/*
 * Full-screen comment composer for an item identified by the Intent's "type" and "id" extras, used
 * either as a top-level comment or as a reply when "parentId" and "parentName" are passed. init
 * reads the reply target and sets up the title bar, whose send area checks the text, hides the
 * keyboard and calls doAddItemComment. A server result of "0" closes the screen so the opener can
 * reload its list, and result "2" keeps it open with the server's message.
 */
package com.dalnetix.Ui_modle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommitCommentActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_layout, function_layout;//返回、发布
    private TextView title, function_tv;//标题、发送
    private EditText push_content_et;  //评论内容
    /**
     * Text captured when send is tapped. doAddItemComment reads this field, so it must be set
     * before that call.
     */
    private String push_content = "";//评论内容
    private TextView push_my_pinglun;//我的评论
    /**
     * Both are null or empty for a top-level comment.
     */
    private String parentId="",parentName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypinglun);
        init();
    }

    void init() {
        parentId=getIntent().getStringExtra("parentId");
        parentName=getIntent().getStringExtra("parentName");
        push_content_et=(EditText)findViewById(R.id.push_content_et);
        // The "@name" hint appears only when replying to someone.
        if(!TextUtils.isEmpty(parentName)){
            push_content_et.setHint("@"+parentName);
        }
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResourcesString(R.string.pinlun));
        function_layout = (RelativeLayout) findViewById(R.id.function_layout);
        function_layout.setOnClickListener(this);
        function_tv = (TextView) findViewById(R.id.function_tv);
        function_tv.setText(getResourcesString(R.string.send));
        function_tv.setTextColor(getResources().getColor(R.color.circle_blue));

    }

    /**
     * Posts the captured text with the logged-in id as uuId and userId, the item's type and id,
     * and the reply target.
     */
    private void doAddItemComment() {
        RequestParams auctParams = new RequestParams(serverResources.doAddItemComment());
        auctParams.addBodyParameter("content", push_content);
        auctParams.addBodyParameter("uToken",userManager.getLoginCenter().getToken());
        auctParams.addBodyParameter("uuId",userManager.getLoginCenter().getId());
        auctParams.addBodyParameter("userId",userManager.getLoginCenter().getId());
        auctParams.addBodyParameter("type",getIntent().getStringExtra("type"));
        auctParams.addBodyParameter("itemId",getIntent().getStringExtra("id"));
        // A missing or empty parentId is sent as "0", the same top-level value
        // CommentDetailActivity starts with.
        if(!TextUtils.isEmpty(parentId)){
            auctParams.addBodyParameter("parentId",parentId);
        }else{
            auctParams.addBodyParameter("parentId","0");
        }
        x.http().post(auctParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject json = new JSONObject(result);
                    // "2" shows the server's info text and keeps the screen open so the comment
                    // can be edited. "0" closes it. Any other value leaves the screen as it is.
                    if ((json.getString("result")).equals("2")) {

                        showToast(json.getString("info"));
                    } else if ((json.getString("result")).equals("0")) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Falls back to the stored network-status string when the exception has no
                // message.
                showToast(throwable.getMessage() != null ? throwable.getMessage() : getResourcesString(R.string.network_status));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;

            case R.id.function_layout:
                push_content = push_content_et.getText().toString();
                // Trimming rejects text made only of whitespace, but the untrimmed text is what
                // gets sent.
                if (push_content.trim().equals("")) {
                    showToast(getResourcesString(R.string.empty_coment));
                } else {

                    hideInput();
                    doAddItemComment();
                }
                break;
        }
    }

}
