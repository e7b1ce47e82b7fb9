/*
 * Shows newLoginName in the name view. The empty-string prefix turns a null name into the text
 * "null".
 */
package com.calsazo.education.fragment;

final class UpdateCountRunnable implements Runnable {

    final PersonalDetailFragment fragment;

    UpdateCountRunnable(PersonalDetailFragment personalDetailFragment) {
        this.fragment = personalDetailFragment;
    }

    @Override
    public final void run() {
        this.fragment.nameView.setText("" + this.fragment.newLoginName);
    }
}
