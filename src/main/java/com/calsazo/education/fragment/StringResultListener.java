/*
 * Callback that hands a single String result to its implementer.
 */
package com.calsazo.education.fragment;

public abstract interface StringResultListener
{
	public abstract void onResult(String value);
}
