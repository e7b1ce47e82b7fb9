/*
 * Expandable list adapter that holds chapters as groups and, for each group position, a copy of
 * the sections loaded for it. Sections arrive separately through setChildren, so a group with none
 * loaded reports zero children. Rows are plain TextViews built in code, with children indented
 * further than groups. setChapters and setChildren leave the redraw to the caller, while clear
 * notifies by itself.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calsazo.education.model.ChapterItem;

import java.util.ArrayList;

/**
 * A book's chapters as groups, each with the sections loaded for it as children.
 */
public final class ChapterAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final ArrayList<ChapterItem> chapters = new ArrayList<ChapterItem>();
    /**
     * Keyed by group position, not chapter id, so entries only match while the chapter order
     * holds; setChapters clears them for that reason.
     */
    private final SparseArray<ArrayList<ChapterItem>> children = new SparseArray<ArrayList<ChapterItem>>();

    public ChapterAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the chapters; the sections loaded before are dropped. */
    public void setChapters(ArrayList<ChapterItem> list) {
        chapters.clear();
        chapters.addAll(list);
        children.clear();
    }

    public void setChildren(int groupPosition, ArrayList<ChapterItem> list) {
        // The list is copied, so later changes by the caller do not reach the adapter. Putting the
        // same position again replaces its sections.
        children.put(groupPosition, new ArrayList<ChapterItem>(list));
    }

    public void clear() {
        chapters.clear();
        children.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<ChapterItem> list = children.get(groupPosition);
        // A group with no loaded entry shows no children instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return chapters.get(groupPosition).id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition).id;
    }

    @Override
    public boolean hasStableIds() {
        // The ids come from the items' own id fields, so the list can match rows across refreshes.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(convertView, chapters.get(groupPosition).chapter, 40);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        return row(convertView, children.get(groupPosition).get(childPosition).chapter, 56);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Reuses the recycled view as a TextView. Padding is given in dp and scaled by density: at
     * density 2, a 56 dp indent is 112 px and the 12 dp top and bottom padding is 24 px.
     */
    private View row(View convertView, String text, int indentDp) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
        }
        float density = context.getResources().getDisplayMetrics().density;
        row.setPadding((int) (indentDp * density), (int) (12 * density), 0, (int) (12 * density));
        row.setText(text);
        return row;
    }
}
