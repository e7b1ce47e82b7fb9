/*
 * Shows the comments on one exercise as a paged list split into five tabs: all, good, common, bad
 * and mine. onResume and every tab change go through reload, which clears the rows, moves the tab
 * underline and asks ExerciseCommentService for page 1 of the current tab. Pull-down also reloads
 * page 1, and pull-up asks for whatever page is current. An answer reaches onResult or onError
 * only if no reload has happened since its request was sent, which the requestGeneration counter
 * checks. The page field is shared: onResult advances it after each non-empty page and reads it to
 * choose between replacing and appending rows.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.net.NetworkUtil;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.ExerciseEvaluateAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.ExerciseCommentService;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.ExerciseEvaluateModel;

/**
 * 题目详情页, 评论列表
 */
public class ExerciseEvaluateDetailActivity extends BaseFragmentActivity implements OnClickListener, ApiListener {
  /**
   * Switches the list between the normal, empty and error states. It is built in onCreate, so
   * reload and both callbacks rely on onCreate having run first.
   */
  private DataPager<PullToRefreshListView> listController;
  private RelativeLayout myEvaluationLayout;
  private String exercisesId;
  /**
   * False unless the intent carries true under buy_status; when it is false, the my-evaluation
   * block is hidden.
   */
  private boolean buyStatus;
  ExerciseEvaluateAdapter adapter = null;
  /** 标签指明当前所处的tab, 0: all, 1: good, 2: common, 3: bad, 4: mine */
  private int tabIndex;
  /** 一组(五个)用于指示当前tab的(标签下方)底线 */
  private View[] bottomIndicators = new View[5];
  /** 一组(五个)tab按钮 */
  private View[] tabButtons = new View[5];
  PullToRefreshListView listView;

  @Override
  public int titleRes() {
    return R.string.evaluate_detail_title;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.exercise_evaluate);

