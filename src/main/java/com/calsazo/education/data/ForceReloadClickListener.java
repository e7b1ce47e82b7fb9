/*
 * Opens the adapter's detail view for the page id captured at construction, passing true as the
 * second argument to openDetail.
 */
package com.calsazo.education.data;

import android.view.View;

final class ForceReloadClickListener implements View.OnClickListener {
  final CircleCursorAdapter owner;
  final String pageId;

  ForceReloadClickListener(CircleCursorAdapter owner, String pageId) {
    this.owner = owner;
    this.pageId = pageId;
  }

  @Override
  public final void onClick(View v) {
    owner.openDetail(pageId, true);
  }
}
