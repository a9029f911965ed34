/*
 * Lists the user's orders as rows with the order number, a status label, and the first goods item
 * with the total item count. Tapping a row opens MyRentDetailActivity with that order's soNo.
 * refresh replaces the list and redraws. getView recycles rows through a ViewHolder in the view
 * tag and rewrites every field on each bind. When an order has no goods it clears those fields, so
 * nothing from a previously shown row remains.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.Ui_mine.MyRentDetailActivity;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.GoodsEntity;
import com.dalnetix.been.RentBeen;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the user's sponsorship (reserve) orders: number, state and the first goods. A tap opens
 * the order detail.
 */
public class MyRentAdapter extends BaseAdapter {

    private Context context;
    private List<RentBeen> list;

    public MyRentAdapter(Context context, List<RentBeen> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(List<RentBeen> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list must be non-null whenever the adapter is drawn.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_my_rent, null);
            viewHolder.rent_sono = (TextView) convertView.findViewById(R.id.rent_sono);
            viewHolder.rent_state = (TextView) convertView.findViewById(R.id.rent_state);
            viewHolder.rent_good_img = (ImageView) convertView.findViewById(R.id.rent_good_img);
            viewHolder.rent_good_name = (TextView) convertView.findViewById(R.id.rent_good_name);
            viewHolder.rent_good_price = (TextView) convertView.findViewById(R.id.rent_good_price);
            viewHolder.rent_good_count = (TextView) convertView.findViewById(R.id.rent_good_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RentBeen been = list.get(position);
        viewHolder.rent_sono.setText("" + been.getSoNo());
        // The status is compared as text, so either a number or a string from RentBeen matches.
        // For example 3 becomes "3" and shows 待收货 (awaiting receipt).
        String status = "" + been.getOrderStatus();
        if (status.equals("1")) {
            viewHolder.rent_state.setText("待确认");
        } else if (status.equals("2")) {
            viewHolder.rent_state.setText("待发货");
        } else if (status.equals("3")) {
            viewHolder.rent_state.setText("待收货");
        } else if (status.equals("4")) {
            viewHolder.rent_state.setText("交易完成");
        } else {
            // Any other value, including null (which becomes "null"), is shown as 已取消 (cancelled).
            viewHolder.rent_state.setText("已取消");
        }
        List<GoodsEntity> goods = been.getGoods();
        if (goods != null && goods.size() > 0) {
            // Only the first goods item's image is loaded. The URL is a fixed host prefix, that
            // item's image1 path and a fixed suffix, using the shared display options from
            // MyApplication.
            ImageLoader.getInstance().displayImage("http://img.shop-images.example/" + goods.get(0).getImage1()
                    + "@1e_1c_0o_0l_389h_389w_90q", viewHolder.rent_good_img, MyApplication.optionUserHeadPhotoView);
            viewHolder.rent_good_name.setText(goods.get(0).getTitle() + "");
            viewHolder.rent_good_price.setText(goods.get(0).getPrice() + "");
            // For example three goods show 共3件, a total of 3 items.
            viewHolder.rent_good_count.setText("共" + goods.size() + "件");
        } else {
            // Cancelling the pending load matters on a recycled row: otherwise an image still
            // loading for the previous order could land in this row after it is cleared.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.rent_good_img);
            viewHolder.rent_good_img.setImageDrawable(null);
            viewHolder.rent_good_name.setText("");
            viewHolder.rent_good_price.setText("");
            viewHolder.rent_good_count.setText("");
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read at tap time, using the position captured for this bind.
                context.startActivity(new Intent(context, MyRentDetailActivity.class)
                        .putExtra("soNo", list.get(position).getSoNo()));
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView rent_sono;
        TextView rent_state;
        ImageView rent_good_img;
        TextView rent_good_name;
        TextView rent_good_price;
        TextView rent_good_count;
    }
}
