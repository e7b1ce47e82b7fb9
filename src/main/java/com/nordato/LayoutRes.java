/*
 * Mirrors R.layout ids as static final ints with the same names; draw_board,
 * draw_board20_landscape and draw_board20_vertical are three separate layouts, and picking among
 * them is left to the caller.
 */
package com.nordato;

//Placeholder of R.layout
public final class LayoutRes {
    public final static int audio = R.layout.audio;
    public final static int ble_layout = R.layout.ble_layout;
    public final static int ble_listitem = R.layout.ble_listitem;
    public final static int devicename = R.layout.devicename;
    public final static int draw_board = R.layout.draw_board;
    public final static int draw_board20_landscape = R.layout.draw_board20_landscape;
    public final static int draw_board20_vertical = R.layout.draw_board20_vertical;
    public final static int page = R.layout.page;
    public final static int play_board2 = R.layout.play_board2;
    public final static int player_board = R.layout.player_board;
    public final static int result_popup_list = R.layout.result_popup_list;
    public final static int test_main = R.layout.test_main;
    public final static int textitem = R.layout.textitem;
    public final static int timer = R.layout.timer;
    public final static int whiteboard = R.layout.whiteboard;
    public final static int xxb_wb_main = R.layout.xxb_wb_main;
}
