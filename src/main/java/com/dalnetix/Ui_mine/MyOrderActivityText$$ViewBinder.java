/*
 * Connects the order screen's fields to views in its inflated layout and releases them again. bind
 * looks up each id through the finder, which fails with the quoted field name if the view is
 * absent. It then casts the view to the field's type and assigns it. unbind nulls the same seven
 * fields so the activity no longer holds the views.
 */
package com.dalnetix.Ui_mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalnetix.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyOrderActivityText$$ViewBinder<T extends MyOrderActivityText> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back_layout, "field 'back_layout'");
    target.back_layout = finder.castView(view, R.id.back_layout, "field 'back_layout'");
    view = finder.findRequiredView(source, R.id.function_layout, "field 'function_layout'");
    target.function_layout = finder.castView(view, R.id.function_layout, "field 'function_layout'");
    view = finder.findRequiredView(source, R.id.function_img, "field 'function_img'");
    target.function_img = finder.castView(view, R.id.function_img, "field 'function_img'");
    // The layout id order_listview fills the field pListView, so the message quotes the field name
    // rather than the id.
    view = finder.findRequiredView(source, R.id.order_listview, "field 'pListView'");
    target.pListView = finder.castView(view, R.id.order_listview, "field 'pListView'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
    view = finder.findRequiredView(source, R.id.noOrder, "field 'noOrder'");
    target.noOrder = finder.castView(view, R.id.noOrder, "field 'noOrder'");
  }

  /**
   * Must cover every field that bind assigns; a field added to bind but left out here keeps its
   * view reachable after unbind.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.back_layout = null;
    target.function_layout = null;
    target.function_img = null;
    target.pListView = null;
    target.count = null;
    target.noOrder = null;
  }
}
