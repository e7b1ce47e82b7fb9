/*
 * Renders ShareDialog's share targets as grid cells, each with a label and an icon read at the
 * same position. The count comes from icons, so names must be at least as long. Each cell is
 * inflated new through the dialog's inflater, which exists only after the dialog's onCreate.
 */
package com.calsazo.education.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import java.util.List;

/**
 * 分享的适配器
 *
 */
public final class ShareGridAdapter extends BaseAdapter {

    private List<String> names;
    private List<Integer> icons;

    final ShareDialog dialog;

    public ShareGridAdapter(ShareDialog dialog, List<String> names, List<Integer> icons) {
        this.dialog = dialog;
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return this.icons.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a target, because the dialog switches on
        // position directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call, ignoring convertView.
        RelativeLayout layout = (RelativeLayout) this.dialog.inflater.inflate(R.layout.class_item, null);
        TextView text = (TextView) layout.findViewById(R.id.item_text);
        text.setText(this.names.get(position));
        ImageView img = (ImageView) layout.findViewById(R.id.item_icon);
        img.setImageResource(this.icons.get(position));
        return layout;
    }

}
