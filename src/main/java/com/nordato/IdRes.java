/*
 * Mirrors R.id view ids as static final int fields with the same names; values are read from R
 * when the class initializes, and the class holds no state.
 */
package com.nordato;

//Placeholder of R.id
public final class IdRes {
    /**
     * An id that vanishes from every layout and resource file takes its R.id field with it, so its
     * line here stops compiling even if nothing reads the field.
     */
    public static final int action_lv = R.id.action_lv;
    public static final int addImage = R.id.addImage;
    public static final int back = R.id.back;
    public static final int bg = R.id.bg;
    public static final int blackPen = R.id.blackPen;
    public static final int ble = R.id.ble;
    public static final int ble_status = R.id.ble_status;
    public static final int bluePen = R.id.bluePen;
    public static final int cancelBtn = R.id.cancelBtn;
    public static final int canvas = R.id.canvas;
    public static final int canvasView = R.id.canvasView;
    /**
     * clock, guide1 to guide4, larrow, rarrow, play, preview and upload here are view ids,
     * distinct from the DrawableRes fields of the same names; both are plain ints, so mixing them
     * compiles but refers to a different resource.
     */
    public static final int clock = R.id.clock;
    public static final int clockImg = R.id.clockImg;
    public static final int colorItem = R.id.colorItem;
    public static final int confirmButton = R.id.confirmButton;
    public static final int container = R.id.container;
    public static final int content = R.id.content;
    public static final int control = R.id.control;
    public static final int controlPad = R.id.controlPad;
    public static final int control_rl = R.id.control_rl;
    public static final int controller = R.id.controller;
    public static final int controllerIcon = R.id.controllerIcon;
    public static final int devicename_edittext = R.id.devicename_edittext;
    public static final int editPic = R.id.editPic;
    public static final int eraser = R.id.eraser;
    public static final int eraserChoose = R.id.eraserChoose;
    public static final int filterMask = R.id.filterMask;
    public static final int gap = R.id.gap;
    public static final int gap2 = R.id.gap2;
    public static final int giveupIcon = R.id.giveupIcon;
    public static final int guide1 = R.id.guide1;
    public static final int guide2 = R.id.guide2;
    public static final int guide3 = R.id.guide3;
    public static final int guide4 = R.id.guide4;
    public static final int help = R.id.help;
    public static final int label = R.id.label;
    public static final int larrow = R.id.larrow;
    public static final int leftBlack = R.id.leftBlack;
    public static final int leftTv = R.id.leftTv;
    public static final int listview = R.id.listview;
    public static final int page = R.id.page;
    public static final int pagetxt = R.id.pagetxt;
    public static final int penColorChoose = R.id.penColorChoose;
    public static final int penWidthChoose = R.id.penWidthChoose;
    public static final int play = R.id.play;
    public static final int playSound = R.id.playSound;
    public static final int playWB2 = R.id.playWB2;
    public static final int playerLayout = R.id.playerLayout;
    public static final int playerPause = R.id.playerPause;
    public static final int playerProgress = R.id.playerProgress;
    public static final int preview = R.id.preview;
    public static final int previewIcon = R.id.previewIcon;
    public static final int progress = R.id.progress;
    public static final int rarrow = R.id.rarrow;
    public static final int recSound = R.id.recSound;
    public static final int redPen = R.id.redPen;
    public static final int relativeLayout1 = R.id.relativeLayout1;
    public static final int rightGray = R.id.rightGray;
    public static final int rightTv = R.id.rightTv;
    public static final int root = R.id.root;
    public static final int start = R.id.start;
    public static final int startWB = R.id.startWB;
    public static final int startWB2 = R.id.startWB2;
    public static final int status = R.id.status;
    public static final int stop = R.id.stop;
    public static final int textname = R.id.textname;
    public static final int timerLayout = R.id.timerLayout;
    public static final int tip = R.id.tip;
    public static final int title = R.id.title;
    public static final int toolBar = R.id.toolBar;
    public static final int topLayout = R.id.topLayout;
    public static final int upload = R.id.upload;
    public static final int uploadIcon = R.id.uploadIcon;
    public static final int viewWB = R.id.viewWB;
    public static final int yfpen = R.id.yfpen;
    public static final int zoomLayout = R.id.zoomLayout;
}
