/*
 * Lets the user edit the text of their comment on one exercise and submit it. onCreate fills the
 * editor with the comment passed in the intent, shows a label for the rating type and keeps a live
 * character counter. The confirm button sends the text through ExerciseCommentService, with this
 * activity as the listener. On success it toasts the server message, posts an
 * ExerciseEvaluatedEvent on the default EventBus carrying the id, type and submitted text, and
 * then closes. On failure it stays open so the user can try again.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.ExerciseCommentService;
import com.calsazo.education.event.ExerciseEvaluatedEvent;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 题目评论编辑页
 */
public class ExerciseEvaluateModifyActivity extends BaseFragmentActivity implements OnClickListener, ApiListener {

  private Button confirmButton;
  EditText contentEdit;

  private ImageView iconView;		// 中/差评 icon
  private TextView labelView;		// 已中/差评!
  TextView sizeView;				// 150/200
  /** 原始评论 */
  private String comment = "";

  /** 题目id */
  private String exercisesId = "";
  /** 评论类型(good, common, bad) */
  private int type;
  /** 是否正在提交 */
  private boolean submitting = false;

  @Override
  public int titleRes() {
    return R.string.evaluate_modify_title;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.exercise_evaluate_modify);

    // 从intent中获取信息
    Intent intent = getIntent();
    if (intent != null) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        // exercisesId号
        if (bundle.containsKey("exercises_id")) {
          exercisesId = intent.getStringExtra("exercises_id");
        }
        // 评论类型(good, common, bad)
        if (bundle.containsKey("type")) {
          // Only the values 1, 2 and 3 get a label below; any other value leaves the label as the
          // layout defines it.
          type = intent.getIntExtra("type", 0);
        }
        if (bundle.containsKey("comment")) {
          comment = intent.getStringExtra("comment");
        }
      }
    }


    contentEdit = (EditText) findViewById(R.id.evaluate_content);
    contentEdit.setText(comment);

    iconView = (ImageView)findViewById(R.id.iv_evaluate_icon);
    labelView = (TextView)findViewById(R.id.evaluate_label);
    sizeView = (TextView)findViewById(R.id.tv_evaluate_content_size);

    // 根据评论类型加以区分
    switch (type) {
    case 1:
      labelView.setText("已好评！");
      break;
    case 2:
      labelView.setText("已中评！");
      break;
    case 3:
      labelView.setText("已差评！");
      break;
    }

    contentEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {}
      @Override
      public void afterTextChanged(Editable s) {
        // Shows the current length in colour over a fixed 200. For example, a 12-character text
        // reads 12/200.
        sizeView.setText(Html.fromHtml("<font color='#3689d5'>"+contentEdit.getText().toString().length()+"</font>/200"));
      }
    });
    // Set once directly because setText above ran before the watcher was added, so the watcher
    // never saw the initial comment.
    sizeView.setText(Html.fromHtml("<font color='#3689d5'>"+contentEdit.getText().toString().length()+"</font>/200"));
    confirmButton = (Button) findViewById(R.id.evaluate_confirm);
    confirmButton.setOnClickListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /*************************************************************************
   * 交互事件回调
   */
  @Override
  public void onClick(View v) {
    // submitting blocks further taps until onResult or onError clears it, so only one request is
    // in flight at a time.
    if (v == confirmButton && !submitting) {
      submitting = true;
      ExerciseCommentService service = new ExerciseCommentService(this);
      service.setListener(this);
      // The text is stored in comment so that the success event carries exactly what was sent,
      // even if the field changes meanwhile.
      comment = contentEdit.getText().toString();
      service.modifyComment(exercisesId, comment);
    }
  }

  @Override
  public final void onResult(Object result) {
    submitting = false;
    // The result is cast to a String message; a null or empty message shows no toast.
    String msg = (String)result;
    if (!TextUtils.isEmpty(msg)) {
      if (this != null) {
        ToastUtil.show(this, msg);
      }
    }

    // 修改评论成功, 发送事件通知
    ExerciseEvaluatedEvent event = new ExerciseEvaluatedEvent();
    // The event is posted whether or not a message was shown.
    event.exercisesId = exercisesId;
    event.type = type;
    event.comment = comment;
    EventBus.getDefault().post(event);

    finish();
  }

  @Override
  public final void onError(Object error) {
    submitting = false;
    // An error that is not a String resets the flag without showing a toast.
    if (error instanceof String) {
      ToastUtil.show(this, (String)error);
    }
  }
}
