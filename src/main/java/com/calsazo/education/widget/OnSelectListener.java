/*
 * Callback that receives a chosen year and month as ints.
 */
package com.calsazo.education.widget;

public interface OnSelectListener {
	void onSelected(int year, int month);
}
