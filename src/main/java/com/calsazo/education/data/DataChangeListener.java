/*
 * Callback that DataChangeObserver invokes after observed content changes.
 */
package com.calsazo.education.data;

public interface DataChangeListener{
	public void onDataChanged();
}
