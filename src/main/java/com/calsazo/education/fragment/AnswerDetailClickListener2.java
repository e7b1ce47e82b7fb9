/*
 * Handles a tap on the answer detail screen by building an AnswerSubmitter from the fragment's
 * activity, the literal "1" and the current question's questionId, then calling submit on it.
 */
package com.calsazo.education.fragment;

import android.view.View;

import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.helper.AnswerSubmitter;

final class AnswerDetailClickListener2
  implements View.OnClickListener
{
  final AnswerDetailFragment fragment;

  AnswerDetailClickListener2(AnswerDetailFragment answerDetailFragment)
  {
    this.fragment = answerDetailFragment;
  }

  @Override
  public final void onClick(View view)
  {
    // Taps caught by isFastClick are dropped, so one click submits only once.
    if (AppUtils.isFastClick())
      return;

    // fragment.question is read at tap time, so it must be set before a tap arrives.
    new AnswerSubmitter(this.fragment.getActivity(), "1", this.fragment.question.questionId).submit();
  }
}
