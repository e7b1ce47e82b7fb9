/*
 * Confirmation dialog with a message and two buttons whose texts come from the constructor. The
 * views are looked up in onCreate, so rightButton is null until the dialog is first created. Both
 * buttons share one click handler, which tells them apart by identity.
 */
package com.calsazo.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

/**
 * 通用对话框
 * The left button only closes the dialog; the right one closes it and runs the action.
 */
public final class CommonDialog extends Dialog implements View.OnClickListener {

    /**
     * Runs when the right button is pressed.
     */
    public interface CommonDialogAction {
        void onClick(DialogInterface dialog);
    }

    private final String leftText;
    private final String rightText;
    private final String message;
    private final CommonDialogAction action;
    private Button rightButton;

    public CommonDialog(Context context, String leftText, String rightText, String message, CommonDialogAction action) {
        super(context, R.style.class_dialog);
        this.leftText = leftText;
        this.rightText = rightText;
        this.message = message;
        this.action = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog);
        TextView messageView = (TextView) findViewById(R.id.confirm_message);
        Button leftButton = (Button) findViewById(R.id.confirm_left);
        rightButton = (Button) findViewById(R.id.confirm_right);
        // An empty message asks the plain question of the layout.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        // A null or empty button text keeps the layout's own label, just as for the message.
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
        // Dismisses before running the action, so the dialog is already closed even if the action
        // throws.
        dismiss();
        // Compares by identity with the stored right button. Any other view, the left button
        // included, only closes the dialog.
        if (v == rightButton) {
            action.onClick(this);
        }
    }
}
