/*
 * Hosts the detail view of one answer, opened with the reply, author and scoring data taken from
 * the launching intent. Those values are stored in public fields before the base class
 * initialises, and they stay readable on the activity. The answer fragment is placed into the
 * layout and receives the activity results passed on to it. Both the back key and the left button
 * release the fragment's controller and then finish the activity.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.fragment.AnswerDetailFragment;
import com.calsazo.education.helper.AnswerSubmitter;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.ReplyItemNew;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class AnswerDetailActivity extends BaseFragmentActivity
  implements ApiListener
{
  public String authorId;
  public ReplyItemNew replyItem;
  public AnswerDetailFragment detailFragment;
  public String replyId;
  public String topicAuthorId;
  public String isAccept;
  public String postScore;
  public String currentId;
  public boolean flagged;
  public String pushType;

  public AnswerDetailActivity()
  {
    flagged = false;
    pushType = "0";
  }

  public void onCreate(Bundle savedInstanceState)
  {
    // The extras are read before super.onCreate, so the fields are already set if the base class
    // or fragment reads them during creation.
    Intent intent = getIntent();
    replyId = intent.getStringExtra("_id");
    authorId = intent.getStringExtra("author_id");
    topicAuthorId = intent.getStringExtra("topic_author_id");
    // currentId starts out equal to the reply id and is the id used when the right button submits.
    currentId = replyId;
    isAccept = intent.getStringExtra("is_accept");
    postScore = intent.getStringExtra("post_score");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.answer_detail);
    detailFragment = new AnswerDetailFragment();
    // commitAllowingStateLoss lets the transaction go through even if the state has already been
    // saved.
    getSupportFragmentManager().beginTransaction().replace(R.id.answer_detail, detailFragment).commitAllowingStateLoss();
    replyItem = new ReplyItemNew();
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are passed on by hand so the hosted fragment sees them.
    detailFragment.onActivityResult(requestCode, resultCode, data);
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
    return R.string.answer_detail;
  }

  public void onRightClicked()
  {
    // Debounced, so repeated taps do not submit twice; the submitter is called with "1" and the
    // current id.
    if (!AppUtils.isFastClick())
      new AnswerSubmitter(this, "1", currentId).submit();
  }

  public int rightBtnRes()
  {
    return 0;
  }

  public void onResume()
  {
    super.onResume();
    Intent intent = getIntent();
    // Logs a push-entry event once per intent, because the "type" extra is removed after logging
    // and later resumes skip it.
    if ((intent != null) && (intent.hasExtra("type")))
    {
      MobclickAgent.onEvent(this, "PushEnter_PreAnswer");
      TCAgent.onEvent(this, "PushEnter_PreAnswer");
      intent.removeExtra("type");
    }
  }

  public void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  public void onLeftClicked()
  {
    closeDetail();
  }

  public void onBackPressed()
  {
    closeDetail();
  }

  private void closeDetail() {
    // The controller is released before finishing on both exit paths, so whatever it holds is
    // freed even when the user leaves with the back key.
    detailFragment.controller.release();
    finish();
  }
}
