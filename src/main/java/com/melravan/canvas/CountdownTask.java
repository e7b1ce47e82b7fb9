/*
 * Counts the activity's shared timerSeconds down by one on each timer run, showing a warning
 * dialog when it reaches 120 and a finish dialog at 0.
 */
package com.melravan.canvas;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
   final WhiteBoardActivity20 activity;

   CountdownTask(WhiteBoardActivity20 activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.timerSeconds--;
      if(this.activity.timerSeconds == 120L) {
         this.activity.showWarnDialog();
      } else if(this.activity.timerSeconds == 0L) {
         this.activity.showWarnFinishDialog();
      }

   }
}
