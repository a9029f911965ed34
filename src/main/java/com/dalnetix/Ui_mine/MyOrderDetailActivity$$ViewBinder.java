/*
 * Binds the order-detail activity's 30 view fields to views in its inflated layout, and clears
 * them again. bind looks up each view id through the Finder and casts the view to the type of its
 * field. A missing or wrongly typed view fails at once, and the error names the field. unbind sets
 * the same 30 fields to null. A new view field therefore needs a matching pair of lines in bind, a
 * null assignment in unbind and a view with that id in the layout.
 */
package com.dalnetix.Ui_mine;

import android.view.View;

import butterknife.ButterKnife;

import com.dalnetix.R;

/**
 * The type bound T accepts MyOrderDetailActivity or a subclass. Each field is therefore written
 * straight on the target, so the fields must stay non-private.
 */
public class MyOrderDetailActivity$$ViewBinder<T extends MyOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup. It only carries the found view from the lookup to
        // the cast that follows.
        View view;
        // findRequiredView throws an IllegalStateException when no view has this id. The quoted
        // text is only used to name the field in that message, so it should match the field name.
        view = finder.findRequiredView(source, R.id.myorder_sono, "field 'myorderSono'");
        // castView infers its result type from the assigned field, here a TextView. A view of
        // another type in the layout fails with an IllegalStateException that names the field, not
        // with a bare ClassCastException.
        target.myorderSono = finder.castView(view, R.id.myorder_sono, "field 'myorderSono'");
        view = finder.findRequiredView(source, R.id.myorder_state, "field 'myorderState'");
        target.myorderState = finder.castView(view, R.id.myorder_state, "field 'myorderState'");
        view = finder.findRequiredView(source, R.id.myorder_receiver, "field 'myorderReceiver'");
        target.myorderReceiver = finder.castView(view, R.id.myorder_receiver, "field 'myorderReceiver'");
        view = finder.findRequiredView(source, R.id.myorder_phone, "field 'myorderPhone'");
        target.myorderPhone = finder.castView(view, R.id.myorder_phone, "field 'myorderPhone'");
        view = finder.findRequiredView(source, R.id.myorder_address, "field 'myorderAddress'");
        target.myorderAddress = finder.castView(view, R.id.myorder_address, "field 'myorderAddress'");
        // Some fields keep underscored names such as myorder_body. The description string repeats
        // them as they stand, because it reports the field rather than the id.
        view = finder.findRequiredView(source, R.id.myorder_body, "field 'myorder_body'");
        target.myorder_body = finder.castView(view, R.id.myorder_body, "field 'myorder_body'");
        view = finder.findRequiredView(source, R.id.myorder_good_img, "field 'myorderGoodImg'");
        target.myorderGoodImg = finder.castView(view, R.id.myorder_good_img, "field 'myorderGoodImg'");
        view = finder.findRequiredView(source, R.id.myorder_good_name, "field 'myorderGoodName'");
        target.myorderGoodName = finder.castView(view, R.id.myorder_good_name, "field 'myorderGoodName'");
        view = finder.findRequiredView(source, R.id.item_money, "field 'itemMoney'");
        target.itemMoney = finder.castView(view, R.id.item_money, "field 'itemMoney'");
        view = finder.findRequiredView(source, R.id.item_number, "field 'itemNumber'");
        target.itemNumber = finder.castView(view, R.id.item_number, "field 'itemNumber'");
        view = finder.findRequiredView(source, R.id.myorder_manygood, "field 'myorderManygood'");
        target.myorderManygood = finder.castView(view, R.id.myorder_manygood, "field 'myorderManygood'");
        view = finder.findRequiredView(source, R.id.myorder_paystate, "field 'myorderPaystate'");
        target.myorderPaystate = finder.castView(view, R.id.myorder_paystate, "field 'myorderPaystate'");
        view = finder.findRequiredView(source, R.id.myorder_money, "field 'myorderMoney'");
        target.myorderMoney = finder.castView(view, R.id.myorder_money, "field 'myorderMoney'");
        view = finder.findRequiredView(source, R.id.myorder_realmoney, "field 'myorderRealmoney'");
        target.myorderRealmoney = finder.castView(view, R.id.myorder_realmoney, "field 'myorderRealmoney'");
        view = finder.findRequiredView(source, R.id.myorder_paystyle, "field 'myorderPaystyle'");
        target.myorderPaystyle = finder.castView(view, R.id.myorder_paystyle, "field 'myorderPaystyle'");
        view = finder.findRequiredView(source, R.id.myorder_paywater, "field 'myorderPaywater'");
        target.myorderPaywater = finder.castView(view, R.id.myorder_paywater, "field 'myorderPaywater'");
        view = finder.findRequiredView(source, R.id.myorder_cancle_head, "field 'myorder_cancle_head'");
        target.myorder_cancle_head = finder.castView(view, R.id.myorder_cancle_head, "field 'myorder_cancle_head'");
        view = finder.findRequiredView(source, R.id.cance_time, "field 'cance_time'");
        target.cance_time = finder.castView(view, R.id.cance_time, "field 'cance_time'");
        view = finder.findRequiredView(source, R.id.cancel_reason, "field 'cancelReason'");
        target.cancelReason = finder.castView(view, R.id.cancel_reason, "field 'cancelReason'");
        view = finder.findRequiredView(source, R.id.myorder_cancle_info, "field 'myorderCancleInfo'");
        target.myorderCancleInfo = finder.castView(view, R.id.myorder_cancle_info, "field 'myorderCancleInfo'");
        // The four footer ids below bind the single action button, the positive and negative
        // buttons and their shared container. The activity switches between these by order status.
        view = finder.findRequiredView(source, R.id.function_single, "field 'functionSingle'");
        target.functionSingle = finder.castView(view, R.id.function_single, "field 'functionSingle'");
        view = finder.findRequiredView(source, R.id.function_foot_positive, "field 'functionFootPositive'");
        target.functionFootPositive = finder.castView(view, R.id.function_foot_positive, "field 'functionFootPositive'");
        view = finder.findRequiredView(source, R.id.function_negative, "field 'functionNegative'");
        target.functionNegative = finder.castView(view, R.id.function_negative, "field 'functionNegative'");
        view = finder.findRequiredView(source, R.id.function_foot, "field 'functionFoot'");
        target.functionFoot = finder.castView(view, R.id.function_foot, "field 'functionFoot'");
        view = finder.findRequiredView(source, R.id.myorder_mail_num, "field 'myorderMailNum'");
        target.myorderMailNum = finder.castView(view, R.id.myorder_mail_num, "field 'myorderMailNum'");
        view = finder.findRequiredView(source, R.id.good_out_master, "field 'goodOutMaster'");
        target.goodOutMaster = finder.castView(view, R.id.good_out_master, "field 'goodOutMaster'");
        // The last four lookups cover the payment-info blocks. The activity shows order_pay_style
        // and order_pay_water only for paid orders.
        view = finder.findRequiredView(source, R.id.myorder_pay_info, "field 'myorderPayInfo'");
        target.myorderPayInfo = finder.castView(view, R.id.myorder_pay_info, "field 'myorderPayInfo'");
        view = finder.findRequiredView(source, R.id.order_payinfo_master, "field 'orderPayinfoMaster'");
        target.orderPayinfoMaster = finder.castView(view, R.id.order_payinfo_master, "field 'orderPayinfoMaster'");
        view = finder.findRequiredView(source, R.id.order_pay_style, "field 'order_pay_style'");
        target.order_pay_style = finder.castView(view, R.id.order_pay_style, "field 'order_pay_style'");
        view = finder.findRequiredView(source, R.id.order_pay_water, "field 'order_pay_water'");
        target.order_pay_water = finder.castView(view, R.id.order_pay_water, "field 'order_pay_water'");
    }

    /**
     * Nulls every field that bind set, in the same order, so the target no longer holds the views
     * after unbinding. After this call any use of these fields on the target throws a
     * NullPointerException, so it must come after the last view access.
     */
    @Override
    public void unbind(T target) {
        target.myorderSono = null;
        target.myorderState = null;
        target.myorderReceiver = null;
        target.myorderPhone = null;
        target.myorderAddress = null;
        target.myorder_body = null;
        target.myorderGoodImg = null;
        target.myorderGoodName = null;
        target.itemMoney = null;
        target.itemNumber = null;
        target.myorderManygood = null;
        target.myorderPaystate = null;
        target.myorderMoney = null;
        target.myorderRealmoney = null;
        target.myorderPaystyle = null;
        target.myorderPaywater = null;
        target.myorder_cancle_head = null;
        target.cance_time = null;
        target.cancelReason = null;
        target.myorderCancleInfo = null;
        target.functionSingle = null;
        target.functionFootPositive = null;
        target.functionNegative = null;
        target.functionFoot = null;
        target.myorderMailNum = null;
        target.goodOutMaster = null;
        target.myorderPayInfo = null;
        target.orderPayinfoMaster = null;
        target.order_pay_style = null;
        target.order_pay_water = null;
    }
}
