package com.calsazo.education.data;

import com.calsazo.education.api.CircleApi;

/**
 * Confirming deletes the topic named by message through a new CircleApi. Cancelling does nothing.
 */
final class ConfirmListener implements com.calsazo.education.widget.ConfirmListener {
  final CircleCursorAdapter owner;
  final String message;

  ConfirmListener(CircleCursorAdapter owner, String message) {
    this.owner = owner;
    this.message = message;
  }

  @Override
  public final void onConfirm() {
    CircleApi api = new CircleApi(owner.launchContext);

    api.setListener(owner);

    api.deleteTopic(message);
  }

  @Override
  public final void onCancel() {
  }
}
