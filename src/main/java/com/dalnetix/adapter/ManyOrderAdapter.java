/*
 * Lists the goods in an order: product image, name, price and quantity per row. Rows are recycled
 * through a ViewHolder stored in the view tag. The viewHolder and been fields are overwritten on
 * every getView call, so they only describe the row being bound at that moment. Images are loaded
 * through the shared ImageLoader with display options kept on MyApplication.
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
import com.dalnetix.been.GoodsBeen;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ManyOrderAdapter extends BaseAdapter {

    Context context;
    List<GoodsBeen> list;
    /**
     * Placeholder only; getView replaces it with the list item for the current position.
     */
    GoodsBeen been = new GoodsBeen();
    /**
     * Holds the holder of the row bound last, not of any particular row.
     */
    ViewHolder viewHolder;

    public ManyOrderAdapter(Context context, List<GoodsBeen> list) {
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
        // The position doubles as the row id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // Only a brand-new row is inflated and searched; a recycled one returns its holder from
        // the tag.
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
        // The URL is the fixed host plus the item's avatar path, with a fixed parameter suffix
        // appended.
        ImageLoader.getInstance().displayImage(
                "http://img.pictures.example/" + been.getItemAvatar() + "@1e_1c_0o_0l_389h_389w_90q",
                viewHolder.myorder_good_img, MyApplication.optionUserHeadPhotoView);

        // Concatenating "" turns the getter result into a String, null included, so a numeric
        // value never reaches setText(int), which would treat it as a resource id.
        viewHolder.myorder_good_name.setText(been.getItemName() + "");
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
