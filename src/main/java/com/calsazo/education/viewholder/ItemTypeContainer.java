package com.calsazo.education.viewholder;

import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * The section layouts of a feed row, one per item type, in type order.
 */
public final class ItemTypeContainer {
    public ArrayList<RelativeLayout> layouts = new ArrayList<RelativeLayout>();
}
