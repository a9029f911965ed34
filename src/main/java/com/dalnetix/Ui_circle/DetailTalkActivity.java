/*
 * Shows one post's detail screen: netAll loads the post and its replies, then fills the header,
 * images, like state, follow buttons and comment list. Likes, follow and unfollow, and new
 * comments each go out as separate requests, and only a successful comment triggers a reload.
 * Shared state links these steps: been holds the last loaded post, startNum sets how many replies
 * one load asks for, and refresh tells the load callback to end the pull-to-refresh animation. The
 * intent extras are read in onCreate before init and the first load, and the comment queue is
 * created on first use and stopped in onDestroy.
 */
package com.dalnetix.Ui_circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetix.CustomView.MyRecyclerView;
import com.dalnetix.R;
import com.dalnetix.adapter.PingLunAdapter;
import com.dalnetix.adapter.StarPushImageAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.LoginActivity;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.CircleAllStarBeen;
import com.dalnetix.util.DateUtil;
import com.dalnetix.util.PhoneUtils;
import com.dalnetix.util.UtilMatch;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Screen state lives in fields because the network callbacks run after onCreate has returned and
 * must write back into the same views and post.
 */
public class DetailTalkActivity extends BaseActivity {
    private TextView star_push_name;
    private TextView star_push_time;
    private ImageView star_push_icon;
    private ImageView star_push_big_img;
    private MyRecyclerView hListImg;
    private TextView star_push_detailcontent;
    private TextView star_push_love_count;
    private TextView star_push_pinglun_count;

    private LinearLayout star_push_pinglun;
    private ScrollView scrollView;
    /**
     * Null until the first successful load with a non-empty objList; the like checkbox uses that
     * null to undo clicks made before any post is shown.
     */
    private CircleAllStarBeen been;
    /**
     * Read from the intent extra keyed "userId_Key" and sent as postId in the load and comment
     * requests.
     */
    private String postId = "";

