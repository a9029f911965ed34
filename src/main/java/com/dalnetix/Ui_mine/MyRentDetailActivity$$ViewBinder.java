/*
 * Connects the views of the rental order detail layout to the matching fields of a
 * MyRentDetailActivity. bind looks up each id in the given source through the ButterKnife finder
 * and casts the view to the type of the field that receives it. unbind sets every one of those
 * fields back to null, so the activity keeps no view references after it is unbound. Each field
 * assigned in bind is cleared in unbind, so a field added to one method has to be added to the
 * other.
 */
package com.dalnetix.Ui_mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalnetix.CustomView.ListViewNoScroll;
import com.dalnetix.R;

/**
 * The type parameter lets the same binder fill a MyRentDetailActivity or any subclass of it,
 * because it only touches fields declared on that class.
 */
public class MyRentDetailActivity$$ViewBinder<T extends MyRentDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per binding. The finder resolves ids against source, which for an activity binding
   * is the activity itself. Every lookup is "required", so if the inflated layout lacks an id,
   * binding stops with an error that names the field given in the message string.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for each lookup. Every view is assigned to its field right
    // after it is found, before the next lookup overwrites the variable.
    View view;
    // findRequiredView finds the view, and castView then checks it against the field type. If the
    // layout declares a different widget class for this id, the cast fails and the message names
    // the field.
    view = finder.findRequiredView(source, R.id.back_layout, "field 'back_layout'");
    target.back_layout = (RelativeLayout) finder.castView(view, R.id.back_layout, "field 'back_layout'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.function_foot, "field 'function_foot'");
    target.function_foot = (RelativeLayout) finder.castView(view, R.id.function_foot, "field 'function_foot'");
    view = finder.findRequiredView(source, R.id.function_single, "field 'function_single'");
    target.function_single = (TextView) finder.castView(view, R.id.function_single, "field 'function_single'");
    view = finder.findRequiredView(source, R.id.myrent_detail_head, "field 'myrent_detail_head'");
    target.myrent_detail_head = (RelativeLayout) finder.castView(view, R.id.myrent_detail_head, "field 'myrent_detail_head'");
    view = finder.findRequiredView(source, R.id.myrentr_sono, "field 'myrentr_sono'");
    target.myrentr_sono = (TextView) finder.castView(view, R.id.myrentr_sono, "field 'myrentr_sono'");
    view = finder.findRequiredView(source, R.id.myrent_state, "field 'myrent_state'");
    target.myrent_state = (TextView) finder.castView(view, R.id.myrent_state, "field 'myrent_state'");
    view = finder.findRequiredView(source, R.id.myrent_renttime, "field 'myrent_renttime'");
    target.myrent_renttime = (TextView) finder.castView(view, R.id.myrent_renttime, "field 'myrent_renttime'");
    view = finder.findRequiredView(source, R.id.myrent_backtime, "field 'myrent_backtime'");
    target.myrent_backtime = (TextView) finder.castView(view, R.id.myrent_backtime, "field 'myrent_backtime'");
    view = finder.findRequiredView(source, R.id.myrent_receiver, "field 'myrent_receiver'");
    target.myrent_receiver = (TextView) finder.castView(view, R.id.myrent_receiver, "field 'myrent_receiver'");
    view = finder.findRequiredView(source, R.id.myrent_phone, "field 'myrent_phone'");
    target.myrent_phone = (TextView) finder.castView(view, R.id.myrent_phone, "field 'myrent_phone'");
    view = finder.findRequiredView(source, R.id.myrent_address, "field 'myrent_address'");
    target.myrent_address = (TextView) finder.castView(view, R.id.myrent_address, "field 'myrent_address'");
    view = finder.findRequiredView(source, R.id.myrent_mail_num, "field 'myrent_mail_num'");
    target.myrent_mail_num = (TextView) finder.castView(view, R.id.myrent_mail_num, "field 'myrent_mail_num'");
    view = finder.findRequiredView(source, R.id.good_out_master, "field 'good_out_master'");
    target.good_out_master = (LinearLayout) finder.castView(view, R.id.good_out_master, "field 'good_out_master'");
    view = finder.findRequiredView(source, R.id.myrent_detail_info, "field 'myrent_detail_info'");
    target.myrent_detail_info = (LinearLayout) finder.castView(view, R.id.myrent_detail_info, "field 'myrent_detail_info'");
    view = finder.findRequiredView(source, R.id.myrent_good_info, "field 'myrent_good_info'");
    target.myrent_good_info = (RelativeLayout) finder.castView(view, R.id.myrent_good_info, "field 'myrent_good_info'");
    view = finder.findRequiredView(source, R.id.myrent_good_img, "field 'myrent_good_img'");
    target.myrent_good_img = (ImageView) finder.castView(view, R.id.myrent_good_img, "field 'myrent_good_img'");
    view = finder.findRequiredView(source, R.id.myrent_good_name, "field 'myrent_good_name'");
    target.myrent_good_name = (TextView) finder.castView(view, R.id.myrent_good_name, "field 'myrent_good_name'");
    view = finder.findRequiredView(source, R.id.item_money, "field 'item_money'");
    target.item_money = (TextView) finder.castView(view, R.id.item_money, "field 'item_money'");
    view = finder.findRequiredView(source, R.id.myrent_body, "field 'myrent_body'");
    target.myrent_body = (RelativeLayout) finder.castView(view, R.id.myrent_body, "field 'myrent_body'");
    view = finder.findRequiredView(source, R.id.my_rent_good, "field 'my_rent_good'");
    target.my_rent_good = (LinearLayout) finder.castView(view, R.id.my_rent_good, "field 'my_rent_good'");
    view = finder.findRequiredView(source, R.id.myrent_cancle_head, "field 'myrent_cancle_head'");
    target.myrent_cancle_head = (RelativeLayout) finder.castView(view, R.id.myrent_cancle_head, "field 'myrent_cancle_head'");
    view = finder.findRequiredView(source, R.id.cance_time, "field 'cance_time'");
    target.cance_time = (TextView) finder.castView(view, R.id.cance_time, "field 'cance_time'");
    view = finder.findRequiredView(source, R.id.cancel_reason, "field 'cancel_reason'");
    target.cancel_reason = (TextView) finder.castView(view, R.id.cancel_reason, "field 'cancel_reason'");
    view = finder.findRequiredView(source, R.id.myrent_cancle_info, "field 'myrent_cancle_info'");
    target.myrent_cancle_info = (LinearLayout) finder.castView(view, R.id.myrent_cancle_info, "field 'myrent_cancle_info'");
    view = finder.findRequiredView(source, R.id.item_number, "field 'item_number'");
    target.item_number = (TextView) finder.castView(view, R.id.item_number, "field 'item_number'");
    // The list is cast to the custom ListViewNoScroll type rather than a plain ListView, so the
    // layout must declare that exact class for this id.
    view = finder.findRequiredView(source, R.id.rentList, "field 'rentList'");
    target.rentList = (ListViewNoScroll) finder.castView(view, R.id.rentList, "field 'rentList'");
  }

  /**
   * Nulls the fields in the same order bind filled them. After this call, any code that touches a
   * bound field gets a NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.back_layout = null;
    target.title = null;
    target.function_foot = null;
    target.function_single = null;
    target.myrent_detail_head = null;
    target.myrentr_sono = null;
    target.myrent_state = null;
    target.myrent_renttime = null;
    target.myrent_backtime = null;
    target.myrent_receiver = null;
    target.myrent_phone = null;
    target.myrent_address = null;
    target.myrent_mail_num = null;
    target.good_out_master = null;
    target.myrent_detail_info = null;
    target.myrent_good_info = null;
    target.myrent_good_img = null;
    target.myrent_good_name = null;
    target.item_money = null;
    target.myrent_body = null;
    target.my_rent_good = null;
    target.myrent_cancle_head = null;
    target.cance_time = null;
    target.cancel_reason = null;
    target.myrent_cancle_info = null;
    target.item_number = null;
    target.rentList = null;
  }
}