    // 从intent中获取信息
    Intent intent = getIntent();
    // If the extras are missing, exercisesId stays null and buyStatus stays false.
    if (intent != null) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        if (bundle.containsKey("exercises_id")) {
          exercisesId = bundle.getString("exercises_id");
        }
        if (bundle.containsKey("buy_status")) {
          buyStatus = bundle.getBoolean("buy_status");
        }
      }
    }


    listView = (PullToRefreshListView) findViewById(R.id.evaluate_ptr_listview);
    listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes onResult clear the old rows before it adds the fresh ones.
        page = 1;
        loadPage(page);
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up loads the next page, which onResult appends to the rows.
        loadPage(page);
      }
    });
    // Pull-down reloads page 1 and pull-up loads the next page.
    listView.setMode(Mode.BOTH);
    listController = new DataPager<>(listView, this, DataPager.TYPE_LIST);
    listController.setState(DataPager.STATE_NORMAL);
    // no network
    if (!NetworkUtil.isNetworkAvailable(this)) {
      listController.setState(DataPager.STATE_ERROR);
    }

    // Each button's array position must equal its tabIndex, because onClick finds the tapped tab
    // by position and reload uses the same index for the underline.
    tabButtons[0] = (TextView) findViewById(R.id.btn_evaluate_all);
    tabButtons[1] = (TextView) findViewById(R.id.btn_evaluate_good);
    tabButtons[2] = (TextView) findViewById(R.id.btn_evaluate_common);
    tabButtons[3] = (TextView) findViewById(R.id.btn_evaluate_bad);
    tabButtons[4] = (TextView) findViewById(R.id.btn_evaluate_mine);
    tabButtons[0].setOnClickListener(this);
    tabButtons[1].setOnClickListener(this);
    tabButtons[2].setOnClickListener(this);
    tabButtons[3].setOnClickListener(this);
    tabButtons[4].setOnClickListener(this);

    bottomIndicators[0] = this.findViewById(R.id.evaluate_all_bottom);
    bottomIndicators[1] = this.findViewById(R.id.evaluate_good_bottom);
    bottomIndicators[2] = this.findViewById(R.id.evaluate_common_bottom);
    bottomIndicators[3] = this.findViewById(R.id.evaluate_bad_bottom);
    bottomIndicators[4] = this.findViewById(R.id.evaluate_mine_bottom);

    myEvaluationLayout = (RelativeLayout) findViewById(R.id.layout_my_evaluation);
    if(!buyStatus){
      myEvaluationLayout.setVisibility(View.GONE);
    }

    // Nothing is loaded here; the first request comes from reload in onResume.
    tabIndex = 0;
  }

  /**
   * Passes the id and the purchase flag as extras and slides the new screen in from the right.
   * buy_status is unboxed when it is stored, so it must not be null.
   */
  public static void start(Activity act, String exercises_id, Boolean buy_status){
    Intent intent = new Intent(act, ExerciseEvaluateDetailActivity.class);
    intent.putExtra("exercises_id", exercises_id);
    intent.putExtra("buy_status", buy_status);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
  }

  /*************************************************************************
   * 网络请求方法及callback
   */
  /** 当前页码 */
  int page = 1;
  /** 判断当前是否有网络请求 */
  boolean loading = false;
  /** 每次切换标签/重新加载时递增, 用于忽略之前的请求结果 */
  private int requestGeneration = 0;

  /** 加载某页, 填充显示 */
  protected final void loadPage(final int _page) {
    ExerciseCommentService exerciseService = new ExerciseCommentService(this);
    // Captures the generation at send time. Example: page 2 is requested at generation 3, then the
    // user switches tab and the generation becomes 4, so the late page-2 answer is dropped instead
    // of being mixed into the new tab.
    final int generation = requestGeneration;
    exerciseService.setListener(new ApiListener() {
      @Override
      public void onResult(Object result) {
        if (generation == requestGeneration) {
          ExerciseEvaluateDetailActivity.this.onResult(result);
        }
      }

      @Override
      public void onError(Object error) {
        if (generation == requestGeneration) {
          ExerciseEvaluateDetailActivity.this.onError(error);
        }
      }
    });
    // tabIndex is read when the request is sent, so each request filters by the tab that is open
    // at that moment.
    exerciseService.loadComments(exercisesId, tabIndex, _page);
  }

  /** 标签切换时, 刷新列表(切换标签时不使用上拉, 下拉刷新) */
  private void reload() {
    // Bumped first so that any answer still in flight for the previous tab or page is ignored.
    requestGeneration++;
    if (adapter != null) {
      adapter.getData().clear();
      adapter.notifyDataSetChanged();
    }
    listController.setState(DataPager.STATE_NORMAL);

    // 底部游标, 切换到当前显示的标签下方
    for(int i=0; i<5; i++){
      if(i==tabIndex){
        bottomIndicators[i].setVisibility(View.VISIBLE);
      }else{
        bottomIndicators[i].setVisibility(View.INVISIBLE);
      }
    }

    // no network
    if (!NetworkUtil.isNetworkAvailable(this)) {
      listController.setState(DataPager.STATE_ERROR);
    } else {
      // Page is reset only when the network is up; offline, the list stays empty in the error
      // state.
      page = 1;
      loadPage(page);
    }
  }

  /*************************************************************************
   * 交互事件回调
   */
  /**
   * tab1, 2, 3, 4, 5切换
   */
  @Override
  public void onClick(View v) {
    for (int i = 0; i < tabButtons.length; i++) {
      // Tapping the tab that is already selected does nothing, so it neither clears nor reloads
      // the list.
      if (tabButtons[i] == v && tabIndex != i) {
        // 显示切换页面, 底线切换
        tabIndex = i;

        reload();
        break;
      }
    }
  }

  @Override
  public final void onResult(Object result) {
    loading = false;
    // A result of any other type is ignored and leaves the list and the refresh indicator as they
    // were.
    if (result instanceof ExerciseEvaluateModel) {
      listView.onRefreshComplete();
      ExerciseEvaluateModel model = (ExerciseEvaluateModel) result;
      if (model.result != null && model.result.data != null
        && model.result.data.size() != 0) {
        // The adapter is made on the first non-empty page and kept afterwards; a later page
        // replaces its rows when page is 1 and is appended otherwise.
        if (adapter == null) {
          adapter = new ExerciseEvaluateAdapter(this, exercisesId);
          adapter.setData(model.result.data);
          listView.setAdapter(adapter);
        } else {
          if (page == 1) {
            adapter.getData().clear();
          }
          adapter.getData().addAll(model.result.data );
        }
        adapter.notifyDataSetChanged();
        // Advances only after a non-empty page. Example: page 1 arrives with rows, so page becomes
        // 2 and a pull-up fetches page 2; if that page is empty, page stays 2 and the next pull-up
        // asks for page 2 again.
        page += 1;
      } else {
        // An empty page that arrives after rows already exist keeps the normal state; the empty
        // state shows only when there are no rows at all.
        if (adapter != null && adapter.getCount() > 0) {
          listController.setState(DataPager.STATE_NORMAL);
        } else {
          listController.setState(DataPager.STATE_EMPTY);
        }
      }
    }
  }

  @Override
  public final void onError(Object error) {
    loading = false;
    listView.onRefreshComplete();
    // A failure on any page shows the error state, and the rows already in the adapter are not
    // cleared.
    listController.setState(DataPager.STATE_ERROR);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads page 1 of the current tab every time the screen comes to the foreground, including
    // the first time after onCreate.
    this.reload();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
