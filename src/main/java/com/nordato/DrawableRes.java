/*
 * Mirrors R.drawable ids as static final int fields with the same names, so drawables can be
 * referenced through this class; each value is read from R when the class initializes, and a
 * drawable removed from resources makes its line here fail to compile.
 */
package com.nordato;

//Placeholder of R.drawable
public final class DrawableRes {
    /**
     * larrow and rarrow each have a separate _disable id; choosing between them is left to the
     * code that sets the image.
     */
    public final static int larrow = R.drawable.larrow;
    public final static int larrow_disable = R.drawable.larrow_disable;
    public final static int loading = R.drawable.loading;
    /**
     * pause and play are the icons AudioPlayHandler, AudioRecHandler and PlayerHandler swap on
     * state messages: play for states 1 and 2, pause for state 3.
     */
    public final static int pause = R.drawable.pause;
    public final static int pen_color_blue = R.drawable.pen_color_blue;
    public final static int pen_color_choose = R.drawable.pen_color_choose;
    public final static int pen_color_red = R.drawable.pen_color_red;
    public final static int play = R.drawable.play;
    public final static int progress_loading = R.drawable.progress_loading;
    public final static int rarrow = R.drawable.rarrow;
    public final static int rarrow_disable = R.drawable.rarrow_disable;
    /**
     * Many names come in a plain and a 20-suffixed form, such as black_pen and black_pen20 or
     * close_press and close_press20; each is its own drawable id, so swapping one for the other
     * changes the image shown.
     */
    public final static int black_pen20 = R.drawable.black_pen20;
    public final static int red_pen20 = R.drawable.red_pen20;
    public final static int blue_pen20 = R.drawable.blue_pen20;
    /**
     * The pen listeners give the chosen button its _press id and the other three their _normal id;
     * red_press, blue_press and black_press pair with red_normal, blue_normal and black_normal,
     * and the eraser button is reset to eraser_normal.
     */
    public final static int red_press = R.drawable.red_press;
    public final static int red_press20 = R.drawable.red_press20;
    public final static int red_normal = R.drawable.red_normal;
    public final static int blue_press = R.drawable.blue_press;
    public final static int scale = R.drawable.scale;
    public final static int close = R.drawable.close;
    public final static int black_normal = R.drawable.black_normal;
    public final static int blue_normal = R.drawable.blue_normal;
    public final static int eraser_normal = R.drawable.eraser_normal;
    public final static int eraser_press = R.drawable.eraser_press;
    public final static int black_press = R.drawable.black_press;
    public final static int control_press = R.drawable.control_press;
    public final static int control_press20 = R.drawable.control_press20;
    public final static int black = R.drawable.black;
    public final static int black_pen = R.drawable.black_pen;
    public final static int black_press20 = R.drawable.black_press20;
    public final static int blue = R.drawable.blue;
    public final static int blue_pen = R.drawable.blue_pen;
    public final static int blue_press20 = R.drawable.blue_press20;
    public final static int clock = R.drawable.clock;
    public final static int close20 = R.drawable.close20;
    public final static int close_normal = R.drawable.close_normal;
    public final static int close_normal20 = R.drawable.close_normal20;
    public final static int close_press = R.drawable.close_press;
    public final static int close_press20 = R.drawable.close_press20;
    public final static int control_normal = R.drawable.control_normal;
    public final static int control_normal2 = R.drawable.control_normal2;
    public final static int detail_icon_schedule_ball = R.drawable.detail_icon_schedule_ball;
    public final static int dialog_bottom = R.drawable.dialog_bottom;
    public final static int dialog_top = R.drawable.dialog_top;
    public final static int eraser20 = R.drawable.eraser20;
    public final static int eraser_normal20 = R.drawable.eraser_normal20;
    public final static int eraser_press20 = R.drawable.eraser_press20;
    public final static int giveup = R.drawable.giveup;
    public final static int giveup_normal20 = R.drawable.giveup_normal20;
    public final static int giveup_press20 = R.drawable.giveup_press20;
    public final static int guide1 = R.drawable.guide1;
    public final static int guide2 = R.drawable.guide2;
    public final static int guide3 = R.drawable.guide3;
    public final static int guide4 = R.drawable.guide4;
    public final static int ic_back = R.drawable.ic_back;
    /**
     * loading1 to loading8 are eight independent ids with no link between them, so a ninth needs
     * both a new drawable and a new field here.
     */
    public final static int loading1 = R.drawable.loading1;
    public final static int loading2 = R.drawable.loading2;
    public final static int loading3 = R.drawable.loading3;
    public final static int loading4 = R.drawable.loading4;
    public final static int loading5 = R.drawable.loading5;
    public final static int loading6 = R.drawable.loading6;
    public final static int loading7 = R.drawable.loading7;
    public final static int loading8 = R.drawable.loading8;
    public final static int pen_color_normal = R.drawable.pen_color_normal;
    public final static int pen_color_normal_blue = R.drawable.pen_color_normal_blue;
    public final static int pen_color_normal_red = R.drawable.pen_color_normal_red;
    /**
     * The pen color and pen width images come in normal, press and choose forms, each a separate
     * id.
     */
    public final static int pen_color_press = R.drawable.pen_color_press;
    public final static int pen_color_press_blue = R.drawable.pen_color_press_blue;
    public final static int pen_color_press_red = R.drawable.pen_color_press_red;
    public final static int pen_width_choose = R.drawable.pen_width_choose;
    public final static int pen_width_normal = R.drawable.pen_width_normal;
    public final static int pen_width_press = R.drawable.pen_width_press;
    public final static int play_normal = R.drawable.play_normal;
    public final static int player_setting_bright_progressbar = R.drawable.player_setting_bright_progressbar;
    public final static int player_settings_bright_thumb = R.drawable.player_settings_bright_thumb;
    public final static int po_seekbar = R.drawable.po_seekbar;
    public final static int preview = R.drawable.preview;
    public final static int preview20 = R.drawable.preview20;
    public final static int preview20x = R.drawable.preview20x;
    public final static int preview_normal = R.drawable.preview_normal;
    public final static int preview_normal20 = R.drawable.preview_normal20;
    public final static int preview_press = R.drawable.preview_press;
    public final static int preview_press20 = R.drawable.preview_press20;
    /**
     * All fields are plain ints, so the compiler can't stop an IdRes or LayoutRes value from being
     * passed where a drawable id is expected.
     */
    public final static int progress_holo_light = R.drawable.progress_holo_light;
    public final static int red = R.drawable.red;
    public final static int red_pen = R.drawable.red_pen;
    public final static int setting_bright_seekbar_background = R.drawable.setting_bright_seekbar_background;
    public final static int setting_bright_seekbar_progress = R.drawable.setting_bright_seekbar_progress;
    public final static int upload = R.drawable.upload;
    public final static int upload20 = R.drawable.upload20;
    public final static int upload20x = R.drawable.upload20x;
    public final static int upload_normal20 = R.drawable.upload_normal20;
    public final static int upload_press = R.drawable.upload_press;
    public final static int upload_press20 = R.drawable.upload_press20;
    public final static int volumn_bg = R.drawable.volumn_bg;
    public final static int volumn_front = R.drawable.volumn_front;
    public final static int volumn_primary = R.drawable.volumn_primary;
    public final static int whiteball = R.drawable.whiteball;
}
