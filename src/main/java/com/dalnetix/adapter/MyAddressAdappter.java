/*
 * Lists the user's saved addresses. Each row shows the contact, phone, combined address text and a
 * marker when the address is the default. Every row gets its own click handler that copies the
 * address fields into an Intent extra set and opens MyAddressSetActivity. Rows are recycled
 * through a ViewHolder in the view tag. refresh swaps in a new list and redraws.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.Ui_mine.MyAddressSetActivity;
import com.dalnetix.been.MyAddressBeen;
import com.dalnetix.userCenter.UserManager;

import java.util.List;

public class MyAddressAdappter extends BaseAdapter {

	private Context context;
	private List<MyAddressBeen> list;
	private UserManager userManager;
	/**
	 * Overwritten in each getView call; holds the last bound address only.
	 */
	private MyAddressBeen myAddressBeen;
	private ViewHolder viewHolder;

	public MyAddressAdappter(Context context, List<MyAddressBeen> list) {

		super();
		this.context = context;
		this.list = list;
		userManager = new UserManager(context);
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
		// Inflate and look up children only for a new row; reuse the tagged holder otherwise.
		if (view == null) {

			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.myaddress_item, null);
			viewHolder.myaddress_name = (TextView) view.findViewById(R.id.myaddress_name);
			viewHolder.myaddress_phonum = (TextView) view.findViewById(R.id.myaddress_phonum);
			viewHolder.myaddress_position = (TextView) view.findViewById(R.id.myaddress_position);
			viewHolder.myaddress_default = (ImageView) view.findViewById(R.id.myaddress_default);
			view.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) view.getTag();
		}
		myAddressBeen = list.get(position);

		viewHolder.myaddress_name.setText(myAddressBeen.contact + "");
		viewHolder.myaddress_phonum.setText(myAddressBeen.tell + "");
		// The three parts are joined with no separator, and a null part prints as "null".
		viewHolder.myaddress_position.setText(myAddressBeen.provinceName + myAddressBeen.districtName
				+ myAddressBeen.address);
		// The marker is set both ways so a recycled row does not keep the previous address's
		// marker.
		if (myAddressBeen.isDefault == true) {

			viewHolder.myaddress_default.setVisibility(View.VISIBLE);
		} else {

			viewHolder.myaddress_default.setVisibility(View.GONE);
		}
		// A new listener replaces the recycled view's old one, so the click always uses this row's
		// position.
		view.setOnClickListener(new MyClick(position));
		return view;
	}

	private static final class ViewHolder {

		private ImageView myaddress_default;
		private TextView myaddress_name;
		private TextView myaddress_phonum;
		private TextView myaddress_position;
	}

	/**
	 * Stores only the position and reads the list when the click happens. If refresh has replaced
	 * the list in between, the click opens the item at that index in the new list.
	 */
	class MyClick implements View.OnClickListener {

		private int position;

		/**
		 * s is the row position passed in from getView.
		 */
		public MyClick(int s) {

			this.position = s;
		}

		@Override
		public void onClick(View v) {

			MyAddressBeen been = list.get(position);
			Intent intent = new Intent();
			intent.setClass(context, MyAddressSetActivity.class);
			// The keys MyAddressSetActivity reads. Concatenating "" turns a null field into "null".
			// address holds only province plus district; the detail goes separately.
			intent.putExtra("name", "" + been.contact).putExtra("num", "" + been.tell).putExtra("isDefault", been.isDefault);
			intent.putExtra("address", been.provinceName + been.districtName);
			intent.putExtra("addressDetail", "" + been.address).putExtra("addressId", been.id);
			intent.putExtra("provinceId", been.province).putExtra("cityId", been.city).putExtra("districtId", been.district);
			context.startActivity(intent);
		}
	}

	/**
	 * 刷新Adapter的方法
	 * @param list
	 */
	public void refresh(List<MyAddressBeen> list) {

		// Keeps the caller's list by reference and redraws every visible row from it.
		this.list = list;
		this.notifyDataSetChanged();
	}
}
