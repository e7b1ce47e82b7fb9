/*
 * Hosts the list screen for answering to earn points, with an overflow menu, a grade and subject
 * filter button, and counts of unread messages. On creation the user and device info are made
 * ready, the list fragment is placed with list type 1, and two network requests fetch unread
 * counts for types 2 and 1. Later resumes read the counts saved in preferences instead, and
 * refreshView posts a view update to the UI thread. Results from the filter screen (request code
 * 11) and from request code 88 reload the fragment's first page.
 */
package com.calsazo.education;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.MessageApi;
import com.calsazo.education.fragment.AnswerEarnScoreFragment;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.widget.ActionPopupWindow;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AnswerEarnScoresActivity extends BaseFragmentActivity
  implements ApiListener
{
  ActionPopupWindow popupMenu = null;
  private AnswerEarnScoreFragment scoreFragment;
  int answerCount = 0;

  int scoreCount = 0;
  int messageCount = 0;
  private SharedPreferences gradeSubjectPrefs;
  TextView rightInnerTipView;
  private static AnswerEarnScoresActivity instance;
  private boolean skipRefresh = false;

  /**
   * Lets the popup's dismiss handling clear the menu reference; it always returns null.
   */
  static ActionPopupWindow clearPopupMenu(AnswerEarnScoresActivity activity) {
    activity.popupMenu = null;
    return null;
  }

  public static AnswerEarnScoresActivity getInstance() {
    return instance;
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    instance = this;
    // Set so that the onResume right after onCreate does not reload the counts the network
    // requests have just started fetching.
    skipRefresh = true;
    EDUApplication app = EDUApplication.getInstance();
    if (EDUApplication.userInfo == null) {
      app.initUserInfo();
    }
    if (EDUApplication.deviceInfo == null) {
      app.initDeviceInfo();
    }
    setContentView(R.layout.answerearnscore);
    scoreFragment = new AnswerEarnScoreFragment();
    scoreFragment.listType = 1;
    getSupportFragmentManager().beginTransaction().replace(R.id.answer_earn_score, scoreFragment)
      .commitAllowingStateLoss();
    loadScores(false);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    instance = null;
  }

  /**
   * With true, it reads the answer and ask message counts saved in preferences and refreshes at
   * once; with false, it starts two network requests, and their callbacks handle the results.
   */
  public final void loadScores(boolean isByCount) {
    if (isByCount) {
      scoreCount = AppPrefs.getMyAnswerMsgCount(this);
      messageCount = AppPrefs.getMyAskMsgCount(this);
      refreshView();
    } else {
      loadList(2);
      loadList(1);
    }
  }

  final void refreshView() {
    // The runnable is posted to the UI thread so the views can be updated from network callbacks
    // as well.
    runOnUiThread(new RefreshRunnable(this));
  }

  private void loadList(int type) {
    MessageApi messageApi = new MessageApi(this);
    // Each request gets its own callback carrying its type, so the two replies can be told apart.
    messageApi.setListener(new LoadCallback(this, type));
    messageApi.getUnreadCount(type);
  }

  public void onResume() {
    super.onResume();

    EDUApplication app = EDUApplication.getInstance();
    if (EDUApplication.userInfo == null) {
      app.initUserInfo();
    }
    if (EDUApplication.deviceInfo == null) {
      app.initDeviceInfo();
    }
    // Every resume after the first refreshes from the saved counts, then clears the flag.
    if (!skipRefresh) {
      loadScores(true);
    }
    skipRefresh = false;
  }

  public void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  public final void onResult(Object result)
  {
  }

  @Override
  public final void onError(Object error)
  {
  }

  public int titleRes()
  {
    return R.string.answer_earn_score;
  }

  public int rightBtnRes()
  {
    return R.drawable.selector_actionbar_more;
  }

  public void onRightClicked()
  {
    ArrayList<String> menus = new ArrayList<String>();
    menus.add("我参与的抢答");
    menus.add("我求助的题目");
    menus.add("抢答的消息");
    menus.add("求助的消息");
    ArrayList<Integer> hiddenIndexList = new ArrayList<Integer>();
    // The hidden-index list is empty, so all four entries are shown, anchored to the right button;
    // the counts are refreshed after the menu opens.
    popupMenu = ActionPopupWindow.showAt(this, this.menuItemListener, menus, hiddenIndexList, 0, this.mRightBtn);
    refreshView();
  }

  /**
   * Field initializer, so the listener exists before onRightClicked first uses it.
   */
  AdapterView.OnItemClickListener menuItemListener = new MenuItemListener(this);

  public int rightInnerBtnRes()
  {
    // Read again on every call, so the filter icon follows the latest "filter" value; any value
    // other than "true", including a missing key, gives the normal icon.
    gradeSubjectPrefs = getSharedPreferences("grade_subject", MODE_PRIVATE);
    if ("true".equals(gradeSubjectPrefs != null ? gradeSubjectPrefs.getString("filter", "false") : "false"))
    {
      return R.drawable.filter_selected;
    }
    return R.drawable.selector_actionbar_filter;
  }

  public void onRightInnerClicked()
  {
    if (!AppUtils.isFastClick())
    {
      MobclickAgent.onEvent(this, "Pre_Filter_Start");
      TCAgent.onEvent(this, "Pre_Filter_Start");
      Intent intent = new Intent(this, GradeSubjectActivity.class);
      intent.putExtra("answer_earn_filter", true);
      startActivityForResult(intent, 11);
      overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 11) {
      if (RESULT_OK == resultCode) {
        // On RESULT_OK the returned extras are assumed to be present; the icon is switched to
        // selected only when "filter" is "true".
        if ("true".equals(data.getExtras().getString("filter")))
          mRightInnerBtn.setBackgroundResource(R.drawable.filter_selected);
        if (scoreFragment != null)
          scoreFragment.loadData(1, 0L);
      }
    }
    else if ((requestCode == 88) && 
      (scoreFragment != null))
      scoreFragment.loadData(1, 0L);
  }

  public void initCustom(View customView)
  {
    rightInnerTipView = ((TextView)customView.findViewById(R.id.right_btn_number_tip));
  }
}
