package com.calsazo.education.fragment;

import com.handmark.pulltorefresh.library.l;

final class VideoCommentRefreshListener
  implements l
{
  final VideoCommentFragment fragment;

  VideoCommentRefreshListener(VideoCommentFragment videoCommentFragment)
  {
    this.fragment = videoCommentFragment;
  }

  /**
   * Both directions go through access$6300 and differ only in the type constant.
   */
  @Override
  public final void a()
  {
    VideoCommentFragment.access$6300(this.fragment, this.fragment.TYPE_REFRESH);
  }

  @Override
  public final void b()
  {
    VideoCommentFragment.access$6300(this.fragment, this.fragment.TYPE_LOAD_MORE);
  }
}
