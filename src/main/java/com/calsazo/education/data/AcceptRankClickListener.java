package com.calsazo.education.data;

import android.view.View;

/**
 * Accept button of a rank row; it is hidden there, so a tap only sends the request it was given.
 */
final class AcceptRankClickListener implements View.OnClickListener {

    final FriendAdapter adapter;
    final String requestId;

    AcceptRankClickListener(FriendAdapter adapter, String requestId) {
        this.adapter = adapter;
        this.requestId = requestId;
    }

    @Override
    public void onClick(View v) {
        adapter.showRequestDialog(requestId);
    }
}
