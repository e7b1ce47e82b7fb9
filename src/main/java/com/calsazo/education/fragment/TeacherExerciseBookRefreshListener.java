/*
 * Handles both pull directions on the teacher exercise book list. Each direction first checks the
 * network. Without it the user gets a toast, a posted runnable ends the pull 100 ms later, and the
 * state helper is set to NO_NETWORK. With network, a request runs setLoading, then resetPage when
 * starting over, then loadPage with the fragment's page. All of this is skipped while loading is
 * true.
 */
package com.calsazo.education.fragment;

import android.widget.Toast;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.helper.DataPager;

final class TeacherExerciseBookRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  final TeacherExerciseBookFragment fragment;

  TeacherExerciseBookRefreshListener(TeacherExerciseBookFragment teacherExerciseBookFragment)
  {
    this.fragment = teacherExerciseBookFragment;
  }

  @Override
  public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    if (!NetworkUtil.isNetworkAvailable(this.fragment.getActivity()))
    {
      Toast.makeText(this.fragment.getActivity(), "没有网络了，检查一下吧！", Toast.LENGTH_SHORT).show();
      // The posted runnable only ends the pull, and nothing is requested again when it runs.
      this.fragment.pullRefreshListView.postDelayed(new ExerciseBookRetryRunnable(this), 100L);
      this.fragment.stateHelper.setState(DataPager.NO_NETWORK);
      return;
    }
    if (!this.fragment.loading)
    {
      this.fragment.setLoading();
      // resetPage runs before loadPage so the page passed on the next line is the reset value, not
      // the previous one.
      this.fragment.resetPage();
      this.fragment.loadPage(this.fragment.page);
    }
  }

  @Override
  public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    if (!NetworkUtil.isNetworkAvailable(this.fragment.getActivity()))
    {
      Toast.makeText(this.fragment.getActivity(), "没有网络了，检查一下吧！", Toast.LENGTH_SHORT).show();
      this.fragment.pullRefreshListView.postDelayed(new ExerciseBookRetryRunnableAlt(this), 100L);
      this.fragment.stateHelper.setState(DataPager.NO_NETWORK);
      return;
    }
    // With nothing loaded, onPullUpToRefresh makes the same three calls as onPullDownToRefresh.
    // resetPage is skipped only when items already exist.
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
    if (this.fragment.loading)
      return;

    this.fragment.setLoading();
    this.fragment.loadPage(this.fragment.page);
  }
}
