/*
 * Adapter for CircleDetailCallback: a received Bundle opens the activity's share dialog, and a
 * reload shows the input view instead of fetching any data.
 */
package com.calsazo.education;

import android.os.Bundle;

/**
 * 圈子详情回调适配器
 */
final class CircleDetailCallbackAdapter implements CircleDetailCallback {
    final CircleDetailActivity activity;

    CircleDetailCallbackAdapter(CircleDetailActivity ctx) {
        activity = ctx;
    }

    @Override
    public final void onBundleReceived(Bundle bundle) {
        activity.showShareDialog(bundle);
    }

    @Override
    public final void onReload() {
        activity.showInput();
    }
}
