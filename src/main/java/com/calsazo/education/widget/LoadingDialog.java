/*
 * Shows a cancelable dialog with a spinning image while work is in progress. show only displays
 * the dialog when the context is an Activity that is not finishing. Both the static dismissQuietly
 * and the overridden dismiss swallow exceptions, so closing a dialog whose window is gone does not
 * crash. The message given to one constructor is stored but not displayed by this code.
 */
package com.calsazo.education.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cc.senior.oe.st.edy.R;

/**
 *
 * 忙碌 对话框
 *
 */
public final class LoadingDialog extends Dialog {
    /**
     * Context
     */
    private Context context;
    /**
     * 提示信息
     */
    private String message;

    /**
     * Constructor
     */
    public LoadingDialog(Context context, String message) {
        // Uses the camera_dialog style, unlike the one-argument constructor, which uses
        // class_dialog.
        super(context, R.style.camera_dialog);
        this.context = context;
        this.message = message;
    }

    /**
     * Constructor
     */
    public LoadingDialog(Context context) {
        super(context, R.style.class_dialog);
        this.context = context;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        ImageView spinner = (ImageView) findViewById(R.id.img);
        // The animation is loaded from the stored context and restarted on every onCreate.
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.loading_animation);
        spinner.startAnimation(animation);
        this.setCancelable(true);
    }

    /**
     * 关闭对话框
     */
    public static void dismissQuietly(LoadingDialog dialog) {
        try {
            // Null dialogs and dialogs without a window are skipped, and any exception from
            // dismiss is ignored.
            if (dialog != null && dialog.getWindow() != null) {
                dialog.dismiss();
            }
        } catch (final IllegalArgumentException e) {
            //ignore;
        } catch (final Exception e) {
            //ignore;
        } finally {
            dialog = null;
        }
    }

    @Override
    public void dismiss() {
        // Any exception from the framework dismiss is ignored, including the
        // IllegalArgumentException raised when the view is no longer attached to the window
        // manager.
        try {
            if (this != null && this.getWindow() != null) {
                super.dismiss();
            }
        } catch (final IllegalArgumentException e) {
            //ignore;
        } catch (final Exception e) {
            //ignore;
        }
    }

    @Override
    public void show() {
        // A context that is not an Activity never shows the dialog, and a finishing Activity is
        // skipped, because showing a window for it fails.
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            super.show();
        }
    }
}
