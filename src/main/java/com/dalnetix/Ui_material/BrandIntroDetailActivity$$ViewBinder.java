/*
 * Binds the brand detail screen's views into a BrandIntroDetailActivity and releases them again:
 * bind finds each view by id in the source, casts it into the matching target field and sends
 * clicks on the back view to the target's onClick, while unbind nulls the same four fields.
 */
package com.dalnetix.Ui_material;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalnetix.R;

public class BrandIntroDetailActivity$$ViewBinder<T extends BrandIntroDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.brand_head_icon, "field 'brandHeadIcon'");
        target.brandHeadIcon = finder.castView(view, R.id.brand_head_icon, "field 'brandHeadIcon'");
        view = finder.findRequiredView(source, R.id.brand_name, "field 'brandName'");
        target.brandName = finder.castView(view, R.id.brand_name, "field 'brandName'");
        view = finder.findRequiredView(source, R.id.brand_intro_content, "field 'brandIntroContent'");
        target.brandIntroContent = finder.castView(view, R.id.brand_intro_content, "field 'brandIntroContent'");
        // The description string only appears in the error raised when this id is absent from the
        // layout, because a required lookup fails instead of leaving the field null.
        view = finder.findRequiredView(source, R.id.cancle_back, "field 'cancleBack' and method 'onClick'");
        target.cancleBack = finder.castView(view, R.id.cancle_back, "field 'cancleBack'");
        // The debouncing listener ignores further clicks until a re-enable task it posts to the
        // view's queue runs, so a fast double tap calls onClick, and so finish, only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.brandHeadIcon = null;
        target.brandName = null;
        target.brandIntroContent = null;
        target.cancleBack = null;
    }
}
