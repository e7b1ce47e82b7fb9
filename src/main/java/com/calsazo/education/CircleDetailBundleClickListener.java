/*
 * Click listener that opens the activity's share dialog with the Bundle it captured when it was
 * built, so every click shares the same content.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.view.View;

final class CircleDetailBundleClickListener implements View.OnClickListener {
    final CircleDetailActivity activity;
    final Bundle bundle;

    CircleDetailBundleClickListener(CircleDetailActivity ctx, Bundle bdl) {
        activity = ctx;
        bundle = bdl;
    }

    @Override
    public final void onClick(View view) {
        activity.showShareDialog(bundle);
    }
}
