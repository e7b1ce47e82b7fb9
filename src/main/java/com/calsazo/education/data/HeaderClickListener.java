/*
 * Forwards a tap on the header's share area to the adapter. It passes the Bundle built when row 0
 * was bound, which is empty if no stored post was found.
 */
package com.calsazo.education.data;

import android.os.Bundle;
import android.view.View;

final class HeaderClickListener implements View.OnClickListener {

    final CircleDetailAdapter adapter;
    final Bundle args;

    HeaderClickListener(CircleDetailAdapter adapter, Bundle args) {
        this.adapter = adapter;
        this.args = args;
    }

    @Override
    public void onClick(View v) {
        adapter.handleBundleClick(args);
    }
}
