package com.melravan.canvas;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;

/**
 * Forwards results from WBReadingFileService20 to PlayerFragment2's page handler.
 */
public class PlayerFragment2$ReadingMsgReceiver extends ResultReceiver {
  final PlayerFragment2 fragment;

  public PlayerFragment2$ReadingMsgReceiver(final PlayerFragment2 fragment, Handler handler) {
    super(handler);
    this.fragment = fragment;
  }

  @Override
  protected void onReceiveResult(int resultCode, Bundle resultData) {
    Message _msg = Message.obtain();
    // resultCode becomes the message type and the bundle becomes its payload.
    _msg.what = resultCode;
    _msg.obj = resultData;
    if (fragment.handler != null) {
      fragment.handler.sendMessage(_msg);
    }
  }
}
