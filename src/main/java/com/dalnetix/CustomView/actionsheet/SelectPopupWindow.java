/*
 * Builds a full-width popup from the alert_dialog layout with two action buttons and a cancel
 * button, and routes their clicks to the listener passed in. A touch listener on the inflated root
 * dismisses the window when a tap ends above the pop_layout area. setBtnText relabels the two
 * action buttons after construction.
 */
package com.dalnetix.CustomView.actionsheet;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnetix.R;

public class SelectPopupWindow extends PopupWindow {

	/**
	 * All three buttons are looked up once in the constructor and their listeners are set there,
	 * so the layout must contain every id or construction fails; setBtnText relies on them too.
	 */
	private TextView function_btn_one, function_btn_two, function_btn_cancel;
	private View mMenuView;


	@SuppressWarnings("deprecation")
	public SelectPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the width and height set on the window below decide its
		// size.
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		function_btn_one = (TextView) mMenuView
				.findViewById(R.id.function_btn_one);
		function_btn_two = (TextView) mMenuView
				.findViewById(R.id.function_btn_two);
		function_btn_cancel = (TextView) mMenuView
				.findViewById(R.id.function_btn_cancel);
		// 取消按钮
		function_btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		function_btn_one.setOnClickListener(itemsOnClick);
		function_btn_two.setOnClickListener(itemsOnClick);
		function_btn_cancel.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Top edge of pop_layout; a release with a smaller y lies above that view, e.g. a
				// top of 400 and a y of 120 dismisses the window.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root, including those that do not
				// dismiss.
				return true;
			}
		});

	}

	/**
	 * 0 relabels the first button and 1 the second; any other value, including an attempt to
	 * relabel cancel, changes nothing.
	 */
	public void setBtnText(int whichBtn,String text){
		switch (whichBtn) {
		case 0:
			function_btn_one.setText(text);
			break;
		case 1:
			function_btn_two.setText(text);
			break;
		default:
			break;
		}

	}
}
