/*
 * Swallows move gestures on the view it is attached to, so the view's own touch handling never
 * sees them. Taps and other actions pass through.
 */
package com.calsazo.education.fragment;

import android.view.MotionEvent;
import android.view.View;

final class TeacherMessageTouchListener
  implements View.OnTouchListener
{
  final TeacherMessageFragment fragment;

  TeacherMessageTouchListener(TeacherMessageFragment teacherMessageFragment)
  {
    this.fragment = teacherMessageFragment;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // consume move events
    return event.getAction() == MotionEvent.ACTION_MOVE;
  }
}
