package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.l;

/**
 * Pull-to-refresh handler for the subject detail list. Both directions pass the fragment's current
 * page and subjectId.
 */
final class SubjectDetailRefreshListener implements l<ListView>
{
	final SubjectDetailFragment fragment;
	
	SubjectDetailRefreshListener(SubjectDetailFragment subjectDetailFragment)
	{
		fragment = subjectDetailFragment;
	}
	
	@Override
	public final void a()
	{
		// The page is reset first so that loadData receives page 1, not the last page loaded.
		fragment.page = 1;
		fragment.loadData(1, fragment.page, fragment.subjectId);
	}

	@Override
	public final void b()
	{
		if (fragment.adapter != null)
		{
			fragment.loadData(2, fragment.page, fragment.subjectId);
		}
	}
}
