/*
 * Maps a menu choice to a picture source: position 0 opens the camera and position 1 the album.
 * Any other position does nothing.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.widget.HistoryMenuCallback;

final class OptionSelectListener implements HistoryMenuCallback {

    final PersonalDetailFragment fragment;

    OptionSelectListener(PersonalDetailFragment personalDetailFragment) {
        this.fragment = personalDetailFragment;
    }

    @Override
    public final void onItemSelected(int position) {
        if (position == 0) {
            this.fragment.openCamera();
        } else if (position == 1) {
            this.fragment.openAlbum();
        }
    }
}
