/*
 * Adapts a copy of a grade list for a GradePicker, showing each grade's name in a row. The row
 * whose name equals the picker's selectedGrade is marked with a highlight color and a visible
 * check icon. Rows are recycled through a GradeViewHolder stored as the row's tag. The picker
 * supplies the context used for inflation and colors, and its selection is read at bind time, so a
 * redraw reflects a changed selection.
 */
package com.calsazo.education.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.model.GradeItem;

import java.util.ArrayList;

/**
 * 年级列表的适配器
 */
public final class GradeListAdapter extends BaseAdapter {

    private ArrayList<GradeItem> grades = new ArrayList<GradeItem>();

    final GradePicker picker;

    GradeListAdapter(GradePicker picker , ArrayList<GradeItem> grades){
        this.picker = picker;
        // addAll copies the entries into the adapter's own list, so later changes to the caller's
        // list are not seen here.
        this.grades.addAll(grades);
    }

    @Override
    public int getCount() {
        return this.grades.size();
    }

    @Override
    public Object getItem(int position) {
        return this.grades.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GradeViewHolder holder = null;
        if(convertView == null){
            holder = new GradeViewHolder(this.picker);
            convertView = ((Activity) picker.context).getLayoutInflater().inflate(R.layout.lv_popup, null);
            holder.text = (TextView) convertView.findViewById(R.id.tv_lv_popup);
            holder.check = (ImageView) convertView.findViewById(R.id.is_check);
            convertView.setTag(holder);
        }else{
            holder = (GradeViewHolder) convertView.getTag();
        }
        
        // With an empty or null selection, the text color and check visibility are left as the
        // layout or the recycled row had them. Otherwise an equal name gets the yellow color and
        // the check. Other rows get the plain color and an INVISIBLE check that still takes up its
        // space.
        if(!TextUtils.isEmpty(this.picker.selectedGrade)){
            if(this.picker.selectedGrade.equals(this.grades.get(position).name)){
                holder.text.setTextColor(this.picker.context.getResources().getColor(R.color.yellow_publish));
                holder.check.setVisibility(View.VISIBLE);
            }else{
                holder.text.setTextColor(this.picker.context.getResources().getColor(R.color.create_dynamic_grade));
                holder.check.setVisibility(View.INVISIBLE);
            }
        }
        holder.text.setText(this.grades.get(position).name);
        return convertView;
    }

}
