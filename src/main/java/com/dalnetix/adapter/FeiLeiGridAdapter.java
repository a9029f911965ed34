/*
 * Lays out a flat category list as rows of up to three. Each row has a horizontal list of its
 * categories and a grid of the chosen category's third-level categories. A single selection across
 * the whole adapter is held in pos (index within a row), mposition (row) and colorIndex, where 100
 * means nothing is selected. A tap in any row updates that state and calls notifyDataSetChanged.
 * Every row then rebinds, and only the selected row gets a highlighted item and a filled grid.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.dalnetix.CustomView.HorizontalListView;
import com.dalnetix.CustomView.MyGridView;
import com.dalnetix.CustomView.NoScrollGridView;
import com.dalnetix.R;
import com.dalnetix.Ui_material.SearchCategoryDetail;
import com.dalnetix.been.Category;
import com.dalnetix.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class FeiLeiGridAdapter extends BaseAdapter {
    private ViewHolder viewHolder;
    private Context context;
    private int num;
    private int itemNum;
    private List<Category> list;
    private int width;
    private int couNum;
    /**
     * 100 is the "no selection" marker for pos, mposition and colorIndex, and is checked by value
     * in getView.
     */
    private int pos = 100;
    private int mposition = 100;
    private int colorIndex = 100;
    private PopupWindow popupWindow;
    private MyGridView popGridView;
    private LayoutInflater mInflater;

    public FeiLeiGridAdapter(Context context, List<Category> list) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    /**
     * Rows are the list size divided by 3, rounded up: 7 gives 3 rows with itemNum 1, 9 gives 3
     * rows with itemNum 3, and 0 gives 0. itemNum is the last row's size; each row shows its own.
     */
    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        } else {
            if (list.size() % 3 == 0) {
                num = list.size() / 3;
                itemNum = 3;
            } else {
                num = list.size() / 3 + 1;
                itemNum = list.size() % 3;
            }
        }
        return num;
    }

    @Override
    public Object getItem(int position) {
        if (list == null) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            viewHolder = new ViewHolder();
            PhoneUtils phoneUtils = new PhoneUtils();
            width = phoneUtils.getScreenWidth(context);
            convertView = View.inflate(context, R.layout.feilie_grid_item, null);
            viewHolder.hlist = (HorizontalListView) convertView.findViewById(R.id.hlist);
            viewHolder.grid_kind = (NoScrollGridView) convertView.findViewById(R.id.grid_kind);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This row's slice runs from position*3 to position*3+2, stopping at the list end. With 7
        // categories, row 2 gets only index 6.
        final List<Category> cateList = new ArrayList<>();
        for (int i = position * 3; i < (position * 3 + 3) && i <= list.size() - 1; i++) {
            cateList.add(list.get(i));
        }
        final KindAdapter adapter1;
        // Only the selected row passes its highlight index to KindAdapter. Other rows pass 100, so
        // they show no highlight.
        if (mposition == position) {
            adapter1 = new KindAdapter(context, cateList, cateList.size(), colorIndex);
        } else {
            adapter1 = new KindAdapter(context, cateList, cateList.size(), 100);
        }
        viewHolder.hlist.setAdapter(adapter1);
        final GridAdapter adapter;
        // The grid gets data only when something is selected and this is its row, using that
        // category's third-level list. Every other row gets a null list.
        if (pos == 100) {
            adapter = new GridAdapter(context, null);
        } else {
            if (position == mposition) {
                adapter = new GridAdapter(context, cateList.get(pos).getThirdCategory());
            } else {
                adapter = new GridAdapter(context, null);
            }
        }
        viewHolder.grid_kind.setAdapter(adapter);
        // There are three cases. A different index than pos selects (this row, index) and
        // refreshes both adapters at once. The same index in the selected row clears the
        // selection. The same index in another row moves the selection there. For example, tapping
        // 1 in row 0 selects it, tapping 1 again clears it, and tapping 1 in row 2 moves it to row
        // 2. The full notifyDataSetChanged then redraws all rows.
        viewHolder.hlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                if (adapter != null) {
                    if (pos != index) {
                        pos = index;
                        mposition = position;
                        colorIndex = index;
                        adapter1.refresh(cateList, colorIndex);
                        adapter.refresh(cateList.get(index).getThirdCategory());
                    } else if (mposition == position) {
                        mposition = 100;
                        pos = 100;
                        colorIndex = 100;
                    } else {
                        mposition = position;
                        pos = index;
                        colorIndex = index;
                    }
                    notifyDataSetChanged();
                }

            }
        });

        return convertView;
    }

    void initPopWindow(int index, List<Category> cateList) {
        View view = mInflater.inflate(R.layout.feilei_item_view, null);
        popGridView = (MyGridView) view.findViewById(R.id.material_show_foot);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.kind_bg));
        popupWindow.setOutsideTouchable(true);
        GridAdapter adapter = new GridAdapter(context, cateList.get(index).getThirdCategory());
        popGridView.setAdapter(adapter);

        popupWindow.showAtLocation(viewHolder.hlist, Gravity.CENTER, 0, 0);

    }

    /**
     * Holds the two views looked up when a row is inflated, kept as the row's tag.
     */
    class ViewHolder {
        HorizontalListView hlist;
        NoScrollGridView grid_kind;

    }


    class MyClick implements View.OnClickListener {
        int id;

        public MyClick(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, SearchCategoryDetail.class);

            intent.putExtra("searchTitle", "" + list.get(id).getName());

            intent.putExtra("searchCategory", "" + list.get(id).getId());

            context.startActivity(intent);
        }
    }
}
