/*
 * Lists rented goods with an image, title, price and quantity per row, using the same row layout
 * as the order goods list. Rows are recycled through a ViewHolder kept in the view tag. The
 * viewHolder and been fields are overwritten on every getView call and describe only the row being
 * bound. Images load through the shared ImageLoader with options kept on MyApplication.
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
import com.dalnetix.been.GoodsEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RentAdapter extends BaseAdapter {

    Context context;
    List<GoodsEntity> list;
    /**
     * Placeholder only; getView replaces it with the list item for the current position.
     */
    GoodsEntity been = new GoodsEntity();
    /**
     * Holds the holder of the row bound last, not of any fixed row.
     */
    ViewHolder viewHolder;

    public RentAdapter(Context context, List<GoodsEntity> list) {
        super();
        this.context = context;
        this.list = list;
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
        // The position serves as the row id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // Only a new row is inflated and searched; a recycled one returns its holder from the tag.
        if (view == null) {

            view = View.inflate(context, R.layout.myorder_many_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.myorder_good_img = (ImageView) view
                    .findViewById(R.id.myorder_good_img);
            viewHolder.myorder_good_name = (TextView) view
                    .findViewById(R.id.myorder_good_name);
            viewHolder.item_money = (TextView) view.findViewById(R.id.item_money);
            viewHolder.item_number = (TextView) view.findViewById(R.id.item_number);

            view.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) view.getTag();
        }
        been = list.get(position);
        // The URL is the fixed host plus the entity's first image path, with a fixed parameter
        // suffix appended.
        ImageLoader.getInstance().displayImage(
                "http://img.pictures.example/" + been.getImage1() + "@1e_1c_0o_0l_389h_389w_90q",
                viewHolder.myorder_good_img, MyApplication.optionUserHeadPhotoView);

        // Concatenating "" turns each getter result into a String, null included, so a numeric
        // value never reaches setText(int), which would read it as a resource id.
        viewHolder.myorder_good_name.setText(been.getTitle() + "");
        viewHolder.item_money.setText(been.getPrice() + "");
        viewHolder.item_number.setText(been.getQuantity() + "");

        return view;
    }

    class ViewHolder {

        ImageView myorder_good_img;
        TextView myorder_good_name;
        TextView item_money;
        TextView item_number;
    }
}
