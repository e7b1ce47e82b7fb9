package com.calsazo.education.data;

import android.view.View;

final class RemoveClickListener implements View.OnClickListener {
  final CircleCursorAdapter owner;
  final String postId;

  RemoveClickListener(CircleCursorAdapter owner, String postId) {
    this.owner = owner;
    this.postId = postId;
  }

  @Override
  public final void onClick(View v) {
    // Removes using the postId captured at construction, not a value read at click time.
    CircleCursorAdapter.showDeleteDialog(owner, postId);
  }
}
