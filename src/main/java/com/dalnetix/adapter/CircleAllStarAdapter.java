/*
 * Shows a list of posts as feed rows and handles the taps made on each row. Each getView call
 * reuses or inflates a row and fills it from the post: avatar, city, name, time, pinned mark,
 * text, images and counts. It also attaches the click handlers again. A follow or like tap first
 * checks the login state in UserManager. It then changes the post object and the row at once, and
 * sends the change over xUtils HTTP through focusStar or talklove. Every bind also calls netShare,
 * whose reply writes the one shareUrl field that all rows share.
 */
package com.dalnetix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetix.CustomView.MyGridView;
import com.dalnetix.CustomView.MyRecyclerView;
import com.dalnetix.R;
import com.dalnetix.Ui_circle.Detail_TalkActivity;
import com.dalnetix.ad.ReleaseBitmap;
import com.dalnetix.app.LoginActivity;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.CircleAllStarBeen;
import com.dalnetix.home.StarHomePageActivity;
import com.dalnetix.userCenter.ServerResources;
import com.dalnetix.userCenter.UserManager;
import com.dalnetix.util.DateUtil;
import com.dalnetix.util.ImagPagerUtil;
import com.dalnetix.util.PhoneUtils;
import com.dalnetix.util.UmengShare;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Positions map straight to indexes in list, so getItem and getItemId need no lookup.
 */
public class CircleAllStarAdapter extends BaseAdapter {

    /**
     * Kept as an Activity, not a plain Context, because MyClick starts the detail screen for a
     * result.
     */
    private Activity context;
    /**
     * Backing data read by every getView and click handler. Replace it through refresh so the view
     * rebinds after the change.
     */
    private List<CircleAllStarBeen> list;
    /**
     * Source of the login token and user id. Clicks and requests read it fresh each time and never
     * cache it.
     */
    private UserManager userManager;
    /**
     * Supplies the endpoint URLs for follow, unfollow, like, unlike and the forward request made
     * by netShare.
     */
    private ServerResources serverResources = new ServerResources();
    /**
     * Written by netShare on success. There is one field for the whole adapter, so it holds the
     * link from whichever reply came back last.
     */
    private String shareUrl = "";
    private String shareTitle = "";
    private String shareContent = "";
    /**
     * Overwritten on each bind with the full avatar URL of the row that was just bound.
     */
    private String image = "";
    /**
     * When empty, each post's own favorite flag drives the follow checkbox. Otherwise it is parsed
     * as an int, and that one value sets the checkbox for every row.
     */
    private String isFoucs = "";
    /**
     * Only "1" shows the follow button. The four-argument constructor never sets it, so it stays
     * empty: the button is hidden and detail taps log the brand event.
     */
    private String type = "";
    private String thisType = "";
    private PhoneUtils phoneUtils = new PhoneUtils();
    private int index = 0;
    private int pos = 0;
    private UmengShare umengShare;
    /**
     * Handed to every StarPushImageAdapter made in getView. Only the four-argument constructor
     * sets it; the other leaves it null.
     */
    public ReleaseBitmap releaseBitmapListener;

    /**
     * Used where the follow button should show: pass type "1". It also builds the UmengShare
     * helper, which the other constructor does not.
     */
    public CircleAllStarAdapter(Activity context, List<CircleAllStarBeen> list, String type) {
        super();
        this.context = context;
        this.list = list;
        userManager = new UserManager(context);
        this.type = type;
        umengShare = new UmengShare(context);

    }

    /**
     * Used where the follow state comes from outside. The isFoucs value must be empty or numeric,
     * or getView throws NumberFormatException when it parses it.
     */
    public CircleAllStarAdapter(Activity context, List<CircleAllStarBeen> list, String isFoucs,ReleaseBitmap releaseBitmapListener) {
        super();
        this.context = context;
        this.list = list;
        this.isFoucs = isFoucs;
        this.releaseBitmapListener = releaseBitmapListener;
        userManager = new UserManager(context);
    }

