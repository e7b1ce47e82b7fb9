/*
 * Builds a confirm-layout dialog from an update response: onCreate writes the version line and the
 * log as HTML into the message and labels the two buttons. Either tap dismisses the dialog and
 * passes 1 or 0 to the callback.
 */
package com.calsazo.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.umeng.update.UpdateResponse;

/**
 * 更新提示对话框
 * Shows the new version and its log. The right button reports 1 (install), the left one 0.
 */
public final class UpdateDialog extends Dialog implements View.OnClickListener {

    private final UpdateResponse response;
    private final DialogCallback callback;
    private Button installButton;

    public UpdateDialog(Context context, UpdateResponse response, DialogCallback callback) {
        super(context, R.style.class_dialog);
        this.response = response;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog);
        TextView messageView = (TextView) findViewById(R.id.confirm_message);
        Button laterButton = (Button) findViewById(R.id.confirm_left);
        installButton = (Button) findViewById(R.id.confirm_right);
        // A null version leaves only the label on the line, so the text never shows the word null.
        String text = "<p>发现新版本 " + (response.version == null ? "" : response.version) + "</p>";
        if (!TextUtils.isEmpty(response.updateLog)) {
            // Html.fromHtml ignores plain newlines, so each one becomes a break to keep the log's
            // lines apart.
            text += response.updateLog.replace("\n", "<br/>");
        }
        messageView.setText(Html.fromHtml(text));
        laterButton.setText("以后再说");
        installButton.setText("立即安装");
        laterButton.setOnClickListener(this);
        installButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback runs means the dialog is already closing, whatever the
        // callback does next.
        dismiss();
        callback.onButtonClick(v == installButton ? 1 : 0);
    }
}
