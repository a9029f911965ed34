/*
 * Callback interface whose single method, refreshView, reloads a view.
 */
package com.dalnetix.app;

public interface OnEmptyViewLister {

    public void refreshView();

}
