/*
 * Adapts OpsActivity's banners list, the same list the reply listener refills, to a one-line list
 * view. Counts and rows follow that list's contents after each notify.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.model.OpsUriModel;

/**
 * The hot activities by title; a row opens its page in OpsDetailActivity.
 */
final class OpsListAdapter extends BaseAdapter {

    final OpsActivity activity;

    OpsListAdapter(OpsActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.banners.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.banners.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; the cast holds because rows come from
        // simple_list_item_1, whose root is a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false));
        final OpsUriModel.Banners banner = activity.banners.get(position);
        row.setText(banner.title);
        // The click listener is set anew on each bind, so a recycled row opens the banner now at
        // its position, not the one it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OpsDetailActivity.class);
                // Only the title and image address go to the detail screen.
                intent.putExtra("title", banner.title);
                intent.putExtra("imageUrl", banner.imageUrl);
                activity.startActivity(intent);
            }
        });
        return row;
    }
}
