/*
 * Shows the user's followed brands, one row per MyBrandBeen, with avatar, name, intro and a follow
 * box that is always checked. Tapping the box removes the row at once, redraws the list and posts
 * an unfollow request through xUtils carrying the brand id, brand code and the login credentials
 * from UserManager. If that request fails with a network error, the row is put back at its old
 * index. Tapping the row itself opens StarHomePageActivity for that brand. The list field is
 * shared by the getters, both click handlers and the HTTP callback, so all of them see each
 * removal and each restore.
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
import com.dalnetix.been.MyBrandBeen;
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

public class FoucsAdapter extends BaseAdapter {
    /**
     * Stored by reference, not copied. Removals and reinsertions made here therefore also appear
     * in any list the caller still holds.
     */
    private List<MyBrandBeen> list;
    private Activity context;
    private UserManager userManager;
    private ServerResources serverResources = new ServerResources();
    /**
     * Holds the row most recently bound in getView. The click handlers do not read it; they look
     * up list.get(position) when they fire.
     */
    private MyBrandBeen been;

    public FoucsAdapter(Activity context, List<MyBrandBeen> list) {
        this.context = context;
        this.userManager = new UserManager(context);
        this.list = list;
    }

    /**
     * Swaps in a new backing list. Later removals and restores act on this new list, not the old
     * one.
     */
    public void refresh(List<MyBrandBeen> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null, because its size is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so every row after a removed one gets a new id.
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
        // Binding runs on every call, whether the view is new or recycled, so each field is
        // overwritten from the current row.
        been = list.get(position);
        //设置品牌头像
        ImageLoader.getInstance().displayImage("http://img.photohost.example/" + been.getAvatar(), vh.foucs_head, MyApplication.optionsRound);
        //设置品牌名称
        vh.foucs_name.setText(been.getUserName() + "");
        //设置简介
        if (been.getIntro() != null) {
            vh.foucs_intro.setText(been.getIntro() + "");
        } else {
            // A null intro shows empty text rather than the word "null" that the string
            // concatenation above would produce.
            vh.foucs_intro.setText("");
        }
        //设置关注
        vh.foucs_btn.setChecked(true);
        // The listener is set again on every bind, so a recycled view always acts on the position
        // it was last bound to.
        vh.foucs_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Passes the row object and its position so the
                                                // error callback can restore the row. The post runs
                                                // asynchronously, so the removal below has already
                                                // happened before any callback runs.
                                                doDeletefavoritesBrand(serverResources.getUnfocuspinpai(), list.get(position).getId() + "", list.get(position).getUserCode() + "", list.get(position), position);
                                                // Removal is by index, since position is an int.
                                                list.remove(position);
                                                notifyDataSetChanged();
                                            }
                                        }
        );
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StarHomePageActivity.class);
                intent.putExtra("brandId", list.get(position).getId() + "");
                // getFlag must be non-null. Flag "0" logs a "brand_home" analytics event and sends
                // type "2"; any other flag sends type "3".
                if (list.get(position).getFlag().equals("0")) {
                    MobclickAgent.onEvent(context, "brand_home");
                    intent.putExtra("type", "2");
                } else {
                    intent.putExtra("type", "3");
                }
                intent.putExtra("brandCode", list.get(position).getUserCode() + "");
                intent.putExtra("flag", list.get(position).getFlag() + "");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Passes a null item and index -1, so a failed request made through this overload restores
     * nothing.
     */
    void doDeletefavoritesBrand(String urlpath, String brandId, String brandCode) {
        doDeletefavoritesBrand(urlpath, brandId, brandCode, null, -1);
    }

    /**
     * The login id is sent twice, once as userId and once as uuId, together with the token.
     */
    private void doDeletefavoritesBrand(String urlpath, String brandId, String brandCode, final MyBrandBeen item, final int index) {
        RequestParams params = new RequestParams(urlpath);
        params.addBodyParameter("brandId", brandId);
        params.addBodyParameter("brandCode", brandCode);
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObjectdata = new JSONObject(result);
                    int resultcode = jsonObjectdata.getInt("result");
                    // A toast appears only when the result code is 0, showing the server's "info"
                    // text. Any other code leaves the row removed and shows nothing. A body that
                    // does not parse only prints a stack trace.
                    if (resultcode == 0) {
                        showToast(jsonObjectdata.getString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // On a network error the removed row is put back; cancellation and completion are ignored.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The contains check stops a duplicate if the row is already back. The index is
                // clamped to the range 0 to size: a row removed from index 4 while the list has
                // since shrunk to 2 items goes back at index 2.
                if (item != null && !list.contains(item)) {
                    list.add(Math.max(0, Math.min(index, list.size())), item);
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
        // The layout is inflated with no parent and placed in a Toast that shows centred, for a
        // short duration.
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
