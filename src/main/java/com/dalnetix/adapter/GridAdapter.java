/*
 * Binds a list of Category items to grid cells that show each name, and starts
 * SearchCategoryDetail for the tapped cell. refresh swaps in a new list and redraws. getView
 * reuses recycled cells through a ViewHolder kept in the view tag. Each bind attaches a click
 * handler holding that row's position, which the handler looks up in the current list when tapped.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.Ui_material.SearchCategoryDetail;
import com.dalnetix.been.Category;

import java.util.List;

/**
 * Third-level category cells. A tap opens the goods of that category.
 */
public class GridAdapter extends BaseAdapter {

    private Context context;
    private List<Category> list;

    public GridAdapter(Context context, List<Category> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(List<Category> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid instead of failing.
        return list == null ? 0 : list.size();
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
            convertView = View.inflate(context, R.layout.item_grid, null);
            viewHolder.grid_name = (TextView) convertView.findViewById(R.id.grid_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.grid_name.setText(list.get(position).getName());
        // A new listener is set on every bind, so a recycled cell never keeps the position of the
        // row it showed before.
        convertView.setOnClickListener(new MyClick(position));
        return convertView;
    }

    class MyClick implements View.OnClickListener {
        int id;

        public MyClick(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, SearchCategoryDetail.class);
            // Prefixing "" turns the name and id into strings, so a null value is sent as the text
            // "null".
            intent.putExtra("searchTitle", "" + list.get(id).getName());
            intent.putExtra("searchCategory", "" + list.get(id).getId());
            context.startActivity(intent);
        }
    }

    class ViewHolder {
        TextView grid_name;
    }
}
