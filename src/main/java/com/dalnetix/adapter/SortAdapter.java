/*
 * Shows SortModel names grouped under index letters. getView asks getPositionForSection for the
 * first row whose sort letters start with the same character, and shows the letter header only on
 * that row. The list must already be ordered by letter for the headers to mark the start of each
 * group. The row whose name equals selectedName is coloured star_circle, all others dark_text.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.been.SortModel;

import java.util.List;

/**
 * Brand names sorted by their index letter. The first row of each letter shows the letter above
 * the name; the row whose name equals selectedName is drawn in the accent colour.
 */
public class SortAdapter extends BaseAdapter {

    private Context context;
    private List<SortModel> list;
    private String selectedName;

    public SortAdapter(Context context, List<SortModel> list, String selectedName) {
        this.context = context;
        this.list = list;
        this.selectedName = selectedName;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_sort, null);
            viewHolder.sort_letter = (TextView) convertView.findViewById(R.id.sort_letter);
            viewHolder.sort_name = (TextView) convertView.findViewById(R.id.sort_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SortModel model = list.get(position);
        // For names under A, A, B, rows 0 and 2 equal the first position of their section and show
        // the header, while row 1 hides it. Setting GONE also clears a header left on a recycled
        // view.
        if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
            viewHolder.sort_letter.setVisibility(View.VISIBLE);
            viewHolder.sort_letter.setText(model.getSortLetters());
        } else {
            viewHolder.sort_letter.setVisibility(View.GONE);
        }
        viewHolder.sort_name.setText(model.getName());
        viewHolder.sort_name.setTextColor(context.getResources().getColor(
                selectedName.equals(model.getName()) ? R.color.star_circle : R.color.dark_text));
        return convertView;
    }

    /**
     * Position of the first name under the letter section, or -1 when there is none.
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top on every call, so each bind costs up to the list length. The
        // int section is compared with the first char of each row's sort letters.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        // -1 never equals a row position in getView, so such a row shows no header.
        return -1;
    }

    class ViewHolder {
        TextView sort_letter;
        TextView sort_name;
    }
}
