/*
 * Shows the user's question history as a pull-to-refresh list. Rows come from a local content
 * provider through a loader, and network fetches are started only by pulling the list. When the
 * loader delivers a cursor, the fragment builds a new adapter and hands it to a content observer
 * that watches the question URI. It then updates the empty or error view and reports the row count
 * through an optional callback. A second state, held in isLoading, puts the adapter into edit mode
 * for choosing rows to delete, and it narrows pulling to the bottom end only.
 */
package com.calsazo.education;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.QuestionApi2;
import com.calsazo.education.data.DataChangeListener;
import com.calsazo.education.data.DataChangeObserver;
import com.calsazo.education.data.FavoriteAdapter;
import com.calsazo.education.data.ProblemLoader;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.Problem;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class AllHistoryFragment extends FrameFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener
{
  /**
   * Mode codes that the pull listener passes to onPull: 1 reloads from the top and 2 appends older
   * items.
   */
  static int pullRefresh = 1;
  static int pullLoadMore = 2;

  private QuestionApi2 historyFetcher;
  PullToRefreshListView listView;
  private RelativeLayout emptyLayout;
  private ImageView takeImageView;
  private ProblemLoader loader;
  private View emptyView;
  private DataPager<PullToRefreshListView> listHelper;
  private ImageView emptyTakeImageView;
  /**
   * True while the list is in edit mode, not while a request is running; updateEmptyState and
   * updateCount do nothing while it is set.
   */
  Boolean isLoading;
  ApiListener countCallback;
  private ImageView cameraButton;
  FavoriteAdapter adapter;
  int[] itemIds;
  private int pageSize;
  public final int firstRequestCode;
  public final int secondRequestCode;
  private DataChangeObserver contentObserver;
  private DataChangeListener changeListener;

  public AllHistoryFragment()
  {
    // View ids that the adapter fills, in the same order as the columns in
    // ProblemLoader.PROJECTION.
    itemIds = new int[] { R.id.name, R.id.subject_text, R.id.body, R.id.photo };
    firstRequestCode = 1023;
    secondRequestCode = 1024;
    pageSize = 9;
    isLoading = Boolean.valueOf(false);
  }

  // Called by the pull listener: reloads from the start, or loads the items after the last one shown
  static void onPull(AllHistoryFragment fragment, int mode)
  {
    String lastId = null;
    if (mode == pullRefresh)
    {
      fragment.fetchHistory(true, null);
    }
    else if (mode == pullLoadMore)
    {
      // Paging is keyed on the id of the last row shown; with 9 rows, getItem(8) supplies lastId,
      // and with an empty list lastId stays null.
      int count = fragment.adapter.getCount();
      if (count > 0)
      {
        count--;
        Cursor item = (Cursor)fragment.adapter.getItem(count);
        lastId = item.getString(item.getColumnIndex("id"));
      }
      fragment.fetchHistory(false, lastId);
    }
  }

  /**
   * Each load finish builds a new adapter over the cursor and rebinds the observer and its
   * listener to it, so old adapters are not reused.
   */
  public void onLoadFinished(Loader loader, Object data)
  {
    Cursor cursor = (Cursor)data;
    adapter = new FavoriteAdapter(getActivity(), cursor, ProblemLoader.PROJECTION, itemIds);
    listView.setAdapter(adapter);
    contentObserver.setAdapter(adapter);
    Logger.e("题目数量", String.valueOf(cursor.getCount()));
    changeListener = new AllHistoryDataListener(this);
    contentObserver.setListener(changeListener);
    updateEmptyState();
    updateCount();
  }

  public final void setCountCallback(ApiListener listener)
  {
    countCallback = listener;
  }

  private int getAdapterCount()
  {
    // Returns -1 before the first load finishes, so callers can tell "no adapter yet" apart from
    // "zero rows".
    return adapter != null ? adapter.getCount() : -1;
  }

  /**
   * Requires a loaded adapter, because adapter is dereferenced with no null check; in edit mode
   * only pull-from-end stays enabled.
   */
  public final void setLoading(Boolean loading)
  {
    if (loading.booleanValue())
    {
      if (listView != null)
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }
    else if (listView != null)
      listView.setMode(PullToRefreshBase.Mode.BOTH);

    isLoading = loading;
    adapter.setEditMode(loading);
    adapter.notifyDataSetChanged();
  }

  /** Switches the list between browsing and choosing rows to delete. */
  public final void toggle()
  {
    setLoading(!isLoading.booleanValue());
  }

  public final void setPullRefreshEnabled(boolean enabled)
  {
    if (listView != null)
      listView.setMode(enabled ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.DISABLED);
  }

  public Loader<Cursor> onCreateLoader(int id, Bundle args)
  {
    loader = new ProblemLoader(getActivity().getApplicationContext());
    return loader;
  }

  protected final void updateEmptyState()
  {
    // The screen is left unchanged while in edit mode, so the empty layout and camera button do
    // not flicker during deletions.
    if (!isLoading.booleanValue())
    {
      // With rows present, a missing network only shows a toast and the list stays visible; with
      // no rows, the pager's error state is shown offline and the empty layout is shown online.
      if ((getAdapterCount() != 0) && (getAdapterCount() != -1))
      {
        if (!NetworkUtil.isNetworkAvailable(getActivity()))
          ToastUtil.show(this.getActivity(), "没有网络了，检查一下吧！");
        emptyLayout.setVisibility(View.GONE);
        cameraButton.setVisibility(View.VISIBLE);
      }
      else if (!NetworkUtil.isNetworkAvailable(getActivity()))
      {
        listHelper.setState(DataPager.STATE_ERROR);
      }
      else
      {
        emptyLayout.setVisibility(View.VISIBLE);
        cameraButton.setVisibility(View.GONE);
      }
    }
  }

  public void onLoaderReset(Loader loader)
  {
    // Detaches the cursor from the adapter when the loader is reset, so the adapter no longer
    // reads a cursor that has been closed.
    adapter.swapCursor(null);
  }

  @Override
  protected final View createContentView(LayoutInflater inflater, Bundle bundle)
  {
    View view = inflater.inflate(R.layout.history, null);
    emptyLayout = ((RelativeLayout)view.findViewById(R.id.empty));
    listView = ((PullToRefreshListView)view.findViewById(R.id.pull_refresh_list));
    listView.getRefreshableView().setVerticalScrollBarEnabled(true);
    // emptyView is inflated on its own and is not attached to the list here; only its take_image
    // button gets a click listener.
    emptyView = getLayoutInflater(bundle).inflate(R.layout.main_list_empty, null);
    takeImageView = ((ImageView)emptyView.findViewById(R.id.take_image));
    emptyTakeImageView = ((ImageView)view.findViewById(R.id.empty_take_iv));
    cameraButton = ((ImageView)view.findViewById(R.id.camera_ib));
    cameraButton.setOnClickListener(this);
    emptyTakeImageView.setOnClickListener(this);
    takeImageView.setOnClickListener(this);
    listView.setMode(PullToRefreshBase.Mode.BOTH);
    listView.setOnRefreshListener(new AllHistoryPullListener(this));
    // DataPager wraps the list to show loading, error and empty states for the history type.
    listHelper = new DataPager<PullToRefreshListView>(listView, getActivity(), DataPager.TYPE_HISTORY);
    return view;
  }

  @Override
  protected final void initData()
  {
    contentObserver = new DataChangeObserver(getActivity());
    // Registers with notifyForDescendants set to true, so changes under any child URI of
    // Problem.Columns.URI reach the observer; onDestroy unregisters it.
    getActivity().getApplicationContext().getContentResolver().registerContentObserver(Problem.Columns.URI, true, contentObserver);
    // Loader id 3 with no arguments; onCreateLoader creates the ProblemLoader, and its results
    // arrive in onLoadFinished.
    getLoaderManager().initLoader(3, null, this);
  }

  private void fetchHistory(boolean isRefresh, String id)
  {
    // Skips the request once the fragment is detached; a new API object and callback are made per
    // request, and the last one is kept in historyFetcher.
    if (getActivity() != null)
    {
      historyFetcher = new QuestionApi2(getActivity());
      historyFetcher.setListener(new FetchCallback(this));
      historyFetcher.getQuestionList(isRefresh, id);
    }
  }

  protected final void updateCount()
  {
    // Reports the row count only outside edit mode, and only if a callback was set; adapter must
    // already exist here.
    if ((!isLoading.booleanValue()))
    {
      Integer count = Integer.valueOf(adapter.getCount());
      if (countCallback != null)
        countCallback.onResult(count);
    }
  }

  @Override
  public final void reload()
  {
  }

  @Override
  public void onPause()
  {
    super.onPause();
    MobclickAgent.onPageEnd(AllHistoryFragment.class.getName());
  }

  @Override
  public void onDestroy()
  {
    if (getActivity() != null)
      getActivity().getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
    super.onDestroy();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    MobclickAgent.onPageStart(AllHistoryFragment.class.getName());
  }

  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.cover_take_image:
    case R.id.camera_ib:
    case R.id.empty_take_iv:
      // Clicks within the long fast-click window are ignored, and the camera opens only while the
      // home activity instance exists.
      if (!AppUtils.isFastClickLong()) {
        if (HomeActivity.getInstance() != null) {
          MobclickAgent.onEvent(HomeActivity.getInstance(), "Sub_Cam_Open");
          TCAgent.onEvent(HomeActivity.getInstance(), "Sub_Cam_Open");
          AppUtils.openCamera(HomeActivity.getInstance());
        }
      }
      break;
    default:
      break;
    }
  }

  public final void setCameraVisible(Boolean visible) {
    if (visible.booleanValue()) {
      cameraButton.setVisibility(View.VISIBLE);
    } else {
      cameraButton.setVisibility(View.GONE);
    }

  }
}
