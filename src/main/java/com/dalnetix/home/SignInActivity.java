/*
 * Hosts two fragments in one container and switches between them as tabs, and sends a sign-in
 * request for a single star. The first fragment is added on a fresh start and found again by tag
 * after recreation; the second is created lazily on the first switch to its tab, which needs a
 * login token. signIn posts to the server and, whatever the outcome, asks the second fragment to
 * reload.
 */
package com.dalnetix.home;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.LoginActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Star ranking and daily sign-in: tab "全明星" (AllStarFragment) and tab "我的明星" (MystarFragment,
 * needs login). SignInListAdapter calls signIn(starId) from MystarFragment's rows.
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener {
    private AllStarFragment allStarFragment = new AllStarFragment();
    private MystarFragment mystarFragment;
    private TextView tab_one_tv, tab_two_tv;
    private View tab_one_line, tab_two_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        setTitle("明星排行");
        tab_one_tv = (TextView) findViewById(R.id.tab_one_tv);
        tab_two_tv = (TextView) findViewById(R.id.tab_two_tv);
        tab_one_line = findViewById(R.id.tab_one_line);
        tab_two_line = findViewById(R.id.tab_two_line);
        tab_one_tv.setText("全明星");
        tab_two_tv.setText("我的明星");
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.tab_one_rel).setOnClickListener(this);
        findViewById(R.id.tab_two_rel).setOnClickListener(this);
        // Adds the first fragment only on a fresh start; after recreation the manager has already
        // reattached both fragments, and adding again would create a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.signin_content, allStarFragment, "allStar").commit();
        } else {
            allStarFragment = (AllStarFragment) getFragmentManager().findFragmentByTag("allStar");
            mystarFragment = (MystarFragment) getFragmentManager().findFragmentByTag("myStar");
            // Restores the tab styling when the second fragment was the visible one; otherwise no
            // tab styling is set here.
            if (mystarFragment != null && !mystarFragment.isHidden()) {
                showTab(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.tab_one_rel:
                showTab(false);
                break;
            case R.id.tab_two_rel:
                // An empty or null token means not logged in, so the tab opens only after
                // LoginActivity returns RESULT_OK under request code 1.
                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 1);
                } else {
                    showTab(true);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            showTab(true);
        }
    }

    /**
     * Shows one tab's fragment and hides the other in a single transaction, then recolours the
     * labels and toggles the underlines; mine true selects the second tab.
     */
    void showTab(boolean mine) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (mine) {
            if (mystarFragment == null) {
                mystarFragment = new MystarFragment();
                ft.add(R.id.signin_content, mystarFragment, "myStar");
            } else {
                ft.show(mystarFragment);
            }
            ft.hide(allStarFragment);
        } else {
            ft.show(allStarFragment);
            if (mystarFragment != null) {
                ft.hide(mystarFragment);
            }
        }
        // Allows committing after the state has been saved, as can happen when this runs from
        // onActivityResult; the change may then be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
        tab_one_tv.setTextColor(getResources().getColor(mine ? R.color.main_font_color : R.color.circle_blue));
        tab_two_tv.setTextColor(getResources().getColor(mine ? R.color.circle_blue : R.color.main_font_color));
        tab_one_line.setVisibility(mine ? View.INVISIBLE : View.VISIBLE);
        tab_two_line.setVisibility(mine ? View.VISIBLE : View.INVISIBLE);
    }

    /** Daily sign-in for one star (doSigning); the list is then reloaded from the server. */
    public void signIn(String starId) {
        RequestParams params = new RequestParams(serverResources.doSigning());
        params.addBodyParameter("starId", starId);
        // userId and uuId both carry the login id.
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // A result of "0" shows the success message; any other value shows the
                    // server's info text, or an empty string if info is missing. A body that is
                    // not JSON or lacks result is only logged.
                    showToast("0".equals(object.getString("result")) ? "签到成功" : object.optString("info"));
                } catch (Exception e) {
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
                // Runs after both success and error, so the list reloads even when sign-in failed;
                // mystarFragment is null if the second tab was never opened.
                if (mystarFragment != null) {
                    mystarFragment.getSuperStarList();
                }
            }
        });
    }
}
