/*
 * Handles a tap in the grade column, the first step of a grade, subject, press, book chain. Each
 * later column accepts taps only after the one before it has a selection.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import cc.senior.oe.st.edy.R;

final class ChapterItemClickListener implements AdapterView.OnItemClickListener {

    final SelectKnowledgePointFragment fragment;

    ChapterItemClickListener(SelectKnowledgePointFragment selectKnowledgePointFragment) {
        this.fragment = selectKnowledgePointFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With the default grade list, no grade is stored, and all three ids go out as -1 with a
        // final argument of 0.
        if (this.fragment.usingDefaultGrades) {
            this.fragment.requestKnowledge(-1, -1, -1, 0);
        } else if (!this.fragment.requesting) {
            this.fragment.resetSelection();
            this.fragment.gradeAdapter.setPressedPosition(position);
            this.fragment.gradeIndex = position;
            this.fragment.gradeAdapter.notifyDataSetChanged();
            this.fragment.gradeItem = this.fragment.gradeList.get(position);
            this.fragment.requestKnowledge(this.fragment.gradeItem.id, -1, -1, 1);
            // requesting is read again after the call, so the spinner appears only if
            // requestKnowledge actually started a request.
            if (this.fragment.requesting) {
                this.fragment.loadingLabel2Image.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this.fragment.activity, R.anim.loading_animation);
                this.fragment.loadingLabel2Image.startAnimation(animation);
            }
            // Choosing a grade invalidates every later step. The later columns are disabled and
            // their indices reset to -1, which keeps the press and book taps gated until a new
            // subject is chosen.
            this.fragment.setSubjectState(false);
            this.fragment.setPressState(false);
            this.fragment.setBookState(false);
            this.fragment.setOkButtonState(false);
            this.fragment.subjectIndex = -1;
            this.fragment.pressIndex = -1;
            this.fragment.bookIndex = -1;
        }
    }
}
