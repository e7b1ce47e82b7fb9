package com.melravan.canvas;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;

/**
 * Forwards results from WBWritingFileService20 to DrawFragment2's command handler.
 */
public class DrawFragment2$ReadingMsgReceiver extends ResultReceiver {
  final DrawFragment2 fragment;

  public DrawFragment2$ReadingMsgReceiver(final DrawFragment2 fragment, Handler handler) {
    super(handler);
    this.fragment = fragment;
    }

  @Override
  protected void onReceiveResult(int resultCode, Bundle resultData) {
    Message _msg = Message.obtain();
    // resultCode becomes the message type and the bundle becomes its payload.
    _msg.what = resultCode;
    _msg.obj = resultData;
    if (fragment._commandHandler != null) {
      fragment._commandHandler.sendMessage(_msg);
    }
  }
}
