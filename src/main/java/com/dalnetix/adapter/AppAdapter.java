/*
 * Drives the shopping cart list. Each row shows an item's name, image, unit price and quantity,
 * with minus and plus buttons and a selection checkbox. Quantity changes go to the host
 * MyShopingCarActivity through editShopcart when its type is "1", and through editReserveCart
 * otherwise. Selection is kept in a position-keyed map and mirrored in the host's idList, and a
 * running total in money is pushed to the host with setAllMoney. The context must be a
 * MyShopingCarActivity, because every listener casts it to one.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.Ui_mine.MyShopingCarActivity;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.ShopingCarBeen;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class AppAdapter extends BaseAdapter {

	Context context;
	List<ShopingCarBeen> list;
	/**
	 * Static, so all instances share one map, and each constructor replaces it with a new empty
	 * one. Keys are row positions and values say whether that row is ticked.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private boolean del = false;
	private LayoutInflater inflater = null;
	/**
	 * Running total of the ticked rows, each counted as unit price times quantity. Checkbox
	 * toggles and the quantity buttons change it, and sumSelected rebuilds it.
	 */
	private double money=0;

	public AppAdapter(Context context, List<ShopingCarBeen> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>();
		// Starts every position unticked, so each row position has an entry when getView reads the
		// map.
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
			// The ViewHolder constructor stores itself in the view's tag, which is why the next
			// line reads it back from the tag for new and recycled rows alike.
			new ViewHolder(convertView);
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();

		holder.item_decrible.setText(""+list.get(position).getItemName());
		ImageLoader.getInstance().displayImage("http://img.picstore.example/" + list.get(position).getItemAvatar(),
				holder.item_imag, MyApplication.optionUserHeadPhotoView);
		holder.item_price.setText(""+list.get(position).getItemPrice());
		holder.item_many.setText(""+list.get(position).getQty());

		holder.item_downprice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Quantity never goes below 1. At qty 1 the click does nothing.
				if (list.get(position).getQty() > 1) {
					holder.item_many.setText(""+(list.get(position).getQty() - 1));
					list.get(position).setQty(list.get(position).getQty() - 1);
					if (((MyShopingCarActivity)context).type.equals("1")) {
						((MyShopingCarActivity)context).editShopcart(list.get(position).getQty(), list.get(position).getId());
					}else {
						((MyShopingCarActivity)context).editReserveCart(list.get(position).getQty(), list.get(position).getId());
					}
					// 当勾选情况下更改总金额
					if (holder.item_select.isChecked()) {
						// Only one unit's price is taken off, because the quantity dropped by one.
						// For example, at price 12.5 going from qty 3 to 2, the total falls by
						// 12.5.
						money-=list.get(position).getItemPrice();
						((MyShopingCarActivity)context).setAllMoney("" + money);
					}
				}
				
					
			}
		});

		holder.item_upprice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.item_many.setText(""+(list.get(position).getQty() + 1));
				list.get(position).setQty(list.get(position).getQty() + 1);
				// The host edit call receives the quantity after the increment.
				if (((MyShopingCarActivity)context).type.equals("1")) {
					((MyShopingCarActivity)context).editShopcart(list.get(position).getQty(), list.get(position).getId());
				}else {
					((MyShopingCarActivity)context).editReserveCart(list.get(position).getQty(), list.get(position).getId());
				}
				// 当勾选情况下更改总金额
				if (holder.item_select.isChecked()) {
					// Adds one unit's price, and only when the row is ticked, to match the
					// one-unit change.
					money+=list.get(position).getItemPrice();
					((MyShopingCarActivity)context).setAllMoney("" + money);
				}
				
			}
		});
		// The checked state comes from isSelected, not from whatever the recycled view last
		// showed; the recycled view's old listener (another row's) is taken off first.
		holder.item_select.setOnCheckedChangeListener(null);
		holder.item_select.setChecked((Boolean) getIsSelected().get(position));
		// Attached after setChecked, so the programmatic check above does not change money or
		// idList. Later toggles do, including those made through selectRel.
		holder.item_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isSelected.put(position, true);
					// Adds the whole line total. For example, price 12.5 at qty 2 adds 25.
					money += list.get(position).getItemPrice() * list.get(position).getQty();
					((MyShopingCarActivity)context).setAllMoney("" + money);
					// Cart type "1" records getItemId and any other type records getId. The
					// uncheck branch removes the same kind of id, so the two stay paired.
					if (((MyShopingCarActivity)context).type.equals("1")) {
						((MyShopingCarActivity)context).idList.add(""+list.get(position).getItemId());
					}else {
						((MyShopingCarActivity)context).idList.add(""+list.get(position).getId());
					}
					
					// When every row is ticked, the host's select-all box is ticked as well.
					if (((MyShopingCarActivity)context).idList.size()==list.size()) {
						((MyShopingCarActivity)context).shoping_check.setChecked(true);
					}
				} else {
					isSelected.put(position, false);
					// Takes off the line total at the current quantity. This equals what ticking
					// added plus the unit changes made while ticked: tick at qty 2 adds 2p, plus
					// adds p, and unticking at qty 3 removes 3p.
					money -= list.get(position).getItemPrice() * list.get(position).getQty();
					((MyShopingCarActivity)context).shoping_check.setChecked(false);
					// 编辑完改变价格
					((MyShopingCarActivity)context).setAllMoney("" + money);
					if (((MyShopingCarActivity)context).type.equals("1")) {
						((MyShopingCarActivity)context).idList.remove(""+list.get(position).getItemId());
					}else {
						((MyShopingCarActivity)context).idList.remove(""+list.get(position).getId());
					}
					
				}

			}
		});
		// Tapping the wider row area flips the checkbox, which then runs the checked-change
		// listener.
		holder.selectRel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (holder.item_select.isChecked()) {
					holder.item_select.setChecked(false);
				} else {
					holder.item_select.setChecked(true);
				}

			}
		});

		return convertView;
	}

	/**
	 * Returns the live map itself, so any changes callers make affect the rows directly.
	 */
	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
	}

	/**
	 * Zeroes only the running total. isSelected and the host's idList are left as they are.
	 */
	public void clearMoney() {
		del = true;
		money = 0;
	}

	public void initDate() {
		for (int i = 0; i < list.size(); i++) {
			// Writes false for every position from 0 to size-1, so calling it again unticks all
			// rows in the map.
			getIsSelected().put(i, false);
		}
	}

	/**
	 * Swaps the list. isSelected is not rebuilt here; the total and idList are summed again from
	 * it, so later unchecks show the true total (needClear is no longer used).
	 */
	public void refresh(List<ShopingCarBeen> list, boolean needClear) {
		this.list = list;
		for (int i = 0; i < list.size(); i++) {
			// Only positions with no entry get false. Existing ticks stay, so when the list grows
			// the new rows start unticked.
			if (!isSelected.containsKey(i)) {
				isSelected.put(i, false);
			}
		}
		this.notifyDataSetChanged();
		sumSelected();
	}

	/**
	 * Sets the total and the host's idList from isSelected, over every row, shown or not (select
	 * all ticks rows that have no view yet).
	 */
	public void sumSelected() {
		MyShopingCarActivity host = (MyShopingCarActivity) context;
		money = 0;
		host.idList.clear();
		for (int i = 0; i < list.size(); i++) {
			// Unboxes each entry, so every index below list.size() needs a key. refresh fills the
			// missing ones before calling.
			if (isSelected.get(i)) {
				money += list.get(i).getItemPrice() * list.get(i).getQty();
				// Uses the same type rule as the checkbox listener to choose which id goes into
				// idList.
				host.idList.add("" + (host.type.equals("1") ? list.get(i).getItemId() : list.get(i).getId()));
			}
		}
		host.setAllMoney("" + money);
	}

	/**
	 * Subtracts the row's line total (price times quantity) from money and shows the new total on
	 * the host.
	 */
	public void setMoney(int position) {
		del = true;
		money -= list.get(position).getItemPrice() * list.get(position).getQty();
		((MyShopingCarActivity)context).setAllMoney("" + money);
	}

	// ViewHolder方便ListView滑动优化
	class ViewHolder {
		CheckBox item_select;
		ImageView item_imag;
		TextView item_decrible;
		TextView item_price;
		ImageView item_downprice;
		TextView item_many;
		ImageView item_upprice;
		RelativeLayout selectRel;
		
		/**
		 * Looks up each child view once and stores the holder in the view's tag so recycled rows
		 * can reuse it.
		 */
		public ViewHolder(View view) {
			item_select = (CheckBox) view.findViewById(R.id.item_select);
			item_imag = (ImageView) view.findViewById(R.id.item_imag);
			item_decrible = (TextView) view.findViewById(R.id.item_decrible);
			item_price = (TextView) view.findViewById(R.id.item_price);
			item_downprice = (ImageView) view.findViewById(R.id.item_downprice);
			item_many = (TextView) view.findViewById(R.id.item_many);
			item_upprice = (ImageView) view.findViewById(R.id.item_upprice);
			selectRel = (RelativeLayout) view.findViewById(R.id.selectRel);
			view.setTag(this);
		}

	}

}
