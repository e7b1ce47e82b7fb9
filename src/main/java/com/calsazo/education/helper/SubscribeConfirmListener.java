package com.calsazo.education.helper;

import android.content.ClipboardManager;
import android.content.Context;

import com.calsazo.education.widget.ConfirmListener;

/**
 * Confirming the subscribe dialog copies the WeChat service account's id.
 */
final class SubscribeConfirmListener implements ConfirmListener {

  final Context context;

  SubscribeConfirmListener(Context context) {
    this.context = context;
  }

  @Override
  public final void onConfirm() {
    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText("demo_helpdesk");
  }

  @Override
  public final void onCancel() {
  }
}
