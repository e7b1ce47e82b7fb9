/*
 * Drives paging for the subject detail list. A pull down resets the fragment's page to 1 and calls
 * loadData with 1 as the first argument. A pull up calls it with 2 at the current page.
 */
package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class SubjectDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final SubjectDetailFragment fragment;
	
	SubjectDetailRefreshListener(SubjectDetailFragment subjectDetailFragment)
	{
		fragment = subjectDetailFragment;
	}
	
	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		fragment.page = 1;
		fragment.loadData(1, fragment.page, fragment.subjectId);
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// A pull up does nothing until an adapter exists, and this listener never advances page
		// itself.
		if (fragment.adapter != null)
		{
			fragment.loadData(2, fragment.page, fragment.subjectId);
		}
	}
}
