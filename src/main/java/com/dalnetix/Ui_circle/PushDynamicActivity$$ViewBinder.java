/*
 * Binds five views from the pushdynamic layout into the fields of `PushDynamicActivity` by
 * resource id, and clears the same fields on unbind.
 */
package com.dalnetix.Ui_circle;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalnetix.R;

public class PushDynamicActivity$$ViewBinder<T extends PushDynamicActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up as required and then cast to the field's type. The quoted field name
     * is used in the error raised when an id is absent or has the wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout'");
        target.backLayout = finder.castView(view, R.id.back_layout, "field 'backLayout'");
        view = finder.findRequiredView(source, R.id.function_tv, "field 'functionTv'");
        target.functionTv = finder.castView(view, R.id.function_tv, "field 'functionTv'");
        view = finder.findRequiredView(source, R.id.function_layout, "field 'functionLayout'");
        target.functionLayout = finder.castView(view, R.id.function_layout, "field 'functionLayout'");
        view = finder.findRequiredView(source, R.id.pushdynamic_et, "field 'pushdynamicEt'");
        target.pushdynamicEt = finder.castView(view, R.id.pushdynamic_et, "field 'pushdynamicEt'");
        view = finder.findRequiredView(source, R.id.pushdynamic_img, "field 'pushdynamicImg'");
        target.pushdynamicImg = finder.castView(view, R.id.pushdynamic_img, "field 'pushdynamicImg'");
    }

    /**
     * Nulls exactly the five fields set in `bind`, so the activity keeps no references to the
     * views afterwards.
     */
    @Override public void unbind(T target) {
        target.backLayout = null;
        target.functionTv = null;
        target.functionLayout = null;
        target.pushdynamicEt = null;
        target.pushdynamicImg = null;
    }
}
