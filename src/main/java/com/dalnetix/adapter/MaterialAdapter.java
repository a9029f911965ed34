/*
 * Shows a two-level category list in which each row is either collapsed or expanded. A collapsed
 * row shows only a header with image, name and English name. An expanded row hides the header and
 * shows a panel with the names and a nested non-scrolling list of subcategories. showMap maps each
 * row position to its expanded flag. Tapping the row's middle area flips that flag and calls
 * notifyDataSetChanged, so getView redraws the row in its new state. getMap resets every flag to
 * false, and refresh swaps in a new map and redraws the list.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.CustomView.ListViewNoScroll;
import com.dalnetix.R;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.FeiLeiBeen;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class MaterialAdapter extends BaseAdapter {

    private List<FeiLeiBeen> list;
    private Context context;
    private FeiLeiBeen been = new FeiLeiBeen();
    /**
     * Holds the holder of the row bound last; MaterialMasterCollapseListener reads it directly.
     */
    ViewHolder viewHolder;
    /**
     * Must contain a key for every position shown, because getView unboxes showMap.get(position)
     * and a missing key throws NullPointerException.
     */
    private HashMap<Integer, Boolean> showMap = new HashMap<Integer, Boolean>();

    public MaterialAdapter(Context context, List<FeiLeiBeen> list) {
        super();
        this.context = context;
        this.list = list;

        // Seeds keys 0 to size-1 with false, so every row starts collapsed. For 3 categories the
        // map is {0=false, 1=false, 2=false}.
        for (int i = 0; i < list.size(); i++) {

            showMap.put(i, false);
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // A new row is inflated and its views looked up once; a recycled row gets its holder from
        // the tag.
        if (view == null) {

            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.material_item, null);
            viewHolder.material_show_head = (RelativeLayout) view.findViewById(R.id.material_show_head);
            viewHolder.material_head_img = (ImageView) view.findViewById(R.id.material_head_img);
            viewHolder.material_head_cname = (TextView) view.findViewById(R.id.material_head_cname);
            viewHolder.material_head_enname = (TextView) view.findViewById(R.id.material_head_enname);

            viewHolder.material_show_master = (RelativeLayout) view.findViewById(R.id.material_show_master);
            viewHolder.material_mid_cname = (TextView) view.findViewById(R.id.material_mid_cname);
            viewHolder.material_mid_ename = (TextView) view.findViewById(R.id.material_mid_ename);
            viewHolder.material_show_foot = (ListViewNoScroll) view.findViewById(R.id.material_show_foot);
            viewHolder.material_show_mid = (RelativeLayout) view.findViewById(R.id.material_show_mid);
            view.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) view.getTag();
        }
        been = list.get(position);
        ImageLoader.getInstance().displayImage("http://img.pictures.example/" + been.getPicUrl(),
                viewHolder.material_head_img, MyApplication.optionsFenLeiDes);
        viewHolder.material_head_cname.setText(been.getName() + "");
        viewHolder.material_head_enname.setText(been.getEnName());

        viewHolder.material_mid_cname.setText(been.getName() + "");
        viewHolder.material_mid_ename.setText(been.getEnName());

        // 二级分类的适配器
        FeiLeiGridAdapter adapter = new FeiLeiGridAdapter(context, been.getCategory());
        viewHolder.material_show_foot.setAdapter(adapter);

        // Both visibilities are set each time, so a recycled row never keeps the state of the row
        // it last showed.
        if (showMap.get(position)) {

            viewHolder.material_show_master.setVisibility(View.VISIBLE);
            viewHolder.material_show_head.setVisibility(View.GONE);
        } else {

            viewHolder.material_show_master.setVisibility(View.GONE);
            viewHolder.material_show_head.setVisibility(View.VISIBLE);
        }
        // 一级分类的点击事件
        viewHolder.material_show_mid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // This flips the flag for the row. With {2=false}, a tap on row 2 stores true and
                // redraws, so row 2 shows the panel and hides the header. A second tap reverses
                // it.
                if (showMap.get(position)) {

                    showMap.put(position, false);
                    notifyDataSetChanged();
                } else {

                    showMap.put(position, true);
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    static final class ViewHolder {

        RelativeLayout material_show_head;
        RelativeLayout material_show_master;

        /**
         * Private members of a nested class are still accessible to MaterialAdapter, which fills
         * them in getView.
         */
        private ImageView material_head_img;
        private TextView material_head_cname;
        private TextView material_head_enname;

        private TextView material_mid_cname;
        private TextView material_mid_ename;

        private RelativeLayout material_show_mid;
        private ListViewNoScroll material_show_foot;

        private ViewHolder() {
        }
    }

    /**
     * Clears the map in place and refills it with false for the current list size. It returns the
     * adapter's own map, so passing the result to refresh collapses every row.
     */
    public HashMap<Integer, Boolean> getMap() {

        showMap.clear();
        for (int i = 0; i < list.size(); i++) {

            showMap.put(i, false);
        }
        return showMap;
    }

    /**
     * 刷新Adapter的方法
     * @param hashMap
     */
    public void refresh(HashMap<Integer, Boolean> hashMap) {

        // The new map replaces the old one by reference. It needs a key for every position, or the
        // unboxing in getView throws.
        this.showMap = hashMap;
        this.notifyDataSetChanged();
    }
}
