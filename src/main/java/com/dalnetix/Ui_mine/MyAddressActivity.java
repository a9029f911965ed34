/*
 * Keeps the list field, the adapter and the empty view in step. netAddress runs on every onResume,
 * and post replaces list and refreshes the adapter from objList. The adapter subclass adds click
 * and long-press handlers to each row view it returns, so they act on the address at that
 * position. A confirmed delete calls netAddress again instead of editing the list locally.
 */
package com.dalnetix.Ui_mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalnetix.R;
import com.dalnetix.adapter.MyAddressAdappter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.been.MyAddressBeen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The user's addresses (myAddress). With extra type ("1" orders, "2" sponsorship) a row is picked
 * and returned as name, num, address and id; without it a row opens MyAddressSetActivity as the
 * adapter does. A long press deletes (deleteAddress); the add button opens MyAddressAddActivity.
 * The list reloads whenever the screen comes back.
 */
public class MyAddressActivity extends BaseActivity {
    /**
     * Replaced, not changed in place, by each successful load.
     */
    private List<MyAddressBeen> list = new ArrayList<>();
    private MyAddressAdappter adapter;
    private View address_none;
    /**
     * Set once from the type extra; any non-empty type turns row clicks into picking.
     */
    private boolean pick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        setTitle(getResourcesString(R.string.setaddress));
        pick = !TextUtils.isEmpty(getIntent().getStringExtra("type"));
        address_none = findViewById(R.id.address_none);
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.address_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty is "1" when the last load held no address, otherwise "0".
                startActivity(new Intent(MyAddressActivity.this, MyAddressAddActivity.class)
                        .putExtra("isEmpty", list.isEmpty() ? "1" : "0"));
            }
        });
        adapter = new MyAddressAdappter(this, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // These listeners are set after the base adapter builds the view, so they replace
                // any click or long-click listener it set on it.
                View view = super.getView(position, convertView, parent);
                // final so the listeners below keep this row's address.
                final MyAddressBeen been = (MyAddressBeen) getItem(position);
                if (pick) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The address joins city, district and street with no separator, so A,
                            // B and C give ABC.
                            setResult(RESULT_OK, new Intent().putExtra("name", been.contact).putExtra("num", been.tell)
                                    .putExtra("address", been.cityName + been.districtName + been.address)
                                    .putExtra("id", been.id));
                            finish();
                        }
                    });
                }
                // A long press works in both modes and always asks for confirmation before
                // deleting.
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new AlertDialog.Builder(MyAddressActivity.this).setMessage("确定删除该地址吗？")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteAddress(been.id);
                                    }
                                }).setNegativeButton("取消", null).show();
                        return true;
                    }
                });
                return view;
            }
        };
        ((ListView) findViewById(R.id.address_list)).setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here also shows changes made on the add or edit screens.
        netAddress();
    }

    void netAddress() {
        RequestParams params = new RequestParams(serverResources.getMyaddress());
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        // true makes post treat the reply as the address list.
        post(params, true);
    }

    void deleteAddress(int addressId) {
        RequestParams params = new RequestParams(serverResources.getDeleteaddress());
        params.addBodyParameter("addressId", "" + addressId);
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        post(params, false);
    }

    /** Both calls answer result and info; the list call also objList, a delete reloads the list. */
    private void post(RequestParams params, final boolean isList) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // Any non-zero result shows the server's info text and leaves the list
                    // unchanged.
                    if (json.getInt("result") != 0) {
                        showToast(json.optString("info"));
                    } else if (isList) {
                        // A missing objList throws and is only logged, so the old list stays on
                        // screen.
                        list = JSON.parseArray(json.getJSONArray("objList").toString(), MyAddressBeen.class);
                        adapter.refresh(list);
                        address_none.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        showToast(json.optString("info"));
                        // The removed row disappears only when this reload returns.
                        netAddress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors only show a message; the list keeps its last contents.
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
