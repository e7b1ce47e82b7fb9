/*
 * Static helpers with no shared state, each wrapping one Android call. They show short toasts and
 * a one-button dialog, start the login, image and call screens, show or hide the soft keyboard,
 * convert dp to pixels, load images through the ImageLoader singleton, and scroll a
 * pull-to-refresh list. The private constructor keeps the class from being instantiated.
 */
package com.calsazo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.calsazo.education.LoginActivity_InputMobile;
import com.calsazo.education.ShowImageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Small UI helpers: toasts, the login screen, the soft keyboard, links and images.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showNetworkErrorToast(Context context) {
        show(context, "没有网络了，检查一下吧！");
    }

    /** Shows the message in a dialog with one button that closes it. */
    public static void showMessage(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", null).show();
    }

    /**
     * Opens the login screen. simple goes to it as the "issimple" extra. A requestCode of -1 starts
     * it plainly; any other code starts it for a result when context is an Activity.
     */
    public static void startLogin(Context context, boolean simple, int requestCode) {
        Intent intent = new Intent(context, LoginActivity_InputMobile.class);
        intent.putExtra("issimple", simple);
        // Only an Activity can deliver a result, so a request code given with any other context
        // falls back to a plain start.
        if (requestCode != -1 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A context that is not an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is
            // needed to start from it.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies its window token, and flags 0 put no condition on the hiding.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        // Focus is requested first because the input method serves the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5, plus 0.5 is 5.0, which casts to 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void openLink(Activity activity, String url) {
        // Opens ShowImageActivity rather than a browser, with the URL as bitmap_url and "0" as
        // zhaopian.
        activity.startActivity(new Intent(activity, ShowImageActivity.class).putExtra("bitmap_url", url).putExtra("zhaopian", "0"));
    }

    public static void callPhone(Context context, String number) {
        // ACTION_CALL places the call directly instead of opening the dialer.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void scrollToTop(PullToRefreshListView listView) {
        // Selecting position 0 on the wrapped ListView jumps straight to its first row.
        listView.getRefreshableView().setSelection(0);
    }
}
