package com.nordato;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;

/**
 * Result receiver that forwards the service's results to the fragment's handler.
 */

public class PlayerFragment$ReadingMsgReceiver extends ResultReceiver {
    final PlayerFragment owner;

    /**
     * Giving the handler to ResultReceiver makes onReceiveResult run on that handler's thread.
     */
    public PlayerFragment$ReadingMsgReceiver(PlayerFragment player,Handler hHandler) {
        super(hHandler);
        owner = player;
    }
    /**
     * Forwards each result as a message; code 999 is forwarded only when it carries data.
     * @param aResultCode - the result code, used as the message's what
     * @param aResultData - the result data, used as the message's obj
     */
    @Override
    protected void onReceiveResult(int aResultCode, Bundle aResultData) {
        Message msg = Message.obtain();
        msg.what = aResultCode;
        msg.obj = aResultData;

        if (owner.handler != null) {
            // Code 999 without data is dropped. Every other code is forwarded even when its data
            // is null. A delay of 0 sends at once.
            if (msg.what == 999) {
                if (aResultData != null) {
                    owner.handler.sendMessageDelayed(msg, 0);
                }
            } else {
                owner.handler.sendMessage(msg);
            }
        }
    }
}
