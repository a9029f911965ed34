/*
 * Backs a shopping-cart list where each row shows an item's name, image, unit price and quantity,
 * with minus and plus buttons and a selection checkbox. The adapter keeps the checked rows'
 * running total in money and each position's checked state in isSelected. After every change it
 * pushes the total, the new quantity and the chosen item ids to the hosting activity. The Context
 * passed in must be a MyShopingCarActivity, because every listener casts it to one. clearMoney and
 * setMoney let that activity reset or lower the total.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.Ui_mine.MyShopingCarActivity;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.ShopingCarBeen;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class ShopingCarAdapter extends BaseAdapter {
    List<ShopingCarBeen> list;
    private LayoutInflater inflater = null;
    /**
     * Keyed by list position; being static, it is shared by every instance, and each constructor
     * replaces it with a new map.
     */
    private static HashMap<Integer, Boolean> isSelected;
    Context context;
    private   boolean  del=false;

    /**
     * Sum of unit price times quantity over the checked rows, kept in step by the checkbox and
     * quantity buttons and sent to the activity as a string.
     */
    private double money=0;

public ShopingCarAdapter(Context c, List<ShopingCarBeen> ls) {
    context=c;
    list = ls;
    inflater = LayoutInflater.from(c);
    // initDate puts a false entry for each position present now; getView unboxes
    // getIsSelected().get(position), so every position it shows needs an entry.
    isSelected = new HashMap<Integer, Boolean>();
    // 初始化数据
    initDate();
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shopingcar_listitem, null);
            // The holder's constructor stores itself as the view's tag, so the object need not be
            // kept here; getTag below reads it for new and recycled rows alike.
            new ViewHolder(convertView);

        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.item_decrible.setText(""+list.get(position).getItemName());
        ImageLoader.getInstance().displayImage("http://img.shop-images.example/"+list.get(position).getItemAvatar()+"@!style4all2small", holder.item_imag, MyApplication.optionUserHeadPhotoView);
        holder.item_price.setText(""+list.get(position).getItemPrice());
        holder.item_many.setText(""+list.get(position).getQty());
        holder.item_downprice.setOnClickListener(new View.OnClickListener() {//点击减号，数量减一，选中时总价减去单价

            @Override
            public void onClick(View v) {
                // Quantity never drops below 1. Example: price 10, quantity 3, row checked:
                // quantity becomes 2, editShopcart gets 2 and the id, and money falls by 10.
                if(list.get(position).getQty()>1){
                    holder.item_many.setText(""+(list.get(position).getQty()-1));
                    list.get(position).setQty(list.get(position).getQty()-1);//减一，商品数量
                    ((MyShopingCarActivity)context).editShopcart(list.get(position).getQty(),list.get(position).getId());

                    if(holder.item_select.isChecked()){
                        money=money-list.get(position).getItemPrice();
                        ((MyShopingCarActivity)context).setAllMoney(""+money);


                    }

                }

            }
        });
        // No upper bound; money grows by one unit price only when the row is checked.
        holder.item_upprice.setOnClickListener(new View.OnClickListener() {//点击加号，数量加一，选中时总价加上单价

            @Override
            public void onClick(View v) {
                    holder.item_many.setText(""+(list.get(position).getQty()+1));
                    list.get(position).setQty(list.get(position).getQty()+1);//加一，商品数量
                    ((MyShopingCarActivity)context).editShopcart(list.get(position).getQty(),list.get(position).getId());

                    if(holder.item_select.isChecked()){
                        money=money+list.get(position).getItemPrice();
                        ((MyShopingCarActivity)context).setAllMoney(""+money);

                    }

            }
        });
        // The old listener is detached first so that restoring a recycled row's saved state does
        // not fire it and change money or idList for the wrong row.
        holder.item_select.setOnCheckedChangeListener(null);
        holder.item_select.setChecked(getIsSelected().get(position));
        holder.item_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {//复选框被选中时，记录选中状态并把该商品金额加入总价
                        isSelected.put(position, true);
                        // Checking adds the whole line: price 12.5 with quantity 2 adds 25 to
                        // money.
                        money=money+list.get(position).getItemPrice()*list.get(position).getQty();
                        ((MyShopingCarActivity)context).setAllMoney(""+money);
                        ((MyShopingCarActivity)context).idList.add(""+list.get(position).getItemId());//选中的复选框的商品id添加进list
                        // Select-all is ticked once the number of chosen ids equals the number of
                        // rows.
                        if(((MyShopingCarActivity)context).idList.size()==list.size()){
                            ((MyShopingCarActivity)context).shoping_check.setChecked(true);//当商品都被选中了，全选复选框也选中
                        }

                    } else {//当复选框未被选中时
                        // Unchecking subtracts price times the current quantity and always clears
                        // the activity's select-all box.
                        isSelected.put(position, false);
                        money=money-list.get(position).getItemPrice()*list.get(position).getQty();

                        ((MyShopingCarActivity)context).shoping_check.setChecked(false);//取消选中时，全选处取消选中
                        ((MyShopingCarActivity)context).setAllMoney(""+money);
                        ((MyShopingCarActivity)context).idList.remove(""+list.get(position).getItemId());//没有选中的复选框的商品id删除出list
                    }

            }
        });
        return convertView;
    }


    public HashMap<Integer, Boolean> getIsSelected() {

        return isSelected;
    }


    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
    }


    /**
     * 清空总价
     */
    public Double clearMoney(){
        // Only zeroes the stored total; nothing is sent to the activity here, and the returned
        // value is always 0.0.
        del=true;
         money=0;
        return money;
    }

    // 初始化adapter时，默认数据
    private void initDate() {

        // One false entry per position from 0 to size-1; an empty list leaves the map empty.
        for (int i = 0; i < list.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    class ViewHolder {
        CheckBox  item_select;
        ImageView item_imag;
        TextView  item_decrible;
        TextView  item_price;
        ImageView item_downprice;
        TextView  item_many;
        ImageView item_upprice;

        public ViewHolder(View view) {
            item_select = (CheckBox) view.findViewById(R.id.item_select);
            item_imag = (ImageView) view.findViewById(R.id.item_imag);
            item_decrible = (TextView) view.findViewById(R.id.item_decrible);
            item_price = (TextView) view.findViewById(R.id.item_price);
            item_downprice = (ImageView) view.findViewById(R.id.item_downprice);
            item_many = (TextView) view.findViewById(R.id.item_many);
            item_upprice = (ImageView) view.findViewById(R.id.item_upprice);

            view.setTag(this);

        }
    }

    public void setMoney(int position){
        del=true;
        // Reads the row at position, so it must be called while position still refers to that item
        // in the list.
        money=money-list.get(position).getQty()*list.get(position).getItemPrice();
        ((MyShopingCarActivity)context).setAllMoney(""+money);
    }
}
