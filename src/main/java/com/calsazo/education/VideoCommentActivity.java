/*
 * Comment screen for one video, with a comment-list fragment, an input box and a send button.
 * Unsent text is a draft kept in the "InputView" SharedPreferences under a key tied to the
 * videoId. The draft is saved on back press and restored in onCreate. Send posts the text through
 * VideoCommentApi with the current replyId. onResult(Object) handles a created comment by raising
 * the stored comment count and clearing the box. The fragment calls onResult(String) as its reply
 * listener to replace the input text.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.VideoCommentApi;
import com.calsazo.education.data.VideoCommentDao;
import com.calsazo.education.data.VideoDao;
import com.calsazo.education.fragment.StringResultListener;
import com.calsazo.education.fragment.VideoCommentFragment;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.CreateVideoCommentModel;
import com.calsazo.util.ToastUtil;

public class VideoCommentActivity extends BaseFragmentActivity implements View.OnClickListener, ApiListener,
        StringResultListener{

    private final String prefsName = "InputView";
    private final String commentType = "videoComment";
    private String videoId = "";
    /**
     * Passed as the reply target on every post; starts empty, so a plain post carries "".
     */
    String replyId = "";
    private VideoCommentFragment commentFragment;

    Button sendButton;
    EditText commentInput;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Created with the activity and removed and dropped in onDestroy.
     */
    private TextWatcher inputWatcher = new CommentInputWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_comment);
        videoId = getIntent().getStringExtra("videoId");
        commentFragment = VideoCommentFragment.newInstance(videoId);
        // commitAllowingStateLoss adds the fragment without throwing if the activity state was
        // already saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_video_comment, commentFragment).commitAllowingStateLoss();
        // This activity is the fragment's StringResultListener, so fragment replies arrive in
        // onResult(String).
        commentFragment.setReplyListener(this);
        commentInput = (EditText) findViewById(R.id.et_comment_video);
        commentInput.addTextChangedListener(inputWatcher);
        sendButton = (Button) findViewById(R.id.btn_comment_video);
        sendButton.setOnClickListener(this);
        commentInput.requestFocus();

        preferences = getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        String prefText = "";
        // The draft is looked up under the same key that onBackPressed writes, so each video
        // restores only its own text.
        if (preferences != null) {
            String key = buildPrefKey();
            prefText = preferences.getString(key, "");
        }

        restoreText(prefText);
    }

    private void restoreText(String prefText) {
        commentInput.setText(prefText);
        // The cursor is moved only for a non-empty draft, and it goes to the end, e.g. "hello"
        // gives selection 5.
        if (prefText.length() > 0) {
            commentInput.setSelection(prefText.length());
        }
    }

    @Override
    public void onClick(View v) {
        if(v == sendButton) {
            // A tap that AppUtils.isFastClick reports as a repeat is dropped, so one press
            // posts one comment.
            if(AppUtils.isFastClick())
                return;
            // The trimmed text decides emptiness, so whitespace-only input shows the toast, but
            // the untrimmed text is what gets posted.
            if(!TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                VideoCommentApi api = new VideoCommentApi(this);
                api.setListener(this);
                api.postComment(videoId, commentInput.getText().toString(), replyId);
            }else {
                ToastUtil.show(this, "请输入评论内容再评论~~");
            }
        }
    }

    @Override
    public String title() {
        return "评论";
    }

    @Override
    public void onLeftClicked() {
        //INPUT 软键盘 hide
        ToastUtil.hideKeyboard(getApplicationContext(), commentInput);
        // Routing through onBackPressed means the toolbar back button also saves the draft.
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        commentInput.removeTextChangedListener(inputWatcher);
        commentInput.setText(null);
        inputWatcher = null;
        // All VideoCommentDao data is cleared when this screen is destroyed, not just this video's
        // comments.
        VideoCommentDao.deleteAll(getApplicationContext());
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (commentInput != null) {
            commentInput.clearFocus();
        }
        if (preferences != null) {
            // A draft is written only on back press, so leaving the screen another way keeps the
            // previously saved text.
            preferencesEditor = preferences.edit();
            String key = buildPrefKey();
            String prefText = commentInput.getText().toString();
            // commit writes synchronously before the activity finishes; an empty box stores "" and
            // so clears the draft.
            preferencesEditor.putString(key, prefText).commit();
        }
        super.onBackPressed();
    }

    /**
     * Example: videoId "42" gives "InputView_videoComment_42"; a missing extra gives a key ending
     * in "_null".
     */
    private String buildPrefKey() {
        return prefsName + "_" + commentType + "_" + videoId;
    }

    /**
     * 添加评论回调
     */
    @Override
    public final void onResult(Object result) {
        // Only a CreateVideoCommentModel result counts as a successful post; other result types
        // are ignored.
        if(result instanceof CreateVideoCommentModel) {
            //评论数目+1
            VideoDao.incrementCommentCount(getApplicationContext(), videoId);
            //清空输入框
            commentInput.setText("");
            //Toast提示
            ToastUtil.show(this, "评论成功");
            //取消输入框焦点
            if (commentInput != null) {
                commentInput.clearFocus();
            }
        }
    }

    @Override
    public final void onError(Object error) {

    }

    @Override
    public final void onResult(String prefText) {
        // Text from the fragment replaces the input and puts the cursor at its end, through the
        // same path as a restored draft.
        restoreText(prefText);
    }
}
