/*
 * Shows the order's first goods image and the names of all its goods, then on send posts the same
 * text once for each goods item, one request at a time. doAddItemComment calls itself again from
 * each success. nextItem records the next index, so after a failure the next press resumes there
 * instead of reposting items already done. posting blocks a second chain while one is running.
 */
package com.dalnetix.Ui_mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.GoodsBeen;
import com.dalnetix.been.MyOrderBeen;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Comment on the goods of a finished order (Serializable extra MyOrderbeen): the text is posted
 * with doAddItemComment for each goods item of the order; when all are posted the screen returns
 * result 1002 with int extra state 0.
 */
public class GoodsComentActivity extends BaseActivity implements View.OnClickListener {
    private MyOrderBeen been;
    private EditText coment_content;
    /**
     * The text is captured on the press, and every request in the chain sends this value.
     */
    private String content;
    /**
     * Index of the first goods item not yet commented; it advances only after a successful post.
     */
    private int nextItem;
    /**
     * True while a chain runs; every failure path clears it so the send button works again.
     */
    private boolean posting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_coment);
        setTitle(getResourcesString(R.string.pinlun));
        been = (MyOrderBeen) getIntent().getSerializableExtra("MyOrderbeen");
        TextView function_tv = (TextView) findViewById(R.id.function_tv);
        function_tv.setText(getResourcesString(R.string.send));
        findViewById(R.id.function_layout).setOnClickListener(this);
        findViewById(R.id.back_layout).setOnClickListener(this);
        coment_content = (EditText) findViewById(R.id.coment_content);
        List<GoodsBeen> goods = been.getGoods();
        if (goods != null && goods.size() > 0) {
            ImageLoader.getInstance().displayImage("http://img.shop.example/" + goods.get(0).getItemAvatar() + "@1e_1c_0o_0l_389h_389w_90q",
                    (ImageView) findViewById(R.id.coment_goods_img), MyApplication.optionUserHeadPhotoView);
            String names = "";
            for (GoodsBeen g : goods) {
                // Names are joined with 、, so A, B and C become A、B、C.
                names += (names.length() > 0 ? "、" : "") + g.getItemName();
            }
            ((TextView) findViewById(R.id.coment_goods_name)).setText(names);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.function_layout:
                content = coment_content.getText().toString();
                // Text made only of whitespace counts as empty.
                if (content.trim().equals("")) {
                    showToast(getResourcesString(R.string.empty_coment));
                } else if (!posting && been.getGoods() != null && been.getGoods().size() > 0) {
                    hideInput();
                    posting = true;
                    doAddItemComment(nextItem);
                }
                break;
        }
    }

    /** Posts the comment for goods item i, then for the next; after the last, returns 1002. */
    private void doAddItemComment(final int i) {
        RequestParams params = new RequestParams(serverResources.doAddItemComment());
        params.addBodyParameter("content", content);
        // i comes from nextItem or from i + 1, and both are kept below the goods count.
        params.addBodyParameter("itemId", "" + been.getGoods().get(i).getItemId());
        // comment type as the detail screens use it: "1" flash buy, "2" auction, "3" goods
        params.addBodyParameter("type", "1".equals(been.getOrderType()) ? "3" : "2".equals(been.getOrderType()) ? "1" : "2");
        params.addBodyParameter("parentId", "0");
        params.addBodyParameter("orderId", "" + been.getId());
        params.addBodyParameter("soNo", "" + been.getSoNo());
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A result other than "0" stops the chain at item i, with nextItem still
                    // pointing at it.
                    if (!"0".equals(json.getString("result"))) {
                        posting = false;
                        showToast(json.optString("info"));
                    } else if (i + 1 < been.getGoods().size()) {
                        // Recorded before the next call, so a failure on item i + 1 resumes there.
                        nextItem = i + 1;
                        doAddItemComment(i + 1);
                    } else {
                        showToast("评价成功");
                        // Reached only after the last item's post succeeds.
                        setResult(1002, new Intent().putExtra("state", 0));
                        finish();
                    }
                } catch (Exception e) {
                    // A malformed response also unlocks the button without advancing.
                    posting = false;
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                posting = false;
                showToast(getResourcesString(R.string.network_status));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                posting = false;
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
