/*
 * Opens VideoListActivity when a child row of the chapter list is tapped. The child's id is passed
 * as "chapter_id", and the "chapter_name" title joins the parent group's first space-separated
 * word to the child's chapter text with three spaces.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.calsazo.education.VideoListActivity;
import com.calsazo.education.model.ChapterItem;

final class ChapterChildClickListener implements ExpandableListView.OnChildClickListener {

    final SelectKnowledgePointFragment fragment;

    ChapterChildClickListener(SelectKnowledgePointFragment selectKnowledgePointFragment) {
        this.fragment = selectKnowledgePointFragment;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
                                      int childPosition, long id) {
        ChapterItem item = (ChapterItem) this.fragment.chapterAdapter.getChild(groupPosition, childPosition);
        Intent intent = new Intent(this.fragment.activity, VideoListActivity.class);
        intent.putExtra("chapter_id", item.id);
        ChapterItem chapterItem = (ChapterItem) this.fragment.chapterAdapter.getGroup(groupPosition);
        String chapterName = "";
        if (chapterItem != null && !TextUtils.isEmpty(chapterItem.chapter)) {
            String[] parts = chapterItem.chapter.split(" ");
            // A chapter made only of spaces splits into an empty array, so the length check keeps
            // the prefix empty. For a group "Unit1 Numbers" and a child "Addition", the title is
            // "Unit1   Addition".
            if (parts.length > 0) {
                chapterName = parts[0];
            }
        }
        intent.putExtra("chapter_name", chapterName + "   " + item.chapter);
        this.fragment.startActivity(intent);
        // Returning false does not mark the click as consumed by this listener.
        return false;
    }
}
