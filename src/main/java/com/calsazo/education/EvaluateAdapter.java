/*
 * Supplies the three rows of the rating list (good, neutral, bad) on the VIP evaluation screen.
 * Each row's description and id come from the activity's evaluateItems, found by matching the item
 * type against the row position plus one. The chosen row's mark and the confirm button text follow
 * the activity's agreed and selectedPosition state. The adapter also writes back into the
 * activity: labels[position] gets the matched item id, and headerImage points at the mark of the
 * row inflated last.
 */
package com.calsazo.education;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

final class EvaluateAdapter extends BaseAdapter {
    final VipPayActivity activity;

    EvaluateAdapter(VipPayActivity vipPayActivity) {
        this.activity = vipPayActivity;
    }

    @Override
    public final int getCount() {
        return 3;
    }

    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder"})
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and convertView is not reused, so the views looked up
        // below always belong to this row.
        View itemView = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.vip_evalue_item,
                null);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.evaluate_imageview);
        TextView labelView = (TextView) itemView.findViewById(R.id.evaluate_label);
        TextView descriptionView = (TextView) itemView.findViewById(R.id.evaluate_text);
        this.activity.headerImage = (ImageView) itemView.findViewById(R.id.evaluate_ic);
        if (this.activity.evaluateItems != null) {
            for (int index = 0; index < this.activity.evaluateItems.size(); index++) {
                // The type is compared as text, so row 1 looks for type "2". If several items
                // match, the last one wins.
                if (this.activity.evaluateItems.get(index).type.equals("" + (position + 1))) {
                    descriptionView.setText(this.activity.evaluateItems.get(index).description);
                    this.activity.labels[position] = this.activity.evaluateItems.get(index).id;
                }
            }
        }
        if (position == 0) {
            iconView.setImageResource(R.drawable.evaluate_good);
            labelView.setText("好评：");
        } else if (position == 1) {
            iconView.setImageResource(R.drawable.evaluate_soso);
            labelView.setText("中评：");
        } else if (position == 2) {
            iconView.setImageResource(R.drawable.evaluate_bad);
            labelView.setText("差评：");
        }
        // With agreed set, only the first row's mark is made visible. The other rows keep the
        // mark's layout default, and the button text is not touched.
        if (this.activity.agreed) {
            if (position == 0) {
                this.activity.headerImage.setVisibility(View.VISIBLE);
            }
        } else if (this.activity.selectedPosition == position) {
            this.activity.headerImage.setVisibility(View.VISIBLE);
            // A selected row other than the complaint row, or the complaint row with empty
            // content, gets the enter-reason prompt. Only row 2 with content gets the submit text.
            if (this.activity.selectedPosition != 2 || this.activity.contentInput.getText().toString().length() == 0) {
                this.activity.confirmButton.setText("请先输入投诉原因");
            } else {
                this.activity.confirmButton.setText("提交投诉");
            }
        } else {
            this.activity.headerImage.setVisibility(View.GONE);
            this.activity.confirmButton.setText("下一步");
        }
        return itemView;
    }
}
