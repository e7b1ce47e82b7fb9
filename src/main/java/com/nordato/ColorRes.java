/*
 * Exposes R.color ids as static final ints of the same names; black30 is the background
 * PlayerHandler gives the filter mask in playback states 1 and 2.
 */
package com.nordato;

//Placeholder of R.color
public final class ColorRes {
    public final static int black30 = R.color.black30;
    public final static int black50 = R.color.black50;
    public final static int ble_bg_color = R.color.ble_bg_color;
    public final static int ble_fg_color = R.color.ble_fg_color;
    public final static int toolbar_bg = R.color.toolbar_bg;
    public final static int icon_select = R.color.icon_select;
}
