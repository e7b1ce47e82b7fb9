/*
 * Shows a short full-screen custom toast announcing a reward of 5 points, inflated from
 * info_complete_dialog. run inflates views and shows a Toast, so it needs a thread with a Looper,
 * such as the main thread.
 */
package com.calsazo.education.helper;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.senior.oe.st.edy.R;

final class ShowRewardToastRunnable implements Runnable {

  final Activity activity;

  ShowRewardToastRunnable(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {

    LayoutInflater inflater = activity.getLayoutInflater();
    View view = inflater.inflate(R.layout.info_complete_dialog, null);
    TextView score = (TextView) view.findViewById(R.id.score);
    // The HTML markup colours only the number 5.
    score.setText(Html.fromHtml("奖励<font color='#f86161'>5</font>积分!"));
    Toast toast = new Toast(activity);
    // FILL gravity with zero offsets stretches the toast view over the screen.
    toast.setGravity(Gravity.FILL, 0, 0);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setView(view);
    toast.show();
  }
}
