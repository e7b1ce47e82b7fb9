/*
 * Loads a group's children lazily. When a tapped group has no children yet, it asks the fragment
 * for that group's chapters under the current book, passing false and the group position.
 * Returning false still lets the list toggle the group.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.calsazo.education.model.ChapterItem;

final class ChapterGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final SelectKnowledgePointFragment fragment;

    ChapterGroupClickListener(SelectKnowledgePointFragment selectKnowledgePointFragment) {
        this.fragment = selectKnowledgePointFragment;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long id) {
        ChapterItem item = (ChapterItem) this.fragment.chapterAdapter.getGroup(position);
        // A group whose children are already loaded is not requested again.
        if (this.fragment.chapterAdapter.getChildrenCount(position) <= 0) {
            this.fragment.requestChapters(this.fragment.bookItem.id, item.id, false, position);
        }
        return false;
    }
}
