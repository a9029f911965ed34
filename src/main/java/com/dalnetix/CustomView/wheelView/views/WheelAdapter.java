package com.dalnetix.CustomView.wheelView.views;

/**
 * Wheel adapter interface
 * 
 */
public interface WheelAdapter {
	
    /** get maximum length of visible items */
    int getMaximumLength();
	
   public int getItemsCount();
	
   /**
    * Items are plain strings here, unlike WheelViewAdapter, which returns views.
    */
   public String getItem(int index);
}
