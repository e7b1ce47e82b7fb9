package com.nordato;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;

/**
 * Hands a service's results to a fragment's handler, as messages with the result code as what and
 * the data Bundle as obj.
 */
final class ReadingMsgReceiver extends ResultReceiver {
    final Handler handler;

    /**
     * Giving the handler to ResultReceiver makes onReceiveResult run on that handler's thread.
     */
    ReadingMsgReceiver(Fragment owner, Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        Message msg = Message.obtain();
        msg.what = resultCode;
        msg.obj = resultData;
        handler.sendMessage(msg);
    }
}
