/*
 * Shows the list of hot activities. While alive, the screen keeps itself in a static field so
 * other code can reach it. On creation it clears the stored hot-activity flag, refreshes the push
 * notice, and sets up a pull-to-refresh list with refresh and load-more listeners and a DataPager.
 * Then loadBanners requests the operation messages, and the reply goes to OperMessageListener.
 */
package com.calsazo.education;

import android.content.Context;
import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.OperMessageApi;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.OpsUriModel;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.xmpp.PushService;

import java.util.ArrayList;

public class OpsActivity extends BaseFragmentActivity {

  /**
   * Non-null only between onCreate and onDestroy, so callers of getInstance must handle null.
   */
  private static OpsActivity instance;
  PullToRefreshListView pullList;
  OpsListAdapter listAdapter;
  Context context;
  ArrayList<OpsUriModel.Banners> banners = new ArrayList<OpsUriModel.Banners>();
  DataPager pager;
  /**
   * Paging values are static and shared across instances; each new screen resets currentPage to
   * pageStart, which is 1.
   */
  static int pageStart = 1;
  static int pageSize = 2;
  int currentPage;

  /**
   * 获取实例
   */
  public static OpsActivity getInstance() {
    return instance;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ops);
    context = this;

    instance = this;
    setTitleStr("热门活动");
    currentPage = pageStart;
    // Entering the screen marks hot activities as seen before the notice is refreshed.
    AppPrefs.setHasHotActivity(this, false);
    PushService.refreshNotice();

    // 初始化控件
    pullList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
    listAdapter = new OpsListAdapter(this, (byte) 0);
    pullList.setAdapter(listAdapter);
    // Pull gestures are turned off even though a refresh listener is attached; the last-item
    // listener still fires on scrolling to the end.
    pullList.setMode(PullToRefreshBase.Mode.DISABLED);
    pullList.setOnRefreshListener(new PullRefreshListener(this));
    pullList.setOnLastItemVisibleListener(new PullLoadMoreListener(this));

    // The pager wraps the list view and is switched to the ops page type before the first load.
    pager = new DataPager(pullList, this, DataPager.TYPE_LIST);
    pager.setPageType(DataPager.TYPE_OPS);

    loadBanners();
  }

  /**
   * 加载活动数据
   */
  public final void loadBanners() {
    // A new API object is made per load, and the reply is delivered asynchronously to the
    // listener, which gets this activity.
    OperMessageApi api = new OperMessageApi(context);
    api.setListener(new OperMessageListener(this));
    api.getOperMessageList();
  }

  @Override
  protected void onDestroy() {
    instance = null;
    super.onDestroy();
  }
}
