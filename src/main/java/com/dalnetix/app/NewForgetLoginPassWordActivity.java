/*
 * Resets a forgotten login password in two server calls. The get-code button checks the phone with
 * Tool.checkForgetPhone and the network state, then postCode requests an SMS code. When the server
 * answers result "0", the button is disabled for a 60-second countdown. The commit button checks,
 * in order, the phone, the code length, the password rules and the repeated password, and toasts
 * the first failing message. postNewPassword then sends phone, code and password and closes the
 * screen on result "0". The countdown is cancelled in onDestroy so its callbacks stop with the
 * activity.
 */
package com.dalnetix.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnetix.CustomView.MyCountDownTimer;
import com.dalnetix.R;
import com.dalnetix.util.Tool;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Forgotten login password (LoginActivity's "forgot"): phone, SMS code (getVCode, 60 s countdown),
 * new password twice -> doForgotPwd; success closes the screen.
 */
public class NewForgetLoginPassWordActivity extends BaseActivity implements View.OnClickListener {
    private EditText forget_phone, forget_code, forget_pw, forget_repw;
    private TextView forget_getcode;
    /**
     * Created only after the server accepts a code request, so it stays null until then.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setTitle("忘记密码");
        forget_phone = (EditText) findViewById(R.id.forget_phone);
        forget_code = (EditText) findViewById(R.id.forget_code);
        forget_pw = (EditText) findViewById(R.id.forget_pw);
        forget_repw = (EditText) findViewById(R.id.forget_repw);
        forget_getcode = (TextView) findViewById(R.id.forget_getcode);
        forget_getcode.setOnClickListener(this);
        findViewById(R.id.forget_commit).setOnClickListener(this);
        findViewById(R.id.back_layout).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Without this cancel, a running countdown would keep ticking and updating the button
        // after the screen closed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The phone is read once for both buttons. Trimming means spaces around the number are
        // ignored.
        String phone = forget_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.forget_getcode:
                String check = Tool.checkForgetPhone(phone);
                // The Tool checks return "1" when the input is valid and otherwise a message,
                // which is shown as the toast.
                if (!"1".equals(check)) {
                    showToast(check);
                } else if (!userManager.getNetTool().isNetworkConnected(this)) {
                    showToast(getResourcesString(R.string.net_notuse));
                } else {
                    postCode(phone);
                }
                break;
            case R.id.forget_commit:
                String code = forget_code.getText().toString().trim();
                String pw = forget_pw.getText().toString().trim();
                String checkPw = Tool.checkPW(pw);
                // The phone is checked again on commit because it may have been edited after the
                // code was requested.
                if (!"1".equals(Tool.checkForgetPhone(phone))) {
                    showToast(Tool.checkForgetPhone(phone));
                } else if (code.length() < 2) {
                    showToast("验证码不正确");
                } else if (!"1".equals(checkPw)) {
                    showToast(checkPw);
                } else if (!pw.equals(forget_repw.getText().toString().trim())) {
                    showToast(getResourcesString(R.string.not_same));
                } else {
                    // The keyboard is hidden before the request so the result toast is not
                    // covered.
                    hideInput();
                    postNewPassword(phone, code, pw);
                }
                break;
        }
    }

    /** getVCode, sent as NewRegister and ChangePhone send it; "0" starts the countdown. */
    void postCode(String phone) {
        RequestParams params = new RequestParams(serverResources.getYanzhengma());
        params.addQueryStringParameter("phoneNum", phone);
        // These values go in the query string, while the reset request sends its fields as body
        // parameters.
        params.addQueryStringParameter("type", "1");
        params.addQueryStringParameter("sms", "0");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // Any result other than "0" shows the server's info message and leaves the
                    // button usable.
                    if (!"0".equals(object.getString("result"))) {
                        showToast(object.getString("info"));
                        return;
                    }
                    showToast("验证码已发送，请注意查收...");
                    // Disabling the button during the countdown blocks repeated code requests;
                    // onFinish turns it back on.
                    forget_getcode.setClickable(false);
                    // 60 000 ms in total with a tick every 1 000 ms.
                    myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
                    myCountDownTimer.setOnLister(new MyCountDownTimer.OnLister() {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Whole seconds come from integer division. For example 59 400 ms left
                            // shows 59秒后重试 (retry in 59 seconds).
                            forget_getcode.setText(millisUntilFinished / 1000 + "秒后重试");
                        }

                        @Override
                        public void onFinish() {
                            forget_getcode.setText(getResourcesString(R.string.get_code));
                            forget_getcode.setClickable(true);
                        }
                    });
                    myCountDownTimer.start();
                } catch (Exception e) {
                    // A reply that is not JSON or lacks a result field is only logged, and the
                    // button stays enabled.
                    e.printStackTrace();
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
            }
        });
    }

    /** doForgotPwd; result 0 closes the screen, any other shows the server's info. */
    void postNewPassword(String phone, String code, String pw) {
        RequestParams params = new RequestParams(serverResources.getDoforgotpwd());
        params.addBodyParameter("phoneNum", phone);
        params.addBodyParameter("vcode", code);
        params.addBodyParameter("password", pw);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // Only result "0" counts as a successful reset; the info text is read only on
                    // the other branch.
                    if ("0".equals(object.getString("result"))) {
                        showToast("密码已重置，请重新登录");
                        // The toast is shown before finish and stays visible after this screen
                        // closes.
                        finish();
                    } else {
                        showToast(object.getString("info"));
                    }
                } catch (Exception e) {
                    // A malformed reply is only logged, so the user sees no message.
                    e.printStackTrace();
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
            }
        });
    }
}
