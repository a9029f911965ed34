/*
 * Click listener that only dismisses the CustomerAlertDialog it was created with; it also keeps
 * the enclosing listener passed to its constructor.
 */
package com.dalnetix.Ui_mine;

import android.view.View;

import com.dalnetix.CustomView.CustomerAlertDialog;

class MyRentDetailActivity$2$2 implements View.OnClickListener {
	final MyRentDetailActivity$2 outer;
	final CustomerAlertDialog dialog;
	
	MyRentDetailActivity$2$2(MyRentDetailActivity$2 outer, CustomerAlertDialog dialog){
		this.outer = outer;
		this.dialog = dialog;
	}
	
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
