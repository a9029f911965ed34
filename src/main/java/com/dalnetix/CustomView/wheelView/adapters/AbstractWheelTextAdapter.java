package com.dalnetix.CustomView.wheelView.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A wheel adapter whose items are text: each item view is inflated from itemResource and its
 * TextView (itemTextResource, or the view itself when that is 0) shows getItemText. A new text is
 * maxsize sp for the current item and minsize sp for the others; getTestViews returns every item
 * TextView made so far, for restyling.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;
    protected int itemResource, itemTextResource, currentItem, maxsize, minsize;
    private final ArrayList<View> testViews = new ArrayList<View>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public ArrayList<View> getTestViews() {
        return testViews;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) return null;
        View view = convertView;
        TextView text;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            text = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
            text.setTextSize(index == currentItem ? maxsize : minsize);
            testViews.add(text);
        } else {
            text = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
        }
        text.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    // The items of an adapter never change (a new list gets a new adapter), so nothing is notified.
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
