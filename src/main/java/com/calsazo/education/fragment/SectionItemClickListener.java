/*
 * Handles a tap in the subject column, the second selector step. With a grade chosen and no
 * request running, it records the subject and requests knowledge for the grade and subject ids,
 * with -1 for the press and a final argument of 2. It shows a spinner if the request started,
 * disables the press, book and OK controls, and resets pressIndex and bookIndex to -1.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import cc.senior.oe.st.edy.R;

final class SectionItemClickListener implements AdapterView.OnItemClickListener {

    final SelectKnowledgePointFragment fragment;

    SectionItemClickListener(SelectKnowledgePointFragment selectKnowledgePointFragment) {
        this.fragment = selectKnowledgePointFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // gradeIndex stays -1 until a grade tap sets it, so a subject cannot be picked first.
        if (this.fragment.gradeIndex != -1 && !this.fragment.requesting) {
            this.fragment.resetSelection();
            this.fragment.subjectAdapter.setPressedPosition(position);
            this.fragment.subjectItem = this.fragment.subjectList.get(position);
            this.fragment.subjectIndex = position;
            this.fragment.subjectAdapter.notifyDataSetChanged();
            this.fragment.requestKnowledge(this.fragment.gradeItem.id, this.fragment.subjectItem.id, -1, 2);
            if (this.fragment.requesting) {
                this.fragment.loadingLabel3Image.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(this.fragment.activity, R.anim.loading_animation);
                this.fragment.loadingLabel3Image.startAnimation(anim);
            }
            this.fragment.setPressState(false);
            this.fragment.setBookState(false);
            this.fragment.setOkButtonState(false);
            this.fragment.pressIndex = -1;
            this.fragment.bookIndex = -1;
        }
    }
}
