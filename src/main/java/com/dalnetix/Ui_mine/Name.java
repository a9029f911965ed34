/*
 * Lets the signed-in user change their display name. The field shows the current name as a hint;
 * the send button validates the text and POSTs it with the user's id, token and sex through a
 * Volley queue. A result of 0 updates the stored login record and returns the new name to the
 * calling activity. Any other result shows the server's info text, and network failures show a
 * generic network toast.
 */
package com.dalnetix.Ui_mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.util.SharedPreferencesUtil;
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

/**
 * 设置昵称页面
 */

public class Name extends BaseActivity implements View.OnClickListener
{
    private RelativeLayout back_layout;
    private TextView title;
    private TextView function_tv;
    private EditText name_edittext;
    private RelativeLayout function_layut;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private String userName;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);
        init();
    }

    @Override
    protected void onDestroy()
    {
        // The queue exists only if a submit created it, so it is stopped only in that case.
        if (requestQueue != null)
        {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    void init()
    {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResourcesString(R.string.changename));
        function_tv = (TextView) findViewById(R.id.function_tv);
        function_tv.setText(getResourcesString(R.string.send));
        function_tv.setTextColor(
                getResources().getColor(R.color.circle_blue));
        function_layut = (RelativeLayout) findViewById(R.id.function_layout);
        function_layut.setOnClickListener(this);
        name_edittext = (EditText) findViewById(R.id.name_edittext);
        // Only the hint holds the current name and the field starts empty, so sending without
        // typing fails validation.
        name_edittext.setHint("" + userManager.getLoginCenter().getUsername());
        back_layout.setOnClickListener(this);

    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_layout:
                finish();
                break;
            case R.id.function_layout:
                // A name is accepted only if it has at least one character and no space anywhere:
                // "ab" is sent, while "a b" is rejected with the nametip toast.
                if (name_edittext.getText().toString().length() >= 1 && !name_edittext.getText().toString().contains(" "))
                {
                    // Kept in a field because getParams and the success callback read it after
                    // this method returns.
                    userName = name_edittext.getText().toString().trim();
                    postname(serverResources.getUpdateAccount());
                }else
                {
                    showToast(getResourcesString(R.string.nametip));
                }
                break;
            default:
                break;
        }
    }

    void postname(String url)
    {
        // The Volley queue is created on the first submit and reused afterwards.
        if (requestQueue == null)
        {
            requestQueue = Volley.newRequestQueue(this);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String s)
            {
                Log.e("change", s);
                try
                {
                    JSONObject jsonObject = new JSONObject(s);
                    int ret = jsonObject.getInt("result");
                    if (ret == 0)
                    {
                        // The local login record is updated first, then result code 4 with the
                        // extra "name" goes back to the activity that started this one.
                        userManager.getLoginCenter().setUsername(userName);
                        Intent intent = new Intent();
                        intent.putExtra("name", userName);
                        setResult(4, intent);
                        finish();
                    }else {
                        // The server's own info text is shown and the screen stays open for
                        // another try.
                        showToast(jsonObject.getString("info"));
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                Log.e("结果", volleyError.getMessage(), volleyError);
                // Any Volley failure, such as a timeout or an error status, ends here with the
                // same network toast.
                showToast(getResourcesString(R.string.network_status));
            }
        })
        {
            // Volley calls getParams when it builds the POST body, so these form fields are read
            // at send time; attribute2 and avatar are sent empty.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> map = new HashMap<String, String>();
                // The user id is sent as both _id and uuId, and the token as both token and
                // uToken.
                map.put("_id", userManager.getLoginCenter().getId() + "");
                map.put("sex", userManager.getLoginCenter().getSex());
                map.put("token", userManager.getLoginCenter().getToken() + "");
                map.put("uToken", userManager.getLoginCenter().getToken() + "");
                map.put("userName", userName);
                map.put("attribute2","");
                map.put("avatar","");
                map.put("uuId", userManager.getLoginCenter().getId() + "");
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }
}
