package com.calsazo.education.fragment;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.LearnCircleActivity;
import com.calsazo.education.MyTeacherActivity;

/**
 * The feed's top bar opens the teachers the student follows; the circle refreshes its teacher tab
 * on return.
 */
final class TopLayoutClickListener implements View.OnClickListener {

    final LearnCircleDynamicFragment fragment;

    TopLayoutClickListener(LearnCircleDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().startActivityForResult(new Intent(fragment.getActivity(), MyTeacherActivity.class),
                    LearnCircleActivity.refreshRequestCode);
        }
    }
}
