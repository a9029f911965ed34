/*
 * Shows the comments for one item, loaded from one of two endpoints chosen by the launching
 * Intent's "type" extra: with a type, queryItemComment posts the item id and type, and without
 * one, goodsDetail fetches the whole goods record and takes its comment list. A load runs on every
 * onResume and on both pull gestures, so the list is rebuilt whenever the screen returns to the
 * front. The shared refresh flag pairs a pull gesture with the single onRefreshComplete call made
 * by whichever callback answers first, and the progress bar shown in initView is dismissed in
 * onFinished. Replies are written either inline, where doAddItemComment posts the edit box text
 * with the parentId chosen by tapping a row, or, when the "isHide" extra is true, in
 * CommitCommentActivity.
 */
package com.dalnetix.Ui_modle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnetix.CustomView.ListViewNoScroll;
import com.dalnetix.R;
import com.dalnetix.Ui_modle.modeladapter.CommentListAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.LoginActivity;
import com.dalnetix.been.CommentDetail;
import com.dalnetix.been.GoodsDetail;
import com.dalnetix.util.InputMethodUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommentDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backBtn;
    private RelativeLayout editComment;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private ListViewNoScroll commentList;
    private EditText edit_comment;
    private TextView btn_send;
    private TextView none,commitBtn;
    private GoodsDetail goodsDetails;
    /**
     * Page size sent by queryItemComment: it starts at 10, pull-down resets it to 10 and each
     * pull-up adds 10, so two pull-ups request 30 rows. Page 1 is always requested with this
     * growing size. goodsDetail ignores it.
     */
    private int startNum=10;
    /**
     * User id of the comment being replied to, sent as parentId by doAddItemComment. It is "0"
     * until a row is tapped, and nothing resets it after a send, so it keeps the last tapped row's
     * id.
     */
    private String parentId="0";
    /**
     * Set by either pull gesture so that the next response callback, success or failure, calls
     * onRefreshComplete once and clears the flag. A load started from onResume leaves it false, so
     * no refresh header is closed.
     */
    private boolean refresh=false;
    /**
     * Read from the "isHide" extra. When true, the inline edit row is hidden, the commit button is
     * shown and replies open CommitCommentActivity instead of using the edit box.
     */
    private boolean isHide=false;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .resetViewBeforeLoading(true).showImageOnLoading(R.drawable.icon_default)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_detail);
        mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Keeps the keyboard closed on entry, and ADJUST_RESIZE shrinks the window when the
        // keyboard opens so the bottom edit row stays visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
        initListener();
    }
    private void initView(){
        isHide=getIntent().getBooleanExtra("isHide",false);
        none= (TextView) findViewById(R.id.none);
        editComment= (RelativeLayout) findViewById(R.id.editComment);
        backBtn= (ImageView) findViewById(R.id.backBtn);
        commitBtn= (TextView) findViewById(R.id.commitBtn);
        commitBtn.setOnClickListener(this);
        commitBtn.setVisibility(View.GONE);
        mPullRefreshScrollView= (PullToRefreshScrollView) findViewById(R.id.mPullRefreshScrollView);
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        commentList= (ListViewNoScroll) findViewById(R.id.commentList);
        btn_send= (TextView) findViewById(R.id.btn_send);
        edit_comment= (EditText) findViewById(R.id.edit_comment);
        // Without a "type" extra the screen shows goods comments, and the inline edit row is
        // hidden because doAddItemComment sends that type with every post.
        if(TextUtils.isEmpty(getIntent().getStringExtra("type"))){
            editComment.setVisibility(View.GONE);
        }
        if(isHide){
            commitBtn.setVisibility(View.VISIBLE);
            editComment.setVisibility(View.GONE);
            commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // An empty token means the user is not logged in, so the login screen opens
                    // instead of the composer.
                    if(TextUtils.isEmpty(userManager.getLoginCenter().getToken())){
                        startActivity(new Intent(CommentDetailActivity.this, LoginActivity.class));
                    }else{
                        // Hands the tapped row's user id and name to the composer, together with
                        // this screen's type and id extras, so the reply is posted against the
                        // same item.
                        parentId=comList.get(position).getUserId();
                        startActivity(new Intent(CommentDetailActivity.this,CommitCommentActivity.class).
                                putExtra("parentId",parentId).
                                putExtra("parentName",comList.get(position).getUserName())
                                .putExtra("type", getIntent().getStringExtra("type"))
                                .putExtra("id", getIntent().getStringExtra("id")));
                    }

                }
            });
        }else{
            commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Focusing the box and toggling the soft input opens the keyboard. The hint
                    // names the reply target, and the row's user id becomes the parentId for the
                    // next send.
                    edit_comment.requestFocus();
                    edit_comment.setHint("回复 " + comList.get(position).getUserName());
                    InputMethodManager imm = (InputMethodManager) edit_comment.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    parentId=comList.get(position).getUserId();
                }
            });
        }
        // The bar stays up until the first load's onFinished, which runs from onResume right after
        // onCreate.
        bar.showWithStatus("加载中...");
    }
    private void initListener(){
        btn_send.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Current date and time in abbreviated form, shown in the pull-down header as the
                // last update time.
                String label = DateUtils.formatDateTime(
                        CommentDetailActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy(true, false)
                        .setLastUpdatedLabel("最后更新     " + label);
                refresh=true;
                // Pull-down goes back to the first 10 rows.
                startNum=10;
                if(!TextUtils.isEmpty(getIntent().getStringExtra("type"))){
                    queryItemComment();
                }else{
                    goodsDetail();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refresh=true;
                // Widens the single requested page by 10. goodsDetail does not use startNum, so
                // for goods comments a pull-up only reloads the same data.
                startNum += 10;
                if(!TextUtils.isEmpty(getIntent().getStringExtra("type"))){
                    queryItemComment();
                }else{
                    goodsDetail();
                }

            }
        });
    }

    /**
     * Replaced wholesale by every load. Both row click handlers index it by position, which
     * matches the rows because each adapter is built from this same list.
     */
    private List<CommentDetail> comList=new ArrayList<>();
    /**
     * Posts the goods id with the login token and id, parses the "obj" object into a GoodsDetail
     * and shows its comments. If getComments returns null, the size check throws, and the catch
     * block still closes any pending refresh.
     */
    private void goodsDetail() {
        RequestParams loginParams = new RequestParams(serverResources.getGoodsdetail());
        loginParams.addBodyParameter("goodsId", getIntent().getStringExtra("id"));
        loginParams.addBodyParameter("uToken",userManager.getLoginCenter().getToken());
        loginParams.addBodyParameter("uuId",userManager.getLoginCenter().getId());
        x.http().post(loginParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gs=new Gson();
                    goodsDetails=gs.fromJson(jsonObject.getJSONObject("obj").toString(),new TypeToken<GoodsDetail>(){}.getType());
                    comList=goodsDetails.getComments();
                    // The adapter is replaced even when the list is empty, so rows from an earlier
                    // load disappear. An empty list also shows the "none" label and focuses the
                    // edit box.
                    if(comList.size()>0){
                        none.setVisibility(View.GONE);
                        commentList.setAdapter(new CommentListAdapter(CommentDetailActivity.this, comList));
                    }else{
                        commentList.setAdapter(new CommentListAdapter(CommentDetailActivity.this, comList));
                        edit_comment.requestFocus();
                        none.setVisibility(View.VISIBLE);
                    }
                    if(refresh){
                        refresh=false;
                        mPullRefreshScrollView.onRefreshComplete();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if(refresh){
                        refresh=false;
                        mPullRefreshScrollView.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(refresh){
                    refresh=false;
                    mPullRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the progress bar is dismissed
                // whatever the outcome.
                if(bar.isShowing()){
                    bar.dismiss();
                }
            }
        });
    }

    /**
     * Always requests currentPage 1 with pageSize startNum and reads the "objList" array into
     * comList, handling the result the same way as goodsDetail.
     */
    private void queryItemComment() {
        RequestParams auctParams = new RequestParams(serverResources.queryItemComment());
        auctParams.addBodyParameter("pageSize", startNum + "");
        auctParams.addBodyParameter("uToken",userManager.getLoginCenter().getToken());
        auctParams.addBodyParameter("uuId",userManager.getLoginCenter().getId());
        auctParams.addBodyParameter("itemId",getIntent().getStringExtra("id"));
        auctParams.addBodyParameter("type",getIntent().getStringExtra("type"));
        auctParams.addBodyParameter("currentPage","1");
        x.http().post(auctParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gs=new Gson();
                    comList=gs.fromJson(jsonObject.getJSONArray("objList").toString(),new TypeToken<List<CommentDetail>>(){}.getType());
                    if(comList.size()>0){
                        none.setVisibility(View.GONE);
                        commentList.setAdapter(new CommentListAdapter(CommentDetailActivity.this, comList));
                    }else{
                        commentList.setAdapter(new CommentListAdapter(CommentDetailActivity.this, comList));
                        edit_comment.requestFocus();
                        none.setVisibility(View.VISIBLE);
                    }
                    if(refresh){
                        refresh=false;
                        mPullRefreshScrollView.onRefreshComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(refresh){
                        refresh=false;
                        mPullRefreshScrollView.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only the empty label is shown here; rows from an earlier successful load stay in
                // the list.
                none.setVisibility(View.VISIBLE);
                if(refresh){
                    refresh=false;
                    mPullRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                if(bar.isShowing()){
                    bar.dismiss();
                }
            }
        });
    }


    /**
     * Posts the edit box text with the logged-in id as both uuId and userId. Result "2" shows the
     * server's info message and leaves the text in the box. Result "0" reloads the list, clears
     * the box and hides the keyboard. Any other result, or a failure, changes nothing except
     * re-enabling the send button in onFinished.
     */
    private void doAddItemComment(String parentId) {
        RequestParams auctParams = new RequestParams(serverResources.doAddItemComment());
        auctParams.addBodyParameter("content", edit_comment.getText().toString());
        auctParams.addBodyParameter("uToken",userManager.getLoginCenter().getToken());
        auctParams.addBodyParameter("uuId",userManager.getLoginCenter().getId());
        auctParams.addBodyParameter("userId",userManager.getLoginCenter().getId());
        auctParams.addBodyParameter("type",getIntent().getStringExtra("type"));
        auctParams.addBodyParameter("itemId",getIntent().getStringExtra("id"));
        auctParams.addBodyParameter("parentId",parentId);
        x.http().post(auctParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject json = new JSONObject(result);
                    if ((json.getString("result")).equals("2")) {

                        showToast(json.getString("info"));
                    } else if ((json.getString("result")).equals("0")) {
                        // The new comment appears only through this reload; nothing is added to
                        // comList locally.
                        queryItemComment();
                        edit_comment.setText("");
                        //隐藏键盘
                        InputMethodUtil.hiddenSoftInput(CommentDetailActivity.this);
                        btn_send.setClickable(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // re-enable sending whatever the outcome of the request
                btn_send.setClickable(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // backBtn closes the screen, commitBtn opens the composer for a top-level comment, and
        // btn_send posts inline. The last two send the user to login when no token is held.
        switch (v.getId()){
            case R.id.backBtn:
                finish();
                break;
            case R.id.commitBtn:
                if(TextUtils.isEmpty(userManager.getLoginCenter().getToken())){
                    startActivity(new Intent(CommentDetailActivity.this, LoginActivity.class));
                }else{
                    startActivity(new Intent(this,CommitCommentActivity.class)
                            .putExtra("type", getIntent().getStringExtra("type"))
                            .putExtra("id", getIntent().getStringExtra("id")));
                }
                break;
            case R.id.btn_send:
                if(TextUtils.isEmpty(userManager.getLoginCenter().getToken())){
                    startActivity(new Intent(CommentDetailActivity.this, LoginActivity.class));
                }else{
                    // Only an empty string is rejected, so text made only of spaces is still
                    // posted.
                    if(TextUtils.isEmpty(edit_comment.getText().toString())){
                        showToast("内容不能为空哦~");
                    }else{
                        // Disabled until the request's onFinished, so a second tap cannot post the
                        // same text twice.
                        btn_send.setClickable(false);
                        doAddItemComment(parentId);
                    }
                }

                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Also covers returning from CommitCommentActivity, which finishes after a successful
        // post, so its new comment shows up here.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("type"))){
            queryItemComment();
        }else{
            goodsDetail();
        }

    }
}
