/*
 * A bottom-anchored dialog with three linked wheels that pick a province, city and district from
 * the tbl_region table through DBManager. onCreate loads the provinces. updateCity and updateQu
 * then fill the lower wheels, and each takes its first row as the current choice. When a wheel
 * reports a change, onChanged maps the shown name back to a region id and rebuilds every wheel
 * below it. The public id and name fields therefore track the selection for the caller to read.
 * Both buttons share one click listener supplied by the caller.
 */
package com.dalnetix.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalnetix.CustomView.wheelView.adapters.AbstractWheelTextAdapter;
import com.dalnetix.CustomView.wheelView.views.OnWheelChangedListener;
import com.dalnetix.CustomView.wheelView.views.OnWheelScrollListener;
import com.dalnetix.CustomView.wheelView.views.WheelView;
import com.dalnetix.R;
import com.dalnetix.been.Distinct;
import com.dalnetix.db.DBManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AddressSelectDialog extends Dialog implements
		OnWheelChangedListener, OnWheelScrollListener {

	private WheelView address_province, address_city, address_area;
	private Context mContext;
	private AddressTextAdapter cityAdapter, provinceAdapter, areaAdapter;
	private int maxsize = 16, minsize = 16;
	private DBManager<Distinct> dbManager;
	private LinkedList<Distinct> privaceList, shiList, areaList;
	private View.OnClickListener confirmListener;
	private TextView sureBtn, cancleBtn;
	/**
	 * The caller reads these after confirming. An empty provinceId makes updateCity fall back to
	 * the first loaded province.
	 */
	public String provinceId = "", cityId = "", areaId = "";
	/**
	 * provinceName keeps this default until the province wheel changes. cityName and areaName are
	 * overwritten as soon as onCreate fills the lower wheels.
	 */
	public String  provinceName = "北京", cityName = "北京", areaName = "东城区";

	public AddressSelectDialog(Context context, int themeResId,
			View.OnClickListener confirmListener) {
		super(context, themeResId);
		mContext = context;
		this.confirmListener = confirmListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_dialog);
		Window window = getWindow();
		sureBtn = (TextView) window.findViewById(R.id.sureBtn);
		// The same listener handles confirm and cancel, so it has to tell the two apart by view
		// id.
		sureBtn.setOnClickListener(confirmListener);
		cancleBtn = (TextView) window.findViewById(R.id.cancelBtn);
		cancleBtn.setOnClickListener(confirmListener);
		address_area = (WheelView) window.findViewById(R.id.address_area);
		address_city = (WheelView) window.findViewById(R.id.address_city);
		address_province = (WheelView) window
				.findViewById(R.id.address_province);
		String sql;
		dbManager = new DBManager<>(Distinct.class);
		// 从数据库获取省列表
		dbManager.openDatabase();
		sql = "select * from tbl_region where region_type='1'";
		// Rows with region_type '1' form the top level. Their ids are the parent_id keys for the
		// city query.
		privaceList = dbManager.getBySql(sql, null, null);
		dbManager.closeDatabase();
		provinceAdapter = new AddressTextAdapter(mContext, privaceList, 0,
				maxsize, minsize);
		address_province.setViewAdapter(provinceAdapter);
		// This must come after privaceList is loaded, because updateCity reads that list's first
		// row when no province has been chosen yet.
		updateCity();
		address_province.setVisibleItems(5);
		address_area.setVisibleItems(5);
		address_city.setVisibleItems(5);
		address_province.addChangingListener(this);
		address_area.addChangingListener(this);
		address_city.addChangingListener(this);
		address_province.addScrollingListener(this);
		address_area.addScrollingListener(this);
		address_city.addScrollingListener(this);
		setCanceledOnTouchOutside(true);
		// 设置显示在底部
		WindowManager.LayoutParams params = window.getAttributes();
		// Bottom gravity makes the dialog sit against the lower edge of the screen.
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
	}

	// 更新city
	private void updateCity() {
		String sql;
		dbManager.openDatabase();
		// If no province has been picked yet, the first loaded province is used.
		if (TextUtils.isEmpty(provinceId)) {
			provinceId = "" + privaceList.get(0).getRegion_id();
		}
		sql = "select * from tbl_region where parent_id='" + provinceId + "'";
		shiList = dbManager.getBySql(sql, null, null);
		// The first child row becomes the selected city, so the query must return at least one
		// row. The district wheel is then rebuilt for that city.
		cityId = "" + shiList.get(0).getRegion_id();
		cityName = "" + shiList.get(0).getRegion_name();
		cityAdapter = new AddressTextAdapter(mContext, shiList, 0, maxsize,
				minsize);
		dbManager.closeDatabase();
		address_city.setViewAdapter(cityAdapter);
		address_city.setCurrentItem(0);
		updateQu();
	}

	// 更新区域
	private void updateQu() {
		String sql;
		// 获取区域列表
		dbManager.openDatabase();
		// Districts are rows whose parent_id is the current cityId, so cityId must be set before
		// this runs.
		sql = "select * from tbl_region where parent_id='" + cityId + "'";
		areaList = dbManager.getBySql(sql, null, null);
		areaId = "" + areaList.get(0).getRegion_id();
		areaName = "" + areaList.get(0).getRegion_name();

		areaAdapter = new AddressTextAdapter(mContext, areaList, 0, maxsize,
				minsize);
		dbManager.closeDatabase();
		address_area.setViewAdapter(areaAdapter);
		address_area.setCurrentItem(0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province change cascades: updateCity rebuilds the city wheel and then the district
		// wheel. A city change rebuilds only the district wheel, and a district change rebuilds
		// nothing.
		if (wheel == address_province) {
			provinceName = (String) provinceAdapter.getItemText(wheel
					.getCurrentItem());
			// The id comes from the list entry whose name equals the shown text. If no name
			// matches, the lookup falls back to index 0.
			this.provinceId = privaceList
							.get(getProvinceItem(provinceName)).getRegion_id();
			setTextviewSize(provinceName, provinceAdapter);
			updateCity();
		} else if (wheel == address_city) {
			cityName = (String) cityAdapter.getItemText(wheel.getCurrentItem());
			cityId = shiList.get(getCityItem(cityName)).getRegion_id();
			setTextviewSize(cityName, cityAdapter);
			updateQu();
		} else {
			areaName = (String) areaAdapter.getItemText(wheel.getCurrentItem());
			areaId =areaList.get(getAreaItem(areaName)).getRegion_id();
			setTextviewSize(areaName, areaAdapter);
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {

	}

	// Address wheel adapter
	private class AddressTextAdapter extends AbstractWheelTextAdapter {
		List<Distinct> list;

		protected AddressTextAdapter(Context context,
				List<Distinct> privaceList, int current, int maxsize,
				int minsize) {
			super(context, R.layout.item_select, 0, current, maxsize,
					minsize);
			this.list = privaceList;
			setItemTextResource(R.id.temp_value);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// The "" prefix turns a null region name into the text "null" instead of null.
			return "" + list.get(index).getRegion_name();
		}
	}

	/**
	 * 设置文字大小
	 * 
	 * @param curriteItemText
	 * @param adapter
	 */
	public void setTextviewSize(String curriteItemText, AddressTextAdapter adapter) {
		// Only the views the adapter has built so far are restyled.
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			String currentText = (String) textvew.getText().toString();
			// The item whose text equals the selection gets size 16 and dark grey, and every other
			// item gets size 15 and light grey.
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(16);
				textvew.setTextColor(Color.parseColor("#464646"));
			} else {
				textvew.setTextSize(15);
				textvew.setTextColor(Color.parseColor("#aaaaaa"));
			}
		}
	}
	
	/**
	 * 获取省的索引
	 * @param province
	 * @return
	 */
	public int getProvinceItem(String province){
		// This is a linear search, and provinceIndex stays equal to j. For names [A, B, C], "C"
		// gives 2. A name that is not in the list ends the loop at 3, which is then reset to 0.
		int provinceIndex = 0;
		boolean noprovince = true;
		int size = privaceList.size();
		for(int j = 0; j < size; j++){
			if (province.equals(privaceList.get(j).getRegion_name())) {
				return provinceIndex;
			} else {
				provinceIndex++;
			}
		}
		if(noprovince){
			provinceIndex = 0;
		}
		return provinceIndex;
	}
	/**
	 * 获取城市的索引
	 * @param city
	 * @return
	 */
	public int getCityItem(String city){
		// Same search over shiList, returning the first matching city index or 0 when none
		// matches.
		int cityIndex = 0;
		boolean nocity = true;
		int size = shiList.size();
		for(int j = 0; j < size; j++){
			if (city.equals(shiList.get(j).getRegion_name())) {
				return cityIndex;
			} else {
				cityIndex++;
			}
		}
		if(nocity){
			cityIndex = 0;
		}
		return cityIndex;
	}
	
	/**
	 * 获取区域的索引
	 * @param area
	 * @return
	 */
	public int getAreaItem(String area){
		// Same search over areaList, returning the first matching district index or 0 when none
		// matches.
		int areaIndex =  0;
		boolean noarea = true;
		int size = areaList.size();
		for(int j = 0; j <size; j++){
			if(area.equals(areaList.get(j).getRegion_name())){
				return areaIndex;
			}else{
				areaIndex++;
			}
		}
		if(noarea){
			areaIndex = 0;
		}
		return areaIndex;
	}
}