    private ListView star_push_list;
    private CheckBox star_push_love_img;
    /**
     * Holds the whole parsed objList, though only its first element is shown.
     */
    private List<CircleAllStarBeen> list;
    public static final String userIdKey = "";
    PhoneUtils phoneUtils = new PhoneUtils();
    private Button star_foucs_btn, star_unfoucs_btn, discuss_push;
    private EditText discuss_content;
    private String push_content;
    private PullToRefreshScrollView detail_talk_scrollview;
    /**
     * Sent as pageSize while currentPage stays "1", so more replies come from widening one page,
     * not from moving to a later page. It starts at 10, a pull down sets it to 9, and each pull up
     * adds 9 (9, 18, 27).
     */
    private int startNum = 10;
    /**
     * Set only by the pull gestures, so the first load in onCreate never calls onRefreshComplete.
     */
    boolean refresh = false;
    private String userId_Key = "";
    private ImageView back_image;
    private TextView title_detail_talk_name;
    private String userId_Post = "";
    /**
     * The star id sent with the follow, unfollow and comment requests.
     */
    private String userId_Star = "";
    /**
     * Created on the first comment and reused for later ones, so each comment does not start new
     * dispatcher threads.
     */
    private RequestQueue discussQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_detail);
        postId = getIntent().getStringExtra("userId_Key");
        userId_Post = getIntent().getStringExtra("userId_Post");
        userId_Star = getIntent().getStringExtra("userId_Star");
        // init must come first: the load callbacks write into views that init looks up, and they
        // would find null fields otherwise.
        init();
        netAll(serverResources.getQueryPostDetail());
    }

    void init() {
        back_image = (ImageView) findViewById(R.id.back_image);
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        detail_talk_scrollview = (PullToRefreshScrollView) findViewById(R.id.detail_talk_scrollview);
        // The final mode is BOTH, which enables both the pull-down and pull-up gestures;
        // getRefreshableView returns the inner ScrollView that hosts the content.
        detail_talk_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView = detail_talk_scrollview.getRefreshableView();
        detail_talk_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        detail_talk_scrollview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // A pull down returns to a page of 9 replies and reloads from page 1.
                        startNum = 9;
                        refresh = true;
                        netAll(serverResources.getQueryPostDetail());
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // A pull up asks for 9 more replies in the same single page; after one
                        // pull down, one pull up gives 18.
                        startNum += 9;
                        refresh = true;
                        netAll(serverResources.getQueryPostDetail());
                    }
                });
        title_detail_talk_name = (TextView) findViewById(R.id.title_detail_talk_name);
        star_push_icon = (ImageView) findViewById(R.id.star_push_icon);
        star_push_name = (TextView) findViewById(R.id.star_push_name);
        star_push_time = (TextView) findViewById(R.id.star_push_time);
        star_foucs_btn = (Button) findViewById(R.id.star_foucs_btn);
        star_unfoucs_btn = (Button) findViewById(R.id.star_unfoucs_btn);
        star_push_big_img = (ImageView) findViewById(R.id.star_push_big_img);
        // The big image is screen width minus 20 pixels tall, so it is close to square; on a
        // 1080-pixel screen it is 1060 tall.
        star_push_big_img.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                phoneUtils.getScreenWidth(this) - 20));
        hListImg = (MyRecyclerView) findViewById(R.id.hListImg);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置RecyclerView 布局
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Lays the thumbnail strip out horizontally.
        hListImg.setLayoutManager(layoutManager);

        star_push_detailcontent = (TextView) findViewById(R.id.star_push_detailcontent);
        star_push_list = (ListView) findViewById(R.id.star_push_list);
        star_push_pinglun_count = (TextView) findViewById(R.id.star_push_pinglun_count);
        star_push_love_img = (CheckBox) findViewById(R.id.star_push_love_img);

        star_push_love_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so toggling it again restores the old
                // state and no request is sent while no post is loaded.
                if (been == null) {
                    star_push_love_img.setChecked(!star_push_love_img.isChecked());
                    return;
                }
                // isChecked gives the state after this click: checked means the user just liked
                // the post.
                if (star_push_love_img.isChecked()) {

                    // The shown count is derived from the last loaded praise and whether it already
                    // held this user's like, not a value from the server. The request's reply does
                    // not change it.
                    talklove(serverResources.getDoPostPrsise(), "" + been.get_id(), "" + been.getUserId());
                    // Example: praise 5 with isPrsise 0 shows 6, and with isPrsise 1 shows 5,
                    // because the loaded count already includes this user's like.
                    star_push_love_count.setText((been.getPraise() + (been.getIsPrsise() == 1 ? 0 : 1)) + "");
                } else {
                    talklove(serverResources.getDoCancelPostPrsise(), "" + been.get_id(), "" + been.getUserId());
                    // Example: praise 5 with isPrsise 1 shows 4, and with isPrsise 0 shows 5.
                    star_push_love_count.setText((been.getPraise() - (been.getIsPrsise() == 1 ? 1 : 0)) + "");
                }
            }
        });
        // Looked up after the like listener is set, which works because the listener reads this
        // field only when clicked.
        star_push_love_count = (TextView) findViewById(R.id.star_push_love_count);
        discuss_content = (EditText) findViewById(R.id.discuss_content);
        discuss_push = (Button) findViewById(R.id.discuss_push);
        star_foucs_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons swap before the request is sent. Only the server's info text is
                // shown afterwards, and a failed request swaps them back.
                star_unfoucs_btn.setVisibility(View.VISIBLE);
                star_foucs_btn.setVisibility(View.GONE);
                focusstar(serverResources.getFoucsstar(), userId_Star);
            }
        });

        star_unfoucs_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star_unfoucs_btn.setVisibility(View.GONE);
                star_foucs_btn.setVisibility(View.VISIBLE);
                focusstar(serverResources.getUnfocusstar(), userId_Star);
            }
        });

        discuss_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first, so an offline user gets a toast and neither the
                // login screen nor a request.
                if (userManager.getNetTool().isNetworkConnected(DetailTalkActivity.this)) {
                    // A null token or id, or an empty token, counts as logged out; the login
                    // screen opens and the typed text stays in the box.
                    if (userManager.getLoginCenter().getToken() == null
                            || userManager.getLoginCenter().getId() == null
                            || userManager.getLoginCenter().getToken().equals("")) {
                        Intent intent = new Intent(DetailTalkActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        push_content = discuss_content.getText().toString();
                        // Text that is only whitespace is rejected, but the text that is sent is
                        // not trimmed.
                        if (!push_content.trim().equals("")) {
                            disgussTalk(serverResources.getDoAddReplyPost(), postId, userId_Star, push_content);
                        } else {
                            showToast(getResourcesString(R.string.empty_coment));
                        }
                    }

                } else {
                    showToast(getResourcesString(R.string.network_status));
                }
            }
        });
    }

    /**
     * Loads page 1 with pageSize startNum as form body fields. On success it parses objList, shows
     * the first post and binds its replies, and it leaves the views unchanged when the list is
     * empty.
     */
    void netAll(String url) {
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("currentPage", "1");
        params.addBodyParameter("pageSize", "" + startNum);
        params.addBodyParameter("postId", ""+postId);
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                showLog(s);
                try {
                    JSONObject json = new JSONObject(s);
                    // The TypeToken supplies the generic List element type that Gson cannot infer
                    // from the erased List class.
                    list = new Gson().
                            fromJson(json.getJSONArray("objList").toString(),
                                    new TypeToken<List<CircleAllStarBeen>>() {
                                    }.getType());
                    // An empty objList leaves the previous post and views as they were.
                    if (list.size() > 0) {
                        been = list.get(0);
                        if (been != null) {
                            // The avatar path is appended to a fixed image host and shown with the
                            // rounded display options.
                            ImageLoader.getInstance().displayImage("http://img.photohost.example/"+ been.getAvatar(), star_push_icon, MyApplication.optionsRound);
                            title_detail_talk_name.setText(been.getUserName() + "");
                            star_push_name.setText(been.getUserName() + "");
                            // createdOn is read as seconds and scaled to milliseconds; for example
                            // 1,000 becomes 1,000,000.
                            star_push_time.setText(DateUtil.getDateToString2(Long.valueOf(been.getCreatedOn()) * 1000));
                            if (been.getContext() == null || been.getContext().equals("")) {
                                star_push_detailcontent.setText("");
                            } else {
                                star_push_detailcontent.setText(been.getContext() + "");
                            }
                            // The adapter is always built, but it is attached to the strip only in
                            // the multi-image branch.
                            final StarPushImageAdapter starPushImageAdapter = new StarPushImageAdapter(DetailTalkActivity.this, been.getImage(), releaseBitmapListener);
                            //多图
                            if (been.getImageCount() > 1 && been.getImage().size() > 1) {
                                //大图
                                String picUrl = been.getImage().get(0).replace("thumbnail", "bmiddle");
                                hListImg.setVisibility(View.VISIBLE);
                                star_push_big_img.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(picUrl,star_push_big_img, MyApplication.optionsFenLeiDes);
                                hListImg.setAdapter(starPushImageAdapter);
                                starPushImageAdapter.setOnItemClickLitener(new StarPushImageAdapter.OnItemClickLitener() {
                                    @Override
                                    public void onItemClick(View view, int location) {
                                        // Reads been at tap time, so after a reload a tap uses the
                                        // newer post's image list.
                                        String picUrl = been.getImage().get(location).replace("thumbnail", "bmiddle");
                                        ImageLoader.getInstance().displayImage(picUrl, star_push_big_img, MyApplication.optionsFenLeiDes);
                                    }
                                });
                            } else if (been.getImageCount() == 1 && been.getImage().size() == 1) {
                                String picUrl = been.getImage().get(0).replace("thumbnail", "bmiddle");
                                star_push_big_img.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(picUrl, star_push_big_img, MyApplication.optionsFenLeiDes);
                                hListImg.setVisibility(View.GONE);
                            } else {
                                star_push_big_img.setVisibility(View.GONE);
                                hListImg.setVisibility(View.GONE);
                            }

                            // With zero praises the label text is shown and the box is cleared;
                            // otherwise the box follows isPrsise.
                            if (been.getPraise() == 0) {
                                star_push_love_count.setText("赞");
                                star_push_love_img.setChecked(false);
                            }else {
                                if (been.getIsPrsise() == 1) {
                                    star_push_love_img.setChecked(true);
                                }else {
                                    star_push_love_img.setChecked(false);
                                }
                                star_push_love_count.setText(been.getPraise() + "");

                            }

                            // isFavorites 0 shows the follow button, and any other value shows the
                            // unfollow button.
                            if (been.getIsFavorites() == 0) {
                                Log.e("哈哈", been.getIsFavorites() + "");
                                star_unfoucs_btn.setVisibility(View.GONE);
                                star_foucs_btn.setVisibility(View.VISIBLE);
                            } else {
                                star_foucs_btn.setVisibility(View.GONE);
                                star_unfoucs_btn.setVisibility(View.VISIBLE);
                            }


                            star_push_pinglun_count.setText("" + been.getCommentCount());
                            star_push_love_count.setText(been.getPraise() + "");
                            // Replies are bound only when there are any; with none, the adapter
                            // from an earlier load stays in place.
                            if (been.getReply().size() > 0) {
                                PingLunAdapter pingLunAdapter = new PingLunAdapter(DetailTalkActivity.this, been.getReply());
                                star_push_list.setAdapter(pingLunAdapter);
                                // The list height is set from its rows so the ListView inside the
                                // ScrollView shows every reply instead of scrolling on its own.
                                UtilMatch.setListViewHeightBasedOnChildren(star_push_list);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, and onFinished still ends any refresh in
                    // progress.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Shows the failure message for a long toast.
                Toast.makeText(x.app(), throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so a pull gesture's indicator is
                // stopped whatever the outcome, and the flag is cleared for the next load.
                if (refresh) {
                    refresh = false;
                    detail_talk_scrollview.onRefreshComplete();
                }
            }
        });
    }

    //点赞
    void talklove(String url, String postId, String starId) {
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("postId", postId);
        params.addQueryStringParameter("starId", starId);
        params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("userId", userManager.getLoginCenter().getId());
        params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int result = jsonObject.getInt("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(x.app(), throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts a comment through Volley with a request queue shared across calls. postUserId is always
     * "0". On result 0 the detail is reloaded, the input is cleared and the keyboard is hidden.
     * Any other result only shows the info text, and network errors are only logged.
     */
    void disgussTalk(String url, final String postId, final String starId, final String text) {
        // Created lazily so a screen where no one comments never starts a queue.
        if (discussQueue == null) {
            discussQueue = Volley.newRequestQueue(this);
        }
        RequestQueue queue = discussQueue;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A result of 0 counts as success; the reload uses the current
                            // startNum, so the new comment appears within the replies already
                            // shown.
                            if (jsonObject.getInt("result") == 0) {
                                netAll(serverResources.getQueryPostDetail());
                                showToast(jsonObject.getString("info"));
                                discuss_content.setText("");
                                hideInput();
                            } else {
                                showToast(jsonObject.getString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged, and the typed text stays in the box.
                Log.e("结果", error.getMessage(), error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("postId", postId);
                map.put("postUserId", "0");
                map.put("starId", starId);
                map.put("text", text);
                map.put("uToken", userManager.getLoginCenter().getToken());
                map.put("userId", userManager.getLoginCenter().getId());
                map.put("uuId", userManager.getLoginCenter().getId());
                return map;
            }
        };
        queue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bitmaps collected through the listener passed to StarPushImageAdapter when
        // the screen is destroyed.
        releaseBitmapListener.cleanBitmapList();
        if (discussQueue != null) {
            // Stopping the queue keeps comment requests from being dispatched after the activity
            // is gone.
            discussQueue.stop();
        }
    }

    /**
     * Follows or unfollows depending on the url given. Only the server's info message is surfaced,
     * errors swap the buttons back, and cancellations do nothing.
     */
    void focusstar(final String url, final String starId) {
        // Unlike talklove, these go as form body fields.
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("starId", starId);
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String info = jsonObject.getString("info");
                    showToast(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The url shows which action failed: a failed follow shows the follow button
                // again, and a failed unfollow shows the unfollow button again, which undoes the
                // swap the click made.
                if (url.equals(serverResources.getFoucsstar())) {
                    star_unfoucs_btn.setVisibility(View.GONE);
                    star_foucs_btn.setVisibility(View.VISIBLE);
                } else {
                    star_foucs_btn.setVisibility(View.GONE);
                    star_unfoucs_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
