/*
 * Keeps the comment screen's send button in step with the input text. After every edit it enables
 * and styles the button when the trimmed text is non-empty and disables it otherwise, and it
 * resets the reply target when the field goes blank.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cc.senior.oe.st.edy.R;

final class CommentInputWatcher implements TextWatcher {
    final VideoCommentActivity activity;

    CommentInputWatcher(VideoCommentActivity videoCommentActivity) {
        this.activity = videoCommentActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Blank or whitespace-only text clears replyId and restores the default hint.
        if (editable != null && TextUtils.isEmpty(editable.toString().trim())) {
            this.activity.replyId = "";
            this.activity.commentInput.setHint("我来说一下...");
        }
        // Reads the field itself rather than the editable passed in, so this test holds even when
        // editable is null, and spaces alone count as empty.
        if (this.activity.commentInput.getText().toString().trim().length() > 0) {
            this.activity.sendButton.setClickable(true);
            this.activity.sendButton.setTextColor(this.activity.getResources().getColorStateList(R.color.text_color_press));
            this.activity.sendButton.setBackgroundResource(R.drawable.textview_style);
            return;
        }
        // Empty or whitespace-only text leaves the button unclickable with the unpressed look.
        this.activity.sendButton.setClickable(false);
        this.activity.sendButton.setBackgroundResource(R.drawable.textview_unpress);
        this.activity.sendButton.setTextColor(this.activity.getResources().getColorStateList(R.color.text_color_unpress));
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
