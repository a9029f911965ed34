/*
 * Binds the activity's eleven view fields to views in the inflated layout and clears them again.
 * bind looks up each id in source through the finder, which requires the view to exist, and then
 * casts it to the field's declared type. The quoted field description is used in the message
 * ButterKnife raises when either step fails. unbind nulls exactly the fields bind set, so both
 * lists must change together.
 */
package com.dalnetix.Ui_circle;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalnetix.CustomView.MyRecyclerView;
import com.dalnetix.R;

/**
 * Assigns the target's fields directly, which is why those fields are package-visible in the
 * activity.
 */
public class NewPushDynamicActivity$$ViewBinder<T extends NewPushDynamicActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each cast result is stored in the field before the
        // next lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout'");
        target.backLayout = finder.castView(view, R.id.back_layout, "field 'backLayout'");
        view = finder.findRequiredView(source, R.id.function_tv, "field 'functionTv'");
        target.functionTv = finder.castView(view, R.id.function_tv, "field 'functionTv'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.function_layout, "field 'functionLayout'");
        target.functionLayout = finder.castView(view, R.id.function_layout, "field 'functionLayout'");
        view = finder.findRequiredView(source, R.id.pushdynamic_et, "field 'pushdynamicEt'");
        target.pushdynamicEt = finder.castView(view, R.id.pushdynamic_et, "field 'pushdynamicEt'");
        view = finder.findRequiredView(source, R.id.pushdynamic_img, "field 'pushdynamicImg'");
        target.pushdynamicImg = finder.castView(view, R.id.pushdynamic_img, "field 'pushdynamicImg'");
        view = finder.findRequiredView(source, R.id.star_push_big_img, "field 'star_push_big_img'");
        target.star_push_big_img = finder.castView(view, R.id.star_push_big_img, "field 'star_push_big_img'");
        view = finder.findRequiredView(source, R.id.hListImg, "field 'hListImg'");
        target.hListImg = finder.castView(view, R.id.hListImg, "field 'hListImg'");
        view = finder.findRequiredView(source, R.id.addImage, "field 'addImage'");
        target.addImage = finder.castView(view, R.id.addImage, "field 'addImage'");
        view = finder.findRequiredView(source, R.id.addcity, "field 'addcity'");
        target.addcity = finder.castView(view, R.id.addcity, "field 'addcity'");
        view = finder.findRequiredView(source, R.id.city, "field 'city'");
        target.city = finder.castView(view, R.id.city, "field 'city'");
    }

    @Override
    public void unbind(T target) {
        // After this the fields are null, so no view code on the target may run until bind is
        // called again.
        target.backLayout = null;
        target.functionTv = null;
        target.title = null;
        target.functionLayout = null;
        target.pushdynamicEt = null;
        target.pushdynamicImg = null;
        target.star_push_big_img = null;
        target.hListImg = null;
        target.addImage = null;
        target.addcity = null;
        target.city = null;
    }
}
