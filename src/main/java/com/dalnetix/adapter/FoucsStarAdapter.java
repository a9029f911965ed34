/*
 * Lists the stars the user follows, one row per StarSignIn, with avatar, name, intro and an
 * always-checked follow box. Tapping the box first calls focusStar, which looks up the row by id,
 * remembers it and its index, and posts an unfollow request. Only after that does the click
 * handler remove the row and redraw the list. If the request fails with a network error, the
 * remembered row is reinserted. Tapping a row logs an analytics event and opens
 * StarHomePageActivity with type "1".
 */
package com.dalnetix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetix.R;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.StarSignIn;
import com.dalnetix.home.StarHomePageActivity;
import com.dalnetix.userCenter.ServerResources;
import com.dalnetix.userCenter.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FoucsStarAdapter extends BaseAdapter {
    /**
     * Stored by reference. Removals and restores here change the caller's list too.
     */
    private List<StarSignIn> list;
    private Activity context;
    private UserManager userManager;
    private ServerResources serverResources = new ServerResources();
    /**
     * The row bound last in getView. The click handlers read list.get(position) instead of this
     * field.
     */
    private StarSignIn been;

    public FoucsStarAdapter(Activity context, List<StarSignIn> list) {
        this.context = context;
        this.list = list;
        userManager = new UserManager(context);
    }

    /**
     * Replaces the backing list. The row lookup in focusStar and the restore then work on the new
     * list.
     */
    public void refresh(List<StarSignIn> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it shifts for every row after a removal.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // 如果是第一次显示此view，进行初始化操作
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.foucsitem, null);
            vh.single_item = (RelativeLayout) convertView.findViewById(R.id.pinpai_single_item);
            vh.foucs_head = (ImageView) convertView.findViewById(R.id.foucs_head);
            vh.foucs_name = (TextView) convertView.findViewById(R.id.foucs_name);
            vh.foucs_intro = (TextView) convertView.findViewById(R.id.foucs_intro);
            vh.foucs_btn = (CheckBox) convertView.findViewById(R.id.foucs_btn);
            convertView.setTag(vh);
        } else {
            // 如果是多次显示此view，使用缓存避免创建
            vh = (ViewHolder) convertView.getTag();
        }
        // An avatar starting with "http" is loaded as given; anything else is treated as a path on
        // the image host. Both forms get the same fixed suffix appended. The avatar must be
        // non-null; empty or shorter avatars are treated as paths too.
        been = list.get(position);
        //设置明星头像
        if (been.getAvatar().startsWith("http")) {
            // 完整地址直接加载
            ImageLoader.getInstance().displayImage(been.getAvatar() + "@1e_1c_0o_0l_165h_165w_90q", vh.foucs_head, MyApplication.optionsRound);
        } else {
            // Example: the path "a/b.jpg" loads as the host prefix, then "a/b.jpg", then the fixed
            // suffix.
            ImageLoader.getInstance().displayImage("http://img.photohost.example/" + been.getAvatar() + "@1e_1c_0o_0l_165h_165w_90q", vh.foucs_head, MyApplication.optionsRound);
        }
        //设置明星名称
        vh.foucs_name.setText(been.getUserName() + "");
        //设置简介
        if (been.getIntro() != null) {
            vh.foucs_intro.setText(been.getIntro() + "");
        } else {
            // With a null intro the text is cleared; without this, a recycled view would keep the
            // previous row's intro.
            vh.foucs_intro.setText("");
        }
        //设置关注
        vh.foucs_btn.setChecked(true);
        // The listener is set on every bind, so a reused view acts on its current position.
        vh.foucs_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // This must run before the remove on the next line.
                                                // focusStar finds the row to restore by scanning the
                                                // list, so calling it after the removal would leave
                                                // nothing to restore.
                                                focusStar(serverResources.getUnfocusstar(), list.get(position).getId() + "");
                                                list.remove(position);
                                                notifyDataSetChanged();
                                            }
                                        }
        );
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "star_home");
                Intent intent = new Intent(context, StarHomePageActivity.class);
                intent.putExtra("id", list.get(position).getId() + "");
                // Unlike the brand list, every star row opens with type "1" and passes only its id
                // under the key "id".
                intent.putExtra("type", "1");
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    /**
     * The star id is matched against each row's id in its string form, and the first match wins.
     * If no row matches, pending stays null and a failed request changes nothing.
     */
    void focusStar(String urlpath, final String starId) {
        RequestParams params = new RequestParams(urlpath);
        params.addBodyParameter("starId", starId);
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        // The login id goes in both userId and uuId, alongside the token.
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        StarSignIn found = null;
        int foundIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            if (starId.equals(list.get(i).getId() + "")) {
                found = list.get(i);
                foundIndex = i;
                break;
            }
        }
        final StarSignIn pending = found;
        // These are copied into final locals so the anonymous callback can capture them after the
        // loop.
        final int pendingIndex = foundIndex;
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObjectdata = new JSONObject(result);
                    int resultcode = jsonObjectdata.getInt("result");
                    // A toast with the server's "info" text appears only for result code 0. A body
                    // that does not parse just prints a stack trace.
                    if (resultcode == 0) {
                        showToast(jsonObjectdata.getString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            // Network errors put the removed row back; cancellation and completion are ignored.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (pending != null && !list.contains(pending)) {
                    // pendingIndex is at least 0 whenever pending is non-null, so only the upper
                    // bound is clamped. Example: a row taken from index 3 of 5 goes back at index
                    // 3; if the list has since shrunk to 1 item, it goes back at index 1, the end.
                    list.add(Math.min(pendingIndex, list.size()), pending);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 自定义吐丝提示
     */
    public void showToast(String str) {
        // Inflates the custom toast layout with no parent and shows it centred, for a short
        // duration.
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.custom_toast, null);
        TextView text = (TextView) layout.findViewById(R.id.message);
        text.setText(str);
        Toast toast = new Toast(context);//获取Toast实例
        toast.setDuration(Toast.LENGTH_SHORT);//设置显示时间长度
        toast.setGravity(Gravity.CENTER, 0, 0);//设置显示位置
        toast.setView(layout);//设置显示实例
        toast.show();//显示Toast
    }

    //    每条条目的视图
    private static final class ViewHolder {
        private RelativeLayout single_item;
        private ImageView foucs_head;
        private TextView foucs_name;
        private TextView foucs_intro;
        private CheckBox foucs_btn;
    }


}
