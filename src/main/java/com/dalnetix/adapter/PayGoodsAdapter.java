/*
 * Shows each GoodsDetail being checked out as a row with its image, title and selling price. Rows
 * are recycled through a ViewHolder kept in the view tag. Every bind rewrites all three views, so
 * a recycled row shows only the current item. The list is set once in the constructor, and no
 * method here replaces it.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.GoodsDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Goods being checked out: image, title and price.
 */
public class PayGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsDetail> list;

    public PayGoodsAdapter(Context context, List<GoodsDetail> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; the constructor does not check it.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_pay_goods, null);
            viewHolder.pay_good_img = (ImageView) convertView.findViewById(R.id.pay_good_img);
            viewHolder.pay_good_name = (TextView) convertView.findViewById(R.id.pay_good_name);
            viewHolder.pay_good_price = (TextView) convertView.findViewById(R.id.pay_good_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GoodsDetail goods = list.get(position);
        // The image URL is a fixed host prefix, the item's image1 path and a fixed suffix. The
        // display options are the shared ones from MyApplication.
        ImageLoader.getInstance().displayImage("http://img.pictures.example/" + goods.getImage1()
                + "@1e_1c_0o_0l_389h_389w_90q", viewHolder.pay_good_img, MyApplication.optionUserHeadPhotoView);
        viewHolder.pay_good_name.setText(goods.getTitle() + "");
        // The price is prefixed with the full-width yuan sign, for example 12.5 shows as ￥12.5.
        viewHolder.pay_good_price.setText("￥" + goods.getSellingPrice());
        return convertView;
    }

    class ViewHolder {
        ImageView pay_good_img;
        TextView pay_good_name;
        TextView pay_good_price;
    }
}
