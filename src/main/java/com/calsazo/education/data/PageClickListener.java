/*
 * Opens the adapter's detail view for the captured page id, passing false where
 * ForceReloadClickListener passes true.
 */
package com.calsazo.education.data;

import android.view.View;

final class PageClickListener implements View.OnClickListener {
  final CircleCursorAdapter owner;
  final String pageId;

  PageClickListener(CircleCursorAdapter owner, String pageId) {
    this.owner = owner;
    this.pageId = pageId;
  }

  @Override
  public final void onClick(View v) {
    owner.openDetail(pageId, false);
  }
}
