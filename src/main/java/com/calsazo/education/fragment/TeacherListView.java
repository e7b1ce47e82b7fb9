package com.calsazo.education.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.adapter.TeacherAdapter;
import com.calsazo.education.event.FollowChangedEvent;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.TeacherListModel;

public interface TeacherListView
{
  /**
   * Returns the DataPager for the list that was just bound.
   */
  public abstract DataPager bindListView(PullToRefreshListView listView);

  public abstract void setAdapters(TeacherAdapter adapter, FollowChangedEvent event);

  public abstract void setLoading(boolean loading);

  /**
   * count is the message total to display.
   */
  public abstract void showMessageCount(int count);

  public abstract void showTeachers(TeacherListModel model);
}
