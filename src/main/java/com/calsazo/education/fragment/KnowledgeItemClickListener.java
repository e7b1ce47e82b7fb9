/*
 * Handles a tap in the press column, the third selector step. Taps are ignored until a subject is
 * chosen, or while a request runs. Otherwise it records the press, requests knowledge for the
 * grade, subject and press ids with a final argument of 3, disables the book column and OK button,
 * and resets bookIndex to -1.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

final class KnowledgeItemClickListener implements AdapterView.OnItemClickListener {

    final SelectKnowledgePointFragment fragment;

    KnowledgeItemClickListener(SelectKnowledgePointFragment selectKnowledgePointFragment) {
        this.fragment = selectKnowledgePointFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.fragment.subjectIndex != -1 && !this.fragment.requesting) {
            this.fragment.resetSelection();
            this.fragment.pressAdapter.setPressedPosition(position);
            this.fragment.pressItem = this.fragment.pressList.get(position);
            this.fragment.pressAdapter.notifyDataSetChanged();
            this.fragment.pressIndex = position;
            this.fragment.requestKnowledge(this.fragment.gradeItem.id, this.fragment.subjectItem.id, this.fragment.pressItem.id, 3);
            this.fragment.setBookState(false);
            this.fragment.setOkButtonState(false);
            this.fragment.bookIndex = -1;
        }
    }
}
