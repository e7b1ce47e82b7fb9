/*
 * Loads more exercise books when the last row of the teacher exercise book list scrolls into view.
 * Without network it only sets the state helper to NO_NETWORK. Otherwise it follows the same
 * loading-guarded steps as TeacherExerciseBookRefreshListener.onPullUpToRefresh, calling
 * setLoading before loadPage.
 */
package com.calsazo.education.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.helper.DataPager;

final class TeacherExerciseBookLoadMoreListener
  implements PullToRefreshBase.OnLastItemVisibleListener
{
  final TeacherExerciseBookFragment fragment;

  TeacherExerciseBookLoadMoreListener(TeacherExerciseBookFragment teacherExerciseBookFragment)
  {
    this.fragment = teacherExerciseBookFragment;
  }

  @Override
  public final void onLastItemVisible()
  {
    if (!NetworkUtil.isNetworkAvailable(this.fragment.getActivity()))
    {
      this.fragment.stateHelper.setState(DataPager.NO_NETWORK);
      return;
    }
    // An empty list gets the full sequence, including resetPage. A non-empty one skips it and
    // loads the current page.
    if ((this.fragment.exerciseAdapter == null) || (this.fragment.exerciseAdapter.getCount() == 0))
    {
      if (!this.fragment.loading)
      {
        this.fragment.setLoading();
        this.fragment.resetPage();
        this.fragment.loadPage(this.fragment.page);
      }
      return;
    } 
    // While loading is true, a scroll to the end sends no request.
    if (this.fragment.loading)
      return;

    this.fragment.setLoading();
    this.fragment.loadPage(this.fragment.page);
  }
}
