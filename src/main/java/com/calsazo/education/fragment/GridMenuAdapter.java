/*
 * Supplies the seven tiles of the personal-page grid menu. Each tile takes its title and icon from
 * the same index of two parallel arrays. A tile picks one of three label layouts by position, and
 * it may show a "new" label or a count badge read from shared state: AppFlags.hasUpdate and the
 * fragment's thirdBadge. getItem and getItemId return null and 0 for every position, so the
 * position is a tile's only key.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.helper.AppFlags;

public final class GridMenuAdapter extends BaseAdapter {

    final PersonalSettingFragment fragment;
    /**
     * Index i of titles and iconIds describes tile i. getView matches titles by their text, so
     * renaming a title also changes which tile gets the badge or the new label.
     */
    private String[] titles;
    private Integer[] iconIds;

    public GridMenuAdapter(PersonalSettingFragment personalSettingFragment) {
        super();
        String[] strArray = new String[7];
        strArray[0] = "互动学习";
        strArray[1] = "逛逛";
        strArray[2] = "我的动态";
        strArray[3] = "钱包";
        strArray[4] = "抢答赚积分";
        strArray[5] = "积分兑礼品";
        strArray[6] = "设置";
        this.titles = strArray;
        Integer[] integerArray = new Integer[7];
        integerArray[0] = R.drawable.ic_studytogether;
        integerArray[1] = R.drawable.ic_stroll;
        integerArray[2] = R.drawable.ic_learncircle;
        integerArray[3] = R.drawable.ic_audiowallet;
        integerArray[4] = R.drawable.ic_answerearnscores;
        integerArray[5] = R.drawable.ic_store;
        integerArray[6] = R.drawable.ic_setting;
        this.iconIds = integerArray;
        this.fragment = personalSettingFragment;
    }

    @Override
    public final int getCount() {
        // The count comes from the icon array, so both arrays must stay at the same length of
        // seven.
        return this.iconIds.length;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new view, so the visibility changes below always start from the
        // layout's defaults.
        convertView = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.gridview_item, null);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.ivItemImage);
        TextView newLabelView = (TextView) convertView.findViewById(R.id.ivNewLable);
        TextView countView = (TextView) convertView.findViewById(R.id.tvInteractiveStudyCount);
        TextView labelView = (TextView) convertView.findViewById(R.id.tvInteractiveStudyLable);
        RelativeLayout twoLineLayout = (RelativeLayout) convertView.findViewById(R.id.rlTwoLine);
        RelativeLayout oneLineLayout = (RelativeLayout) convertView.findViewById(R.id.rlOneLine);
        RelativeLayout oneLineLayout2 = (RelativeLayout) convertView.findViewById(R.id.rlOneLine2);
        // Positions 0, 2, 3 and 5 use the two-line layout, 1 and 4 the one-line layout, and 6 the
        // second one-line layout.
        switch (position) {
            case 0:
            case 2:
            case 3:
            case 5:
                twoLineLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 4:
                oneLineLayout.setVisibility(View.VISIBLE);
                break;
            case 6:
                oneLineLayout2.setVisibility(View.VISIBLE);
                break;
        }
        // The "new" label appears only on the settings tile, and only while AppFlags.hasUpdate
        // is set.
        if (this.titles[position].equals("设置") && AppFlags.hasUpdate) {
            newLabelView.setVisibility(View.VISIBLE);
        } else {
            newLabelView.setVisibility(View.GONE);
        }
        // For the "逛逛" tile with thirdBadge set to "3", the count view shows 3. A null or empty
        // badge hides it.
        if (this.titles[position].equals("逛逛") && this.fragment.thirdBadge != null && !"".equals(this.fragment.thirdBadge)) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(this.fragment.thirdBadge);
        } else {
            countView.setVisibility(View.GONE);
        }
        iconView.setImageResource(this.iconIds[position]);
        labelView.setText(this.titles[position]);
        return convertView;
    }
}
