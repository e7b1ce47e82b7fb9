/*
 * Shows a short full-screen custom toast with the given message, inflated from toast_layout. The
 * layout holds an image-and-text block and a text-only block. The message is set on both text
 * views, but only the text-only block is made visible.
 */
package com.calsazo.education.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.senior.oe.st.edy.R;

final class ShowToastRunnable implements Runnable {

  final Activity activity;
  final String message;

  ShowToastRunnable(Activity activity, String message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public final void run() {

    LayoutInflater inflater = activity.getLayoutInflater();
    View view = inflater.inflate(R.layout.toast_layout, null);

    Toast toast = new Toast(activity);
    RelativeLayout text_img = (RelativeLayout) view.findViewById(R.id.text_img);
    RelativeLayout text_noly = (RelativeLayout) view.findViewById(R.id.text_noly);
    TextView succuss_fail_tv = (TextView) view.findViewById(R.id.succuss_fail_tv);
    TextView text_only_tv = (TextView) view.findViewById(R.id.text_only_tv);
    succuss_fail_tv.setText(message);
    text_only_tv.setText(message);
    // The visibility of both blocks is set explicitly here, whatever the layout declares by
    // default.
    text_img.setVisibility(View.GONE);
    text_noly.setVisibility(View.VISIBLE);
    // FILL gravity with zero offsets stretches the toast view over the screen.
    toast.setGravity(Gravity.FILL, 0, 0);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setView(view);
    toast.show();
  }
}
