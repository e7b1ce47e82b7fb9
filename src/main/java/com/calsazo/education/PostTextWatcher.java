/*
 * Runs after each edit of the post text to update the length counter and the publish button.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

import cc.senior.oe.st.edy.R;

/**
 * Shows the length of the post's text and makes publish available while there is text or an image.
 */
final class PostTextWatcher implements TextWatcher {

    final NewPostActivity activity;

    PostTextWatcher(NewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter shows the raw length, with spaces included.
        activity.postLengthView.setText(String.valueOf(s.length()));
        // Text made only of whitespace counts as no text. Example: "  " with no images disables
        // publish, and the same text with one image enables it.
        boolean enabled = s.toString().trim().length() > 0 || activity.selectedImages.size() > 0;
        // The button is switched off by making it unclickable and giving it the pressed or
        // unpressed look; setEnabled is not used.
        activity.publishButton.setClickable(enabled);
        activity.publishButton.setTextColor(activity.getResources().getColorStateList(
                enabled ? R.color.text_color_press : R.color.text_color_unpress));
        activity.publishButton.setBackgroundResource(enabled ? R.drawable.textview_style : R.drawable.textview_unpress);
    }
}
