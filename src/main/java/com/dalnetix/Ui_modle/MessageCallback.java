/*
 * Callback interface whose one no-argument method is PersonalmessageNo.
 */
package com.dalnetix.Ui_modle;

public interface MessageCallback{
	void PersonalmessageNo();
}
