/*
 * Holds the Context and listener that subclasses such as PayApi share, and gives them two UI
 * helpers. Response handlers read the listener and context straight from their API object when a
 * reply arrives, so the listener must be set by then. showNetworkErrorToast shows a full-screen
 * custom toast with the network error text. dismissDialog closes a dialog and ignores any
 * exception that dismissing throws.
 */
package com.calsazo.education.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.senior.oe.st.edy.R;

public class ApiBase {
    /** The context. */
    final Context context;

    /** The loading. */
    protected boolean loading = false;

    /**
     * The base listener.
     */
    protected ApiListener listener;

    /**
     * Set api listener.
     *
     * @param listener the listener
     */
    public final void setListener(ApiListener listener) {
        // Handlers read this field at callback time, so replacing it also changes where replies to
        // requests already in flight go.
        this.listener = listener;
    }

    public ApiBase(Context ctx) {
        context = ctx;
    }

    protected final void showNetworkErrorToast() {
        if (null != context){
            // Inflating goes through an Activity, so a context of any other kind throws
            // ClassCastException here.
            LayoutInflater toastInflater = ((Activity) context).getLayoutInflater();
            @SuppressLint("InflateParams") View toastLayout = toastInflater.inflate(R.layout.toast_layout, null);
            Toast toast = new Toast(context);

            RelativeLayout relativeLayoutImgPart = (RelativeLayout) toastLayout.findViewById(R.id.text_img);
            RelativeLayout relativeLayoutTextPart = (RelativeLayout) toastLayout.findViewById(R.id.text_noly);
            TextView textImg = (TextView) toastLayout.findViewById(R.id.succuss_fail_tv);
            TextView textNoly = (TextView) toastLayout.findViewById(R.id.text_only_tv);
            textImg.setText(context.getResources().getText(R.string.network_error));
            textNoly.setText(context.getResources().getText(R.string.network_error));
            // Both TextViews get the same text, but only the text_noly part is shown and the image
            // part is hidden.
            relativeLayoutImgPart.setVisibility(View.GONE);
            relativeLayoutTextPart.setVisibility(View.VISIBLE);

            toast.setGravity(Gravity.FILL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastLayout);
            toast.show();
        }
    }

    protected static void dismissDialog(AlertDialog dialog) {
        try {
            // Both null checks let callers pass a dialog that was never created or never shown.
            if (null != dialog && null != dialog.getWindow()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
        }
    }
}
