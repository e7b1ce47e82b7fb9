package com.nordato;

import android.view.View;

/**
 * The audio screens' back button closes the host activity.
 */
final class BackClickListener implements View.OnClickListener {
    final AudioFragment fragment;

    BackClickListener(AudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getActivity().finish();
    }
}
