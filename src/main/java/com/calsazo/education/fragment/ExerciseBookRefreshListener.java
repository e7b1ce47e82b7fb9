/*
 * Turns the book list's pull gestures into loads on ExerciseBookFragment, guarded by the
 * fragment's shared loading flag.
 */
package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The book store: pulling down reloads page 1, pulling up loads the next page.
 */
final class ExerciseBookRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final ExerciseBookFragment fragment;

	ExerciseBookRefreshListener(ExerciseBookFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The flag is set before loading starts; until the fragment clears it, further pulls in
		// either direction are ignored.
		if (!fragment.loading) {
			fragment.loading = true;
			fragment.reloadFirstPage();
		}
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!fragment.loading) {
			fragment.loading = true;
			// fragment.page is passed as is, so it must already hold the next page to fetch.
			fragment.loadPage(fragment.page);
		}
	}
}
