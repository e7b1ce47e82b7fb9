/*
 * Handles a tap on the delete icon by showing a ConfirmDialog with cancel, delete and warning
 * strings from resources. The post id is read from the adapter's circleModel at tap time and
 * passed to DeleteConfirmListener, which receives the user's choice.
 */
package com.calsazo.education.data;

import android.view.View;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.widget.ConfirmDialog;

final class DeleteClickListener implements View.OnClickListener {

    final CircleDetailAdapter adapter;

    DeleteClickListener(CircleDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        DeleteConfirmListener listener = new DeleteConfirmListener(adapter, adapter.circleModel.postId);
        ConfirmDialog dialog = new ConfirmDialog(adapter.context, adapter.context.getResources().getString(R.string.cancel), adapter.context.getResources().getString(R.string.delete), adapter.context.getResources().getString(R.string.alert_delete), listener);
        dialog.show();
    }
}
