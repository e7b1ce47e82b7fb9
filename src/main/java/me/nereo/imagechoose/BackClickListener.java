/*
 * A click reports RESULT_CANCELED to the caller of MultiImageSelectorActivity, then closes it.
 */
package me.nereo.imagechoose;

import android.app.Activity;
import android.view.View;

/**
 * Leaves the picker without a result.
 */
final class BackClickListener implements View.OnClickListener {
    final MultiImageSelectorActivity activity;

    BackClickListener(MultiImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish, so the caller receives it.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
