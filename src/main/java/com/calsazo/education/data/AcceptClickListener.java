package com.calsazo.education.data;

import android.view.View;

/**
 * Accepts the friend request of one row. The row's position is kept on the adapter, whose
 * onResult reads it when the answer arrives.
 */
final class AcceptClickListener implements View.OnClickListener {

    final FriendAdapter adapter;
    final String requestId;
    final int position;

    AcceptClickListener(FriendAdapter adapter, String requestId, int position) {
        this.adapter = adapter;
        this.requestId = requestId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.lastPosition = position;
        adapter.showRequestDialog(requestId);
    }
}
