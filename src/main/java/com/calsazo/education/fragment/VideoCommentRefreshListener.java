/*
 * Forwards pulls on the video comment list to VideoCommentFragment.refresh and passes the fragment
 * itself as the first argument. This listener makes no network or loading check of its own.
 */
package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class VideoCommentRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  final VideoCommentFragment fragment;

  VideoCommentRefreshListener(VideoCommentFragment videoCommentFragment)
  {
    this.fragment = videoCommentFragment;
  }

  /**
   * Both directions go through refresh and differ only in the type constant.
   */
  @Override
  public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    VideoCommentFragment.refresh(this.fragment, this.fragment.TYPE_REFRESH);
  }

  @Override
  public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    VideoCommentFragment.refresh(this.fragment, this.fragment.TYPE_LOAD_MORE);
  }
}
