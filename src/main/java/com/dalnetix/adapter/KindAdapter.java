/*
 * Shows a grid of category names. The row count is fixed by num, not by the list's size. The item
 * at position indexColor is shown as selected, with the pack_up icon and blue text; all others get
 * the pulldown icon and grey text. refresh swaps in a new list and a new selected index but keeps
 * num. Each cell is a square one third of the screen width on a side.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.been.Category;
import com.dalnetix.util.PhoneUtils;

import java.util.List;

public class KindAdapter extends BaseAdapter {

    private Context context;
    private List<Category> list;
    /**
     * A single holder field shared by all cells. It is reassigned on every getView call, so it
     * only ever refers to the cell being bound.
     */
    private ViewHolder viewHolder;
    /**
     * The constructor always overwrites this default. Any value that matches no position, such as
     * -1, leaves every cell unselected.
     */
    private int indexColor = 100;
    /**
     * Fixed at construction, and refresh does not change it.
     */
    private int num;
    private Drawable drawable1;
    private Drawable drawable2;

    public KindAdapter(Context context,List<Category> list,int num,int indexColor) {
        this.context = context;
        this.list = list;
        this.num = num;
        this.indexColor = indexColor;
    }

    @Override
    public int getCount() {
        // A non-null list reports num rows whatever its size. num must not exceed the list's size:
        // with num 6 and 4 categories, binding position 4 throws IndexOutOfBoundsException.
        return list == null ? 0 : num;
    }

    public void refresh(List<Category> list,int indexColor) {
        this.indexColor = indexColor;
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers must read the category from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
        PhoneUtils phoneUtils = new PhoneUtils();
        int width = phoneUtils.getScreenWidth(context);
            convertView = View.inflate(this.context, R.layout.feilie_glist_item, null);
            viewHolder.pullpack = (ImageView) convertView.findViewById(R.id.pullpack);
            viewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.kindRel = (RelativeLayout) convertView.findViewById(R.id.kindRel);
            // 每个条目宽高均为屏幕宽度的三分之一
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width / 3, width / 3);
            // Example: on a screen 1080 px wide, each cell is 360 by 360 px.
            viewHolder.kindRel.setLayoutParams(param);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_name.setText(list.get(position).getName());
        // Both branches set the icon and the colour, so a recycled cell never keeps the selection
        // look of the row it showed before.
        if(indexColor==position){
            viewHolder.pullpack.setBackgroundResource(R.drawable.pack_up);
            viewHolder.item_name.setTextColor(Color.parseColor("#4b49c9"));
        }else{
            viewHolder.pullpack.setBackgroundResource(R.drawable.pulldown);
            viewHolder.item_name.setTextColor(Color.parseColor("#464646"));
        }
        return convertView;
    }
    class ViewHolder {
        ImageView pullpack;
        TextView item_name;
        RelativeLayout kindRel;
    }
}
