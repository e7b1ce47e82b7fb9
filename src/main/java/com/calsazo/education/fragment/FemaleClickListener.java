/*
 * Sets the profile gender to "女" from a choice dialog. It writes the fragment's gender field, lets
 * applyGender act on it, shows the girl icon and then dismisses the dialog.
 */
package com.calsazo.education.fragment;

import android.app.AlertDialog;
import android.view.View;

import cc.senior.oe.st.edy.R;

final class FemaleClickListener implements View.OnClickListener {

    final PersonalDetailFragment fragment;
    final AlertDialog dialog;

    FemaleClickListener(PersonalDetailFragment personalDetailFragment, AlertDialog alertDialog) {
        this.fragment = personalDetailFragment;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // applyGender receives only the fragment, so the field must be set before the call.
        this.fragment.gender = "女";
        PersonalDetailFragment.applyGender(this.fragment);
        this.fragment.genderIcon.setBackgroundResource(R.drawable.girl);
        this.dialog.dismiss();
    }
}
