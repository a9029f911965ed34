/*
 * Binds back_layout and title of the private screen to their layout views, failing with the field
 * name if either view is absent; unbind sets both back to null.
 */
package com.dalnetix.Ui_mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalnetix.R;

public class MyPrivateActivity$$ViewBinder<T extends MyPrivateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_layout, "field 'back_layout'");
    target.back_layout = finder.castView(view, R.id.back_layout, "field 'back_layout'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.back_layout = null;
    target.title = null;
  }
}
