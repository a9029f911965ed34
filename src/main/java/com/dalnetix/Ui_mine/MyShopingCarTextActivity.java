/*
 * Shows the signed-in user's shopping cart as a swipe-to-delete list whose rows can be ticked,
 * counted up or down, and removed. onCreate runs init before netshopingcar, because the network
 * callback fills mListView. That callback creates the adapter only when a non-empty cart arrives,
 * so adapter stays null until then. Three pieces of selection state change together: the static
 * isSelected map keyed by row position, idList of ticked item ids, and adapter.money as the total
 * of ticked rows. Deletes and quantity changes are posted to the server while the local list
 * changes at once.
 */
package com.dalnetix.Ui_mine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.CustomView.SwipeView.SwipeMenu;
import com.dalnetix.CustomView.SwipeView.SwipeMenuCreator;
import com.dalnetix.CustomView.SwipeView.SwipeMenuItem;
import com.dalnetix.CustomView.SwipeView.SwipeMenuListView;
import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.ShopingCarBeen;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyShopingCarTextActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 购物车列表
     */
    private SwipeMenuListView mListView;
    private ShopingCarAdapter adapter;
    private List<ShopingCarBeen> list;
    private RelativeLayout shoping_pay;
    public CheckBox shoping_check;
    private TextView shoping_money;//共计金额
    private String allMoney = "0"; //已付金额
    private int checkNum = 0;  //记录选中的条目数量
    /**
     * Item ids (from getItemId, not the cart entry id) of the ticked rows. It is public so the
     * adapter can reach it through its context. Each tick adds one entry and each untick removes
     * one, so its size is compared with the list size to decide the header box.
     */
    public ArrayList<String> idList = new ArrayList<>();
    /**
     * Static, so the inner adapter reads and writes this same map; each new ShopingCarAdapter
     * replaces it with a fresh map. Keys are row positions, so they must be shifted whenever a row
     * is removed.
     */
    private static HashMap<Integer, Boolean> isSelected;//记录每个条目的选中状态
    private TextView title;
    private RelativeLayout back_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myshopingcar);
        init();
        netshopingcar(serverResources.getShopcartlist());//网络加载列表项
    }


    void init() {
        mListView = (SwipeMenuListView) findViewById(R.id.listView);
        shoping_pay = (RelativeLayout) findViewById(R.id.shoping_pay);
        shoping_pay.setOnClickListener(this);
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResourcesString(R.string.shoppingcar));
        shoping_check = (CheckBox) findViewById(R.id.shoping_check);
        shoping_money = (TextView) findViewById(R.id.shoping_money);
        // setDividerHeight takes raw pixels, so the height of 10 is not scaled by screen density.
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.star_circle)));
        mListView.setDividerHeight(10);
        mListView.setFooterDividersEnabled(false);

        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xff, 0, 0)));
                openItem.setWidth(dp2px(80));
                openItem.setTitle("删除");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };

        // set creator
        mListView.setMenuCreator(creator);
        mListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public void onMenuItemClick(final int position, SwipeMenu menu,
                                                int index) {
                        // The cart entry id from getId names the row for the server; the request
                        // is sent before the local removal, and its reply is not awaited.
                        String id = "" + list.get(position).getId();
                        netdelect(serverResources.getDeleteShopcart(), id);
                        // A ticked row takes its price times quantity out of the total and its
                        // item id out of idList, so the sum and header state match the remaining
                        // rows.
                        if (adapter.getIsSelected().get(position)) {
                            adapter.money = adapter.money - list.get(position).getItemPrice() * list.get(position).getQty();
                            idList.remove("" + list.get(position).getItemId());
                        }
                        // Keys are positions, so entries above the removed row move down one. For
                        // 4 rows and position 1, keys 1 and 2 take the values of 2 and 3, then key
                        // 3 is dropped. This must run before list.remove, while list.size() is
                        // still the old count.
                        for (int i = position; i < list.size() - 1; i++) {
                            adapter.getIsSelected().put(i, adapter.getIsSelected().get(i + 1));
                        }
                        adapter.getIsSelected().remove(list.size() - 1);
                        // The activity and the adapter hold the same list object, so removing here
                        // is enough and refresh only triggers a redraw.
                        list.remove(position);
                        adapter.refresh(list);
                    }
                });
        shoping_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing to select until the list has been loaded
                if (adapter == null) {
                    return;
                }
                // Ticking the header box marks every position as selected, and unticking clears
                // them all. The map, idList and total change here; the row checkboxes follow on redraw.
                idList.clear();
                adapter.money = 0;
                if (shoping_check.isChecked()) {
                    for (int i = 0; i < list.size(); i++) {
                        adapter.getIsSelected().put(i, true);
                        idList.add("" + list.get(i).getItemId());
                        // Each row adds its price times quantity; for example, rows of 10.0 × 2
                        // and 5.5 × 1 give 25.5.
                        adapter.money = adapter.money + list.get(i).getItemPrice() * list.get(i).getQty();
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        adapter.getIsSelected().put(i, false);
                    }
                }
                // Redrawn rows set their checkbox with the listener detached, so this redraw does
                // not add to money or idList a second time.
                adapter.notifyDataSetChanged();
            }
        });

        SparseBooleanArray checkedArray = mListView.getCheckedItemPositions();
        for (int i = 0; i < checkedArray.size(); i++) {
            if (checkedArray.valueAt(i)) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back bar is handled here; it closes the screen.
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }


    /**
     * Binds cart rows to list items and keeps money, the sum of price times quantity over ticked
     * rows, in step with the row checkboxes and quantity buttons. It writes the outer static
     * isSelected map and reaches idList and shoping_check by casting its context, so it must be
     * built with a MyShopingCarTextActivity.
     */
    public class ShopingCarAdapter extends BaseAdapter {
        private boolean del = false;

        private LayoutInflater inflater = null;
        List<ShopingCarBeen> list;
        /**
         * Running total of the ticked rows; the activity's header and swipe handlers also write it
         * directly.
         */
        private double money = 0;
        Context context;


        /**
         * Replaces the static isSelected map and marks every position of the given list unticked,
         * so any earlier selection is lost.
         */
        public ShopingCarAdapter(Context context, final List<ShopingCarBeen> list) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
            isSelected = new HashMap<Integer, Boolean>();
            // 初始化数据
            initDate();
        }

        /**
         * Only swaps the list reference and redraws; isSelected is not resized, so a caller that
         * removes rows must fix the map itself, as the swipe handler does.
         */
        public void refresh(List<ShopingCarBeen> list) {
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
            return position;
        }

        /**
         * Reuses the tagged ViewHolder of a recycled row, then rebinds text, image and handlers.
         * The handlers capture position, so each rebind replaces the ones left from the row's
         * previous position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.shopingcar_listitem, null);

                holder.item_select = (CheckBox) convertView.findViewById(R.id.item_select);
                holder.item_imag = (ImageView) convertView.findViewById(R.id.item_imag);
                holder.item_decrible = (TextView) convertView.findViewById(R.id.item_decrible);
                holder.item_price = (TextView) convertView.findViewById(R.id.item_price);
                holder.item_downprice = (ImageView) convertView.findViewById(R.id.item_downprice);
                holder.item_many = (TextView) convertView.findViewById(R.id.item_many);
                holder.item_upprice = (ImageView) convertView.findViewById(R.id.item_upprice);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.item_decrible.setText("" + list.get(position).getItemName());
            // The image URL is built from the row's avatar path plus a fixed suffix and loaded
            // with the app's shared display options.
            ImageLoader.getInstance()
                    .displayImage("http://img.photo-cdn.example/" + list.get(position).getItemAvatar() + "@!style4all2small", holder.item_imag, MyApplication.optionUserHeadPhotoView);

            holder.item_price.setText("" + list.get(position).getItemPrice());
            holder.item_many.setText("" + list.get(position).getQty());
            // A final copy lets the click listeners below update this row's quantity text.
            final ViewHolder holder1 = holder;
            // 减价格
            holder.item_downprice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quantity never drops below 1; at 1 the minus button does nothing. Otherwise
                    // text, model and server are updated, and a ticked row loses one unit price:
                    // price 12.5 at quantity 3 becomes 2 and the total falls by 12.5.
                    if (list.get(position).getQty() > 1) {
                        holder1.item_many.setText("" + (list.get(position).getQty() - 1));
                        list.get(position).setQty(list.get(position).getQty() - 1);
                        editShopcart(list.get(position).getQty(),
                                list.get(position).getId());
                        if (holder1.item_select.isChecked()) {
                            money = money - list.get(position).getItemPrice();
                        }
                    }
                }

            });
            // 加价格
            holder.item_upprice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus has no upper bound. Each press posts the new quantity and, if the row
                    // is ticked, adds one unit price to the total.
                    holder1.item_many.setText("" + (list.get(position).getQty() + 1));
                    list.get(position).setQty(list.get(position).getQty() + 1);
                    editShopcart(list.get(position).getQty(), list.get(position).getId());
                    if (holder1.item_select.isChecked()) {
                        money = money + list.get(position).getItemPrice();
                    }
                }
            });
            //判断是否选择
            holder.item_select.setOnCheckedChangeListener(null);
            holder.item_select.setChecked(getIsSelected().get(position));


            holder.item_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking adds price times quantity and the item id. When idList holds as many
                    // ids as the list has rows, the header box is ticked. setChecked does not fire
                    // the header's click listener, so this does not rewrite the map.
                    if (isChecked) {
                        isSelected.put(position, true);

                        money = money + list.get(position).getItemPrice() * list.get(position).getQty();
                        ((MyShopingCarTextActivity) context).idList.add("" + list.get(position).getItemId());
                        if (((MyShopingCarTextActivity) context).idList.size() == list.size()) {
                            ((MyShopingCarTextActivity) context).shoping_check.setChecked(true);
                        }
                    } else {
                        // Unticking subtracts the same amount, unticks the header and removes one
                        // matching item id.
                        isSelected.put(position, false);
                        money = money - list.get(position).getItemPrice() * list.get(position).getQty();
                        ((MyShopingCarTextActivity) context).shoping_check.setChecked(false);
                        ((MyShopingCarTextActivity) context).idList.remove("" + list.get(position).getItemId());
                    }
                }
            });


            return convertView;
        }

        /**
         * Returns the outer static map itself, so writes made through it are seen by getView.
         */
        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        }

        class ViewHolder {
            CheckBox item_select;
            ImageView item_imag;
            TextView item_decrible, item_price, item_many;
            ImageView item_downprice, item_upprice;
        }

        public void setSelect() {

        }

        /**
         * Zeros the running total and returns 0.0.
         */
        public Double clearMoney() {
            del = true;
            money = 0;
            return money;
        }

        // 初始化isSelected的数据
        private void initDate() {
            // Stores false for positions 0 to size−1; an empty list leaves the map empty.
            for (int i = 0; i < list.size(); i++) {
                getIsSelected().put(i, false);
            }
        }

        public void setMoney(int position) {
            del = true;
            // Takes the row's price times quantity off the total and passes the new total as text
            // to the context's setAllMoney.
            money = money - list.get(position).getItemPrice() * list.get(position).getQty();
            ((MyShopingCarActivity) context).setAllMoney(money + "");
        }
    }

    /**
     * 请求购物车列表
     *
     * @param url
     */
    void netshopingcar(String url) {

        // Loads the whole cart in one request for page 1 with up to 100 entries. The login token
        // identifies the user, and the login id is sent as both userId and uuId.
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("currentPage", "1");
        params.addQueryStringParameter("pageSize", "100");
        params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("userId", userManager.getLoginCenter().getId());
        params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                Log.i("shopingcar", result);
                JSONObject jsonobj;
                try {
                    jsonobj = new JSONObject(result);
                    int success = jsonobj.getInt("result");
                    // Result 0 means success. The list field is then replaced by the parsed
                    // objList. An empty cart creates neither adapter nor footer, so adapter stays
                    // null.
                    if (success == 0) {
                        Gson gson = new Gson();
                        list = gson.fromJson(jsonobj.getJSONArray("objList").toString(), new TypeToken<List<ShopingCarBeen>>() {
                        }.getType());
                        if (list.size() > 0) {
                            // The footer is added before setAdapter, which ListView requires on
                            // older Android versions.
                            mListView.addFooterView(View.inflate(MyShopingCarTextActivity.this, R.layout.left_move,
                                    null));
                            adapter = new ShopingCarAdapter(MyShopingCarTextActivity.this, list);
                            mListView.setAdapter(adapter);
                        }
                    } else {
                        // Any other result code shows the server's info text.
                        showToast(jsonobj.getString("info"));
                    }
                } catch (
                        JSONException e
                        )

                {
                    // A JSON error is only logged.
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * 购物车列表删除单个
     *
     * @param url
     */
    void netdelect(String url, String goodId) {
        RequestParams params = new RequestParams(url);
        // goodId is the cart entry id, sent as a query parameter with the login token and id.
        params.addQueryStringParameter("shopcartId", goodId);
        params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // A network failure only shows a toast; the row removed locally stays gone.
                showToast("删除失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                Log.i("shopingcar", result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("result");
                    // A toast shows the server's info text either way, and the row is already
                    // gone.
                    if (resultCode == 0) {
                        showToast(jsonObject.getString("info") + "");
                    } else {
                        showToast(jsonObject.getString("info") + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * 修改购物车列表
     *
     * @param qty
     * @param id
     */
    public void editShopcart(int qty, int id) {

        // The fields go in the form body, unlike the query parameters of the list and delete
        // requests.
        RequestParams params = new RequestParams(serverResources.editShopcart());

        params.addBodyParameter("shopcartId", id + "");
        params.addBodyParameter("qty", qty + "");

        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                showToast("修改失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {

                JSONObject object;
                try {
                    object = new JSONObject(result);
                    String info = object.getString("info");
                    // Both branches show the server's info text.
                    if (info.contains("成功")) {
                        showToast(object.getString("info"));
                    } else {
                        showToast(object.getString("info"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Converts dp to pixels with the screen density, truncating; 80dp at density 2.0 gives 160.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
