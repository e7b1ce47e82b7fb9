package com.calsazo.education.data;

import android.view.View;

final class RemoveClickListener implements View.OnClickListener {
  final CircleCursorAdapter owner;
  final String key;

  RemoveClickListener(CircleCursorAdapter owner, String key) {
    this.owner = owner;
    this.key = key;
  }

  @Override
  public final void onClick(View v) {
    // Removes using the key captured at construction, not a value read at click time.
    CircleCursorAdapter.showDeleteDialog(owner, key);
  }
}
