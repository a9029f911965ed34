/*
 * Single-method callback interface whose create receives a SwipeMenu instance.
 */
package com.dalnetix.CustomView.SwipeView;

public interface SwipeMenuCreator {

    public void create(SwipeMenu menu);
}
