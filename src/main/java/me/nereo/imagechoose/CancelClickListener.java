/*
 * A click hands RESULT_CANCELED back to the caller of MultiImageSelectorActivity and closes it.
 */
package me.nereo.imagechoose;

import android.app.Activity;
import android.view.View;

/**
 * 取消: closes the picker without a result.
 */
final class CancelClickListener implements View.OnClickListener {
    final MultiImageSelectorActivity activity;

    CancelClickListener(MultiImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Setting the result ahead of finish makes sure it is delivered.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
