package com.calsazo.education.fragment;

import android.app.AlertDialog;
import android.view.View;

import cc.senior.oe.st.edy.R;

/**
 * Male option in the gender dialog. It sets the gender, pushes it, swaps the icon and closes the
 * dialog.
 */
final class MaleClickListener implements View.OnClickListener {

    final PersonalDetailFragment fragment;
    final AlertDialog dialog;

    MaleClickListener(PersonalDetailFragment personalDetailFragment, AlertDialog alertDialog) {
        this.fragment = personalDetailFragment;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // applyGender receives only the fragment, so the field must be set before the call.
        this.fragment.gender = "男";
        PersonalDetailFragment.applyGender(this.fragment);
        this.fragment.genderIcon.setBackgroundResource(R.drawable.boy);
        this.dialog.dismiss();
    }
}
