/*
 * Builds a dialog for one SupportDetailV2 whose text and buttons are made in onCreate, and sends
 * every button tap to the listener, which must be set before the user can tap. onSupported may
 * come before or after onCreate; showSupported runs at both points, so the success state appears
 * either way.
 */
package com.calsazo.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.model.SupportDetailV2;

/**
 * 支持好友对话框
 * Offers to support the user of the detail, or to open the rank list. The listener does the
 * request; onSupported then shows that it worked.
 */
public final class SupportDialog extends Dialog implements View.OnClickListener {

    private final SupportDetailV2 detail;
    private SupportDialogListener listener;
    private TextView messageView;
    private Button supportButton;
    private Button rankButton;
    private boolean supported = false;

    public SupportDialog(Context context, SupportDetailV2 detail) {
        super(context, R.style.class_dialog);
        this.detail = detail;
    }

    public void setListener(SupportDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_dialog);
        messageView = (TextView) findViewById(R.id.support_message);
        supportButton = (Button) findViewById(R.id.support_button);
        rankButton = (Button) findViewById(R.id.support_rank);
        messageView.setText("为" + (TextUtils.isEmpty(detail.nickname) ? "TA" : detail.nickname) + "加油吧！");
        supportButton.setOnClickListener(this);
        rankButton.setOnClickListener(this);
        // Applies a success that onSupported reported before the views existed.
        showSupported();
    }

    /**
     * The support request succeeded.
     */
    public void onSupported() {
        supported = true;
        showSupported();
    }

    private void showSupported() {
        // Before onCreate the views are null, so the change waits until onCreate calls this again;
        // messageView is set in the same step as supportButton.
        if (supported && supportButton != null) {
            messageView.setText("支持成功！");
            supportButton.setText("已支持");
            supportButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the rank button closes the dialog; the support button keeps it open so onSupported
        // can show the result. An empty userId becomes a tip instead of a request.
        if (v == rankButton) {
            dismiss();
            listener.openRankList();
        } else if (TextUtils.isEmpty(detail.userId)) {
            listener.onEmptyTip("找不到这位同学");
        } else {
            listener.loadTopic(detail.userId);
        }
    }
}