    /**
     * Swaps in the new list by reference and asks the list view to call getView again for the
     * visible rows.
     */
    public void refresh(List<CircleAllStarBeen> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count is exactly the list size. An empty list gives no rows, and getView is
        // never called.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the position itself, so an id points to whatever post sits at that index after a
        // refresh.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the layout params come from the code below and not
            // from the list.
            view = View.inflate(context, R.layout.starpush_item, null);
            viewHolder.star_push_icon = (ImageView) view.findViewById(R.id.star_push_icon);
            viewHolder.star_push_name = (TextView) view.findViewById(R.id.star_push_name);
            viewHolder.star_push_time = (TextView) view.findViewById(R.id.star_push_time);
            viewHolder.star_foucs_btn = (CheckBox) view.findViewById(R.id.star_foucs_btn);
            viewHolder.topTopic = (ImageView) view.findViewById(R.id.topTopic);
            viewHolder.position = (TextView) view.findViewById(R.id.position);
            viewHolder.star_push_conten = (TextView) view.findViewById(R.id.star_push_conten);
            viewHolder.star_pushlist_griditem = (MyGridView) view.findViewById(R.id.star_pushlist_griditem);
            viewHolder.star_push_zhuanfa = (LinearLayout) view.findViewById(R.id.star_push_zhuanfa);
            viewHolder.star_push_pinglun = (LinearLayout) view.findViewById(R.id.star_push_pinglun);
            viewHolder.star_push_love = (LinearLayout) view.findViewById(R.id.star_push_love);
            viewHolder.star_push_pinglun_count = (TextView) view.findViewById(R.id.star_push_pinglun_count);
            viewHolder.star_push_love_count = (TextView) view.findViewById(R.id.star_push_love_count);
            viewHolder.star_push_love_img = (CheckBox) view.findViewById(R.id.star_push_love_img);
            viewHolder.star_push_new_activity = (LinearLayout) view.findViewById(R.id.star_push_new_activity);
            viewHolder.wheelLin = (LinearLayout) view.findViewById(R.id.wheelLin);

            viewHolder.star_push_big_img = (ImageView) view.findViewById(R.id.star_push_big_img);
            // Makes the big image a square-ish box: full width, with height equal to the screen
            // width minus 20 pixels. For example, a 1080 px wide screen gives a height of 1060.
            viewHolder.star_push_big_img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, phoneUtils.getScreenWidth(context) - 20));
            //横向列表

            viewHolder.mRecyclerView = (MyRecyclerView) view.findViewById(R.id.hListImg);
            // The layout manager is set once, when the row is made, and reused rows keep it.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder.mRecyclerView.setLayoutManager(linearLayoutManager);

            // Storing the holder on the view is what lets a reused row skip the findViewById
            // calls.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Final copies so the anonymous listeners below can reach this row's holder and post.
        final ViewHolder holder = viewHolder;
        final CircleAllStarBeen been = list.get(position);
        // Avatars that already start with "http" are used as is; anything else is treated as a key
        // and prefixed with the image host. Empty or shorter avatars are treated as keys too.
        if (been.getAvatar().startsWith("http")) {

            ImageLoader.getInstance().displayImage(been.getAvatar() + "@1e_1c_0o_0l_165h_165w_90q", viewHolder.star_push_icon, MyApplication.optionsRound);// 加载图片
            image = been.getAvatar() + "@1e_1c_0o_0l_165h_165w_90q";

        } else {
            ImageLoader.getInstance().displayImage("http://img.photo-cdn.example/" + been.getAvatar() + "@1e_1c_0o_0l_165h_165w_90q", viewHolder.star_push_icon, MyApplication.optionsRound);
            image = "http://img.photo-cdn.example/" + been.getAvatar() + "@1e_1c_0o_0l_165h_165w_90q";
        }
        if (!TextUtils.isEmpty(been.getCity())) {
            viewHolder.position.setVisibility(View.VISIBLE);
            viewHolder.position.setText(been.getCity());
        } else {
            viewHolder.position.setVisibility(View.GONE);
        }
        viewHolder.star_push_name.setText("" + been.getUserName() + "");
        // createdOn is in seconds and is multiplied by 1000 to get milliseconds; for example, "60"
        // becomes 60000. A non-numeric value throws NumberFormatException.
        viewHolder.star_push_time.setText(DateUtil.getDateToString2(Long.valueOf(been.getCreatedOn()) * 1000));

        // Only the exact string "1" shows the pinned mark. Any other value hides it.
        if (been.getStick().equals("1")) {
            viewHolder.topTopic.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topTopic.setVisibility(View.GONE);
        }

        // Only a null text hides the text view. An empty string still leaves it visible but blank.
        if (been.getContext() != null) {
            viewHolder.star_push_conten.setText("" + been.getContext() + "");
            viewHolder.star_push_conten.setVisibility(View.VISIBLE);
        } else {
            viewHolder.star_push_conten.setVisibility(View.GONE);
        }


        // Flag 0 uses the big image with a horizontal thumbnail strip. Any other flag uses the
        // grid instead.
        if (been.getFlag() == 0) {
            viewHolder.wheelLin.setVisibility(View.VISIBLE);
            viewHolder.star_pushlist_griditem.setVisibility(View.GONE);

            // A new thumbnail adapter is made on every bind, even when the branch below ends up
            // showing no images.
            StarPushImageAdapter starPushImageAdapter = new StarPushImageAdapter(context, list.get(position).getImage(),releaseBitmapListener);

            // Both the stated count and the real list size must agree. A count of 3 with a list of
            // 3 shows the first image large plus the strip; a count of 2 with a list of 1 matches
            // neither check and shows no images.
            if (list.get(position).getImageCount() > 1 && been.getImage().size() > 1) {//多图
                String picUrl = been.getImage().get(0);
                viewHolder.star_push_big_img.setVisibility(View.VISIBLE);
                viewHolder.mRecyclerView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("http://img.photo-cdn.example/" + picUrl + "@watermark=1&object=REVGQVVMVC90b3ByaWdodC5wbmdAMzBQ&t=90&p=3&x=0&y=0|watermark=1&object=REVGQVVMVC9kb3dubGVmdC5wbmdAMzBQ&t=90&p=7&x=20&y=50", viewHolder.star_push_big_img, MyApplication.optionsstar);

                viewHolder.mRecyclerView.setAdapter(starPushImageAdapter);

                // Thumbnail i opens the pager at index i+1 as a string. For example, a tap on the
                // third thumbnail (i = 2) passes "3".
                starPushImageAdapter.setOnItemClickLitener(new StarPushImageAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        ImagPagerUtil imagPagerUtil = new ImagPagerUtil(context, list.get(position).getImage(), String.valueOf(i + 1), "0");
                        imagPagerUtil.show();
                    }

                });
            } else if (list.get(position).getImageCount() == 1 && been.getImage().size() == 1) {//单图
                String picUrl = been.getImage().get(0);
                viewHolder.star_push_big_img.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("http://img.photo-cdn.example/" + picUrl + "@watermark=1&object=REVGQVVMVC90b3ByaWdodC5wbmdAMzBQ&t=90&p=3&x=0&y=0|watermark=1&object=REVGQVVMVC9kb3dubGVmdC5wbmdAMzBQ&t=90&p=7&x=20&y=50", viewHolder.star_push_big_img, MyApplication.optionsstar);
                viewHolder.mRecyclerView.setVisibility(View.GONE);
            } else {//无图
                viewHolder.star_push_big_img.setVisibility(View.GONE);
                viewHolder.mRecyclerView.setVisibility(View.GONE);
            }
            // Set in all three flag-0 cases. A tap on the big image opens the pager with index
            // "0".
            viewHolder.star_push_big_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagPagerUtil imagPagerUtil = new ImagPagerUtil(context, list.get(position).getImage(), String.valueOf(0), "0");
                    imagPagerUtil.show();
                }
            });
        } else {
            viewHolder.wheelLin.setVisibility(View.GONE);
            viewHolder.star_pushlist_griditem.setVisibility(View.VISIBLE);
            // A post with an image count of 0 or less gets no grid adapter.
            if (been != null && been.getImageCount() > 0) {
                ImageGridAdapter gridViewAdapter = null;
                // Type 3 posts get grid mode "1"; every other type gets "0".
                if (list.get(position).getType() == 3) {
                    gridViewAdapter = new ImageGridAdapter(context, list.get(position).getImage(), "1");
                } else {
                    gridViewAdapter = new ImageGridAdapter(context, list.get(position).getImage(), "0");
                }

                viewHolder.star_pushlist_griditem.setAdapter(gridViewAdapter);
            } else {
                // Clearing the adapter stops a reused row from showing the images of the previous
                // post.
                viewHolder.star_pushlist_griditem.setAdapter(null);
            }
        }

        // A zero count shows the plain label instead of the number 0.
        if (list.get(position).getCommentCount() == 0) {
            viewHolder.star_push_pinglun_count.setText("评论");
        } else {
            viewHolder.star_push_pinglun_count.setText("" + list.get(position).getCommentCount());
        }
        // A CheckBox toggles itself before its click listener runs, so the listener must either
        // accept that toggle or undo it.
        viewHolder.star_foucs_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Treated as logged out when the token is null or empty, or when the id is null.
                // The checkbox is then set back to match the post, and the login screen opens.
                if ((userManager.getLoginCenter().getToken() == null || userManager.getLoginCenter().getId() == null) || userManager.getLoginCenter().getToken().equals("")) {
                    if (been.getIsFavorites() == 1) {
                        holder.star_foucs_btn.setChecked(true);
                    } else {
                        holder.star_foucs_btn.setChecked(false);
                    }
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {

                    // The local flag is flipped as soon as the request is sent. focusStar changes
                    // it back if the request fails.
                    if (been.getIsFavorites() == 0) {
                        //执行关注
                        focusStar(serverResources.getFoucsstar(), ""+been.getUserId(), been);
                        been.setIsFavorites(1);
                    } else {
                        //执行取消关注
                        focusStar(serverResources.getUnfocusstar(), ""+been.getUserId(), been);
                        been.setIsFavorites(0);
                    }
                }
            }
        });
        // 1 明星主页   0 品牌主页
        if (type.equals("1")) {
            // An empty isFoucs means each post's own favorite flag is shown.
            if (isFoucs.equals("")) {
                if (been.getIsFavorites() == 0) {
                    viewHolder.star_foucs_btn.setChecked(false);
                } else {
                    viewHolder.star_foucs_btn.setChecked(true);
                }
            } else {
                // A non-empty isFoucs applies one parsed value to every row. 0 shows unchecked,
                // and anything else shows checked.
                if (Integer.valueOf(isFoucs) == 0) {
                    viewHolder.star_foucs_btn.setChecked(false);
                } else {
                    viewHolder.star_foucs_btn.setChecked(true);
                }
            }
        } else {
            // type is fixed for the adapter's lifetime, so the button is hidden on every row alike
            // and never needs to be shown again.
            viewHolder.star_foucs_btn.setVisibility(View.GONE);
        }

        // Logs the star_home analytics event, then opens the home page for this post's author with
        // type "1".
        viewHolder.star_push_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(context, "star_home");
                Intent intent = new Intent(context, StarHomePageActivity.class);
                intent.putExtra("id", String.valueOf(list.get(position).getUserId()));
                intent.putExtra("type", "1");
                context.startActivity(intent);
            }
        });


        // Same login guard as the follow button. When logged in, the flag and the count change at
        // once, without waiting for the server.
        viewHolder.star_push_love_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if ((userManager.getLoginCenter().getToken() == null || userManager.getLoginCenter().getId() == null) || userManager.getLoginCenter().getToken().equals("")) {
                    if (been.getIsPrsise() == 1) {
                        holder.star_push_love_img.setChecked(true);
                    } else {
                        holder.star_push_love_img.setChecked(false);
                    }
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // Not yet liked: sends a like request and adds one to the shown count.
                    if (been.getIsPrsise() == 0) {
                        //点赞数+1
                        talklove(serverResources.getDoPostPrsise(), ""+been.get_id(), ""+been.getUserId());
                        been.setIsPrsise(1);
                        // For example, a count of 4 becomes 5, and the row shows "5".
                        been.setPraise(been.getPraise() + 1);
                        holder.star_push_love_count.setText("" + been.getPraise());

                    } else {

                        //执行取消赞
                        talklove(serverResources.getDoCancelPostPrsise(), ""+been.get_id(), ""+been.getUserId());
                        been.setIsPrsise(0);
                        // For example, a count of 1 becomes 0, and the row shows the like label
                        // instead of a number.
                        been.setPraise(been.getPraise() - 1);
                        if (been.getPraise() == 0) {
                            holder.star_push_love_count.setText("赞");
                        } else {
                            holder.star_push_love_count.setText("" + been.getPraise());
                        }
                    }
                }
            }

        });


        // Syncs the checkbox to the post on every bind. This matters because a reused row may
        // still show the previous post's state.
        if (been.getIsPrsise() == 0) {
            viewHolder.star_push_love_img.setChecked(false);
        } else {
            viewHolder.star_push_love_img.setChecked(true);
        }

        if (been.getPraise() == 0) {
            viewHolder.star_push_love_count.setText("赞");
        } else {
            viewHolder.star_push_love_count.setText("" + been.getPraise());
        }

        // The new-activity area, the text and the comment area all open the same detail screen for
        // this position.
        viewHolder.star_push_new_activity.setOnClickListener(new MyClick(position));
        viewHolder.star_push_conten.setOnClickListener(new MyClick(position));
        viewHolder.star_push_pinglun.setOnClickListener(new MyClick(position));
        // 点赞跳转
        viewHolder.star_push_love.setOnClickListener(new MyClickPrise(position));
        // Sends a forward request on every bind. Each reply overwrites shareUrl, so scrolling
        // sends one request per row shown.
        netShare(serverResources.getForwardPost(), ""+list.get(position).get_id());
        return view;
    }

    //刷新话题分享链接
    void netShare(final String urlPath, String postId) {
        // The token is sent as both uToken and token, and the user id as both userId and uuId. All
        // are query parameters.
        RequestParams params = new RequestParams(urlPath);
        params.addQueryStringParameter("postId", postId);
        params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("token", userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("userId", userManager.getLoginCenter().getId());
        params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only result 0 changes shareUrl: the info field becomes the key in the share
                    // page link. Other results leave the old link in place.
                    if (jsonObject.getInt("result") == 0) {
                        String keyurl = jsonObject.getString("info");
                        shareUrl = "http://api.photo-cdn.example/app_api/share/index.html?key="+keyurl;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Shows the raw error message from the request library.
                showToast(throwable.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 点赞数加1 赞取消
     */
    void talklove(final String urlPath, String postId, String starId) {
        // Sends the post id and author id as query parameters, along with the current login.
        RequestParams params = new RequestParams(urlPath);
        params.addQueryStringParameter("postId", postId);
        params.addQueryStringParameter("starId", starId);
        params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("userId", userManager.getLoginCenter().getId());
        params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject result = new JSONObject(s);

                    // Only result 0 shows the thank-you toast. A reply that is not valid JSON is
                    // only logged.
                    if (result.getInt("result") == 0) {
                        showToast("你的喜欢是我最大的支持");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showToast(throwable.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 关注/取消关注
     */
    void focusStar(final String urlPath, String starId, final CircleAllStarBeen been) {
        // Unlike the other requests, these go in the POST body rather than the query string.
        RequestParams params = new RequestParams(urlPath);
        params.addBodyParameter("starId", starId);
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    int info = object.getInt("result");
                    // Only result 0 shows a toast, using the server's own info text. Any exception
                    // while parsing is only logged.
                    if (info == 0) {
                        showToast(object.getString("info"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request puts back the flag set in getView and says so.
            @Override
            public void onError(Throwable throwable, boolean b) {
                been.setIsFavorites(1 - been.getIsFavorites());
                // Rebinding all rows makes the checkbox show the restored flag.
                notifyDataSetChanged();
                showToast(context.getString(R.string.network_status));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shows msg in the custom_toast layout, centred on screen, for the short duration.
     */
    public void showToast(String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(msg);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

    /**
     * Holds the row position taken at bind time. The post is looked up from list when the tap
     * happens.
     */
    class MyClick implements View.OnClickListener {
        int id;

        public MyClick(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View view) {
            // An empty type logs brand_details; any other type logs star_details.
            if(TextUtils.isEmpty(type)){
                MobclickAgent.onEvent(context, "brand_details");
            }else {
                MobclickAgent.onEvent(context, "star_details");
            }
            // The post id goes under two keys, and the author id under userId_Star. The result
            // comes back to the Activity with request code 2002.
            Intent intent = new Intent(context, Detail_TalkActivity.class);
            intent.putExtra("userId_Key", "" + list.get(id).get_id());
            intent.putExtra("userId_Post", "" + list.get(id).get_id());
            intent.putExtra("userId_Star", "" + list.get(id).getUserId());
            ((Activity) context).startActivityForResult(intent, 2002);
        }
    }

    /**
     * Acts only on eCode 200. Of the share targets, only the three compared here lead to
     * shareServerCallBack.
     */
    class ShareCallBackLister implements SocializeListeners.SnsPostListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
            if (eCode == 200) {
                if (SHARE_MEDIA.SINA.toString().equals(share_media.toString())) {
                    shareServerCallBack();
                } else if (SHARE_MEDIA.WEIXIN.toString().equals(share_media.toString())) {
                    shareServerCallBack();
                } else if (SHARE_MEDIA.WEIXIN_CIRCLE.toString().equals(share_media.toString())) {
                    shareServerCallBack();
                }
            }
        }
    }

    private void shareServerCallBack() {

    }

    /**
     * Used on the like area. It acts only when the token is null or empty, and then it opens the
     * login screen.
     */
    class MyClickPrise implements View.OnClickListener {
        int id;

        public MyClickPrise(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View view) {
            if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {//未登陆
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        }
    }


    /**
     * Shows a toast for each share outcome, with the platform's name in front of the message.
     */
    final UMShareListener umShareListener =  new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast(platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(platform + " 分享取消了");
        }
    };

    /**
     * Caches a row's child views so that reused rows skip findViewById.
     */
    private static final class ViewHolder {
        private ImageView star_push_icon;
        private TextView star_push_name;
        private TextView star_push_time;
        private CheckBox star_foucs_btn;
        private ImageView topTopic;
        private TextView position;
        private TextView star_push_conten;
        private MyGridView star_pushlist_griditem;
        private LinearLayout star_push_zhuanfa;
        private LinearLayout star_push_pinglun;
        private LinearLayout star_push_love;
        private TextView star_push_pinglun_count;
        private TextView star_push_love_count;
        private CheckBox star_push_love_img;
        private LinearLayout star_push_new_activity;
        private LinearLayout wheelLin;
        private ImageView star_push_big_img;
        private MyRecyclerView mRecyclerView;
    }
}
