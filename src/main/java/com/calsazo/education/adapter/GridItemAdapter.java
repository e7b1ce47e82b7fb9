/*
 * Turns a list of Item objects into centred TextView cells for a grid. The caller sets which cell
 * is pressed and whether the grid is enabled, and each getView call reads those two fields to pick
 * the background and the text colour. Neither setPressedPosition nor a change to enabled calls
 * notifyDataSetChanged, so the caller must refresh the grid after changing them.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.model.Item;

import java.util.ArrayList;

/**
 * One cell per item name for the knowledge picker's grids. The pressed cell is highlighted; a grid
 * that is not enabled shows its names grayed.
 */
public final class GridItemAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Item> items;
    private int pressedPosition = -1;
    public boolean enabled = false;

    public GridItemAdapter(Context context, ArrayList<Item> items) {
        this.context = context;
        this.items = items;
    }

    /** -1 highlights no cell. */
    public void setPressedPosition(int position) {
        pressedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            // The padding is 8 density-independent pixels turned into pixels, so a density of 2.0
            // gives 16 px; a recycled cell keeps the padding it was given when it was made.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            cell.setPadding(padding, padding, padding, padding);
        }
        cell.setText(items.get(position).name);
        // A recycled cell may still carry the highlight of another position, so both branches set
        // the background on every bind.
        if (position == pressedPosition) {
            cell.setBackgroundResource(R.drawable.textview_style);
        } else {
            cell.setBackgroundResource(R.color.W1);
        }
        // The colour is chosen again on every bind, so flipping enabled takes effect on the next
        // refresh.
        cell.setTextColor(context.getResources().getColor(enabled ? R.color.G1 : R.color.G3));
        return cell;
    }
}
