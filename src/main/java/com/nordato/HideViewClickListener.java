/*
 * On click, records in app preferences that the guide was shown for the fragment's activity, then
 * hides the fragment's help layout.
 */
package com.nordato;

import android.view.View;

import com.melravan.utils.AppPreferences;

final class HideViewClickListener implements View.OnClickListener {

    final DrawFragment fragment;

    HideViewClickListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppPreferences.setGuideShown(this.fragment.getActivity());
        this.fragment.helpLayout.setVisibility(View.GONE);
    }
}
