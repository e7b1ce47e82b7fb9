/*
 * Refreshes the teacher message list on a pull down and only ends the pull on a pull up. With a
 * missing or empty adapter it asks requestMessages for a load with true first and no id. Otherwise
 * it passes false and the id of the first shown message as a string.
 */
package com.calsazo.education.fragment;

import android.widget.Toast;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsazo.net.NetworkUtil;

final class TeacherMessageRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  final TeacherMessageFragment fragment;

  TeacherMessageRefreshListener(TeacherMessageFragment teacherMessageFragment)
  {
    this.fragment = teacherMessageFragment;
  }

  @Override
  public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    if (!NetworkUtil.isNetworkAvailable(this.fragment.getActivity()))
    {
      Toast.makeText(this.fragment.getActivity(), "没有网络了，检查一下吧！", Toast.LENGTH_SHORT).show();
      // Without network the pull only ends after 100 ms. No request is made.
      this.fragment.messageList.postDelayed(new TeacherMessageRefreshCompleteRunnable(this), 100L);
      return;
    }
    if ((this.fragment.messageAdapter == null) || (this.fragment.messageAdapter.getCount() == 0))
    {
      this.fragment.requestMessages(true, this.fragment.teacherId, this.fragment.parentId, null, false);
      return;
    } 
    // For example, a first message with id 42 sends "42". The "" + concatenation turns the id into
    // text.
    String firstId = "" + this.fragment.messageAdapter.getItems().get(0).id;
    this.fragment.requestMessages(false, this.fragment.teacherId, this.fragment.parentId, firstId, false);
  }

  @Override
  public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    // onPullUpToRefresh never requests. It only ends the pull after 100 ms.
    this.fragment.messageList.postDelayed(new TeacherMessageRefreshCompleteRunnable(this), 100L);
  }
}
