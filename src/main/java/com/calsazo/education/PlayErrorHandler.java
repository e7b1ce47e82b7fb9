/*
 * Turns error codes from the video SDK, delivered as Message.what, into a blocking alert on
 * VideoPlayActivity. Three codes (invalid request, network error, process failure) each get their
 * own message, and any other code shows nothing. The dialog cannot be cancelled, its OK button
 * finishes the activity through ErrorDialogClickListener, and the shown dialog is stored in the
 * activity's errorDialog.
 */
package com.calsazo.education;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.bokecc.sdk.mobile.exception.ErrorCode;

final class PlayErrorHandler extends Handler {
    final VideoPlayActivity activity;
    /**
     * One listener is built with the handler and shared by every dialog it shows.
     */
    DialogInterface.OnClickListener dialogClickListener = new ErrorDialogClickListener(this);
    AlertDialog.Builder dialogBuilder;

    PlayErrorHandler(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        boolean isKnownError = true;
        String errorMessage = null;
        if (ErrorCode.INVALID_REQUEST.Value() == message.what) {
            errorMessage = "无法播放此视频，请检查视频状态";
        } else if (ErrorCode.NETWORK_ERROR.Value() == message.what) {
            errorMessage = "无法播放此视频，请检查网络状态";
        } else if (ErrorCode.PROCESS_FAIL.Value() == message.what) {
            errorMessage = "无法播放此视频，请检查帐户信息";
        } else {
            isKnownError = false;
        }
        if (isKnownError) {
            this.dialogBuilder = new AlertDialog.Builder(this.activity);
            this.activity.errorDialog = this.dialogBuilder.setTitle("提示").setMessage(errorMessage).setPositiveButton("OK", this.dialogClickListener)
                    .setCancelable(false).show();
        }
        super.handleMessage(message);
    }
}
