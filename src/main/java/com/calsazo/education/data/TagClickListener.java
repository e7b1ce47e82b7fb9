/*
 * Reads the share Bundle from the holder's nameView tag when the click happens and passes it to
 * the adapter's requestShare.
 */
package com.calsazo.education.data;

import android.os.Bundle;
import android.view.View;

final class TagClickListener implements View.OnClickListener {
  final CircleCursorAdapter host;
  final CoursewareViewHolder holder;

  TagClickListener(CircleCursorAdapter host, CoursewareViewHolder holder) {
    this.host = host;
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    // The tag is read on each click rather than captured, so a recycled row shares whatever Bundle
    // it currently holds.
    Bundle state = (Bundle) this.holder.nameView.getTag();

    host.requestShare(state);
  }
}
