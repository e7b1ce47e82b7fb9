/*
 * Shows an HTML message with two buttons in the class_dialog style and hands the tap to a
 * ConfirmListener. The constructors only store the texts and the listener; the views are looked up
 * and filled in onCreate, so the buttons exist only once the dialog is first shown. A tap on
 * either button closes the dialog before the listener is told.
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

/**
 * 确认对话框
 * The left button cancels and the right button confirms. An empty button text keeps the label
 * of the layout.
 */
public final class ConfirmDialog extends Dialog implements View.OnClickListener {

    private final String leftText;
    private final String rightText;
    private final String message;
    private final ConfirmListener listener;
    private Button leftButton;
    private Button rightButton;

    /**
     * Constructor
     * @param message HTML text
     */
    public ConfirmDialog(Context context, String leftText, String rightText, String message, ConfirmListener listener) {
        super(context, R.style.class_dialog);
        this.leftText = leftText;
        this.rightText = rightText;
        this.message = message;
        this.listener = listener;
    }

    /**
     * Constructor with the message first. The byte only tells this order apart.
     */
    public ConfirmDialog(Context context, String message, String leftText, String rightText, ConfirmListener listener, byte messageFirst) {
        // The byte is never read; it only selects this overload, whose string parameters would
        // otherwise clash with the first constructor.
        this(context, leftText, rightText, message, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog);
        TextView messageView = (TextView) findViewById(R.id.confirm_message);
        leftButton = (Button) findViewById(R.id.confirm_left);
        rightButton = (Button) findViewById(R.id.confirm_right);
        // A null message becomes an empty one, so the view shows no text.
        messageView.setText(Html.fromHtml(message == null ? "" : message));
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Only the right button confirms; any other clicked view, in practice the left button,
        // counts as a cancel.
        if (v == rightButton) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
