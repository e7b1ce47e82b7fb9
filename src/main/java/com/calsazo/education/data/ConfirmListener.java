package com.calsazo.education.data;

import com.calsazo.education.api.CircleApi;

/**
 * Confirming deletes the topic named by postId through a new CircleApi. Cancelling does nothing.
 */
final class ConfirmListener implements com.calsazo.education.widget.ConfirmListener {
  final CircleCursorAdapter owner;
  final String postId;

  ConfirmListener(CircleCursorAdapter owner, String postId) {
    this.owner = owner;
    this.postId = postId;
  }

  @Override
  public final void onConfirm() {
    CircleApi api = new CircleApi(owner.launchContext);

    api.setListener(owner);

    api.deleteTopic(postId);
  }

  @Override
  public final void onCancel() {
  }
}
