/*
 * Collects user feedback from two fields: the feedback text is required and the second field is
 * optional. Tapping send passes both to AuthApi.submitQuestion. The screen closes once the request
 * succeeds; a toast is shown instead when the request fails or the feedback text is blank.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.AuthApi;
import com.calsazo.util.ToastUtil;

/**
 * 意见反馈activity
 */
public class FeedbackActivity extends BaseFragmentActivity implements OnClickListener {
  @Override
  public int titleRes() {
    return R.string.feedback;
  }
  private EditText msgEdit;
  EditText contentEdit;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    this.setContentView(R.layout.feedback);
    super.onCreate(savedInstanceState);

    // 发送按钮
    View view = this.findViewById(R.id.send_btn);
    view.setOnClickListener(this);

    contentEdit = (EditText) this.findViewById(R.id.content_et);
    msgEdit = (EditText) this.findViewById(R.id.msg_con);
  }

  /*************************************************************************
   * 交互事件监听
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.send_btn:
      Editable content = contentEdit.getText();
      Editable msg = msgEdit.getText();
      String contentText = "";
      String msgText ="";
      // A null Editable is treated as empty text.
      if (content != null) {
        contentText = content.toString();
      }
      if (msg != null) {
        msgText = msg.toString();
      }
      // Text made only of whitespace counts as empty. The second field may be blank and is sent as
      // typed.
      if (contentText.trim().length() != 0) {
        AuthApi authApi = new AuthApi(this);
        authApi.setListener(new ApiListener() {
          @Override
          public void onResult(Object result) {
            // Closes only on success. On error the typed text stays and a message is shown.
            finish();
          }
          @Override
          public void onError(Object error) {
            ToastUtil.show(FeedbackActivity.this, "提交失败，请稍后重试");
          }
        });
        authApi.submitQuestion(contentText, msgText);
      } else {
        ToastUtil.show(this, "您还没有输入反馈哦，请写上您宝贵的意见吧");
      }
      break;
    }
  }
}
