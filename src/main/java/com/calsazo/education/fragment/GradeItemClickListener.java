/*
 * Handles a tap in the book column, the last step of the selector chain. Taps do nothing while
 * pressIndex is -1. Once a press is chosen, the tapped book is marked pressed, its index and item
 * are stored, and the OK button is restyled with textview_style.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

import cc.senior.oe.st.edy.R;

final class GradeItemClickListener implements AdapterView.OnItemClickListener {

    final SelectKnowledgePointFragment fragment;

    GradeItemClickListener(SelectKnowledgePointFragment selectKnowledgePointFragment) {
        this.fragment = selectKnowledgePointFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.fragment.pressIndex != -1) {
            this.fragment.bookAdapter.setPressedPosition(position);
            this.fragment.bookAdapter.notifyDataSetChanged();
            this.fragment.bookIndex = position;
            this.fragment.bookItem = this.fragment.bookList.get(position);
            this.fragment.okButton.setBackgroundResource(R.drawable.textview_style);
        }
    }
}
