/*
 * Builds and shows a wrap-content popup holding a ListView of actions, placed relative to the
 * top-right of the window that holds a given view. showAt inflates the layout and constructs the
 * window, which wires an ActionListAdapter as both the list adapter and the click listener. It
 * then sets focus, a background and outside-touch dismissal before displaying the popup. Badge
 * counts and red dots are kept in maps keyed by row position, and the adapter reads them on every
 * bind. After calling setBadgeCount or showRedDot, the caller needs refresh for visible rows to
 * change.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cc.senior.oe.st.edy.R;

import com.calsazo.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 操作列表弹窗
 */
public final class ActionPopupWindow extends PopupWindow {

    /**
     * List Adapter
     */
    private ActionListAdapter adapter;
    /**
     * Context
     */
    Context context;
    /**
     * ListView that display with popup window.
     */
    private ListView listView;
    /**
     * Listener callback
     */
    AdapterView.OnItemClickListener listener = null;
    /**
     * Titles
     */
    private ArrayList<String> titles;
    /**
     * Icons
     */
    private ArrayList<Integer> icons;
    /**
     * 1 marks the first item with a special color.
     */
    int highlightMode = 0;

    /**
     * Red dot badges
     */
    HashMap<Integer, Integer> badgeCounts = new HashMap<Integer, Integer>();
    /**
     * Red dot tips.
     */
    HashMap<Integer, Boolean> redDots = new HashMap<Integer, Boolean>();

    /**
     * Constructor
     */
    private ActionPopupWindow(View popupView, Context context, AdapterView.OnItemClickListener listener, ArrayList<String> titles, ArrayList<Integer> icons, int highlightMode) {
        // WRAP_CONTENT for both dimensions lets the popup size itself to the inflated list.
        super(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.titles = titles;
        this.icons = icons;
        this.highlightMode = highlightMode;
        // The adapter shares the same titles and icons lists, so changes a caller makes to them
        // appear after refresh.
        this.adapter = new ActionListAdapter(this, this.titles, this.icons);
        this.listView = (ListView) popupView.findViewById(R.id.action_lv);
        this.listView.setAdapter(this.adapter);
        // The listener field is assigned after this line, which works because the adapter reads it
        // only when a click arrives.
        this.listView.setOnItemClickListener(adapter);
        this.listener = listener;
    }

    /**
     * Show popup menu
     */
    public static ActionPopupWindow showAt(Context ctx, AdapterView.OnItemClickListener listener, ArrayList<String> titles, ArrayList<Integer> icons, int highlightMode, View item ) {
        // initialize the popup view
        View popupView = ((LayoutInflater) ctx.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.result_popup_list_education, null);
        // create the wrapper.
        ActionPopupWindow wnd = new ActionPopupWindow(popupView, ctx,listener,titles, icons, highlightMode);
        // setting parameters
        wnd.setFocusable(true);
        // A background drawable is set alongside outside-touchable, because PopupWindow relies on
        // a background to detect outside touches and dismiss on older platforms.
        wnd.setBackgroundDrawable(new BitmapDrawable());
        // The Popup window should be disappear when touch outside of the window
        wnd.setOutsideTouchable(true);
        // Display below of the title bar
        wnd.showAtLocation(item, Gravity.TOP|Gravity.RIGHT, ToastUtil.dipToPx(ctx, 5.0F), ToastUtil.dipToPx(ctx, 12.0F) + item.getBottom());
        return wnd;
    }

    /**
     * Set Red Dot Badge's Number
     */
    public void setBadgeCount(int position, int count) {
        // Recreates the map if it was set to null. Negative positions are ignored, a repeated
        // position replaces the earlier count, and positions past the list are stored but never
        // read.
        if (this.badgeCounts == null) {
            this.badgeCounts = new HashMap<Integer, Integer>();
        }
        if (position >= 0) {
            this.badgeCounts.put(Integer.valueOf(position), Integer.valueOf(count));
        }
    }

    /**
     * Display Red Dots
     */
    public void showRedDot(int position) {
        // Recreates the map if it was set to null and ignores negative positions. Nothing here
        // removes an entry, so a dot stays once shown.
        if (this.redDots == null) {
            this.redDots = new HashMap<Integer, Boolean>();
        }
        if (position >= 0) {
            this.redDots.put(Integer.valueOf(position), Boolean.valueOf(true));
        }
    }


    /**
     * refresh list
     */
    public void refresh() {
        // Hands the same titles reference back and asks the list to rebind, which is what makes
        // title, badge and dot changes visible.
        this.adapter.setTitles(this.titles);
        this.adapter.notifyDataSetChanged();
    }
}
