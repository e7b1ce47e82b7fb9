/*
 * Receives the teacher's message list for the teacher detail screen. A result creates the message
 * adapter on first use and afterwards swaps in new messages and notifies it. It then toggles the
 * empty view from countMessage, posts the count as a MessageCountEvent on the default EventBus,
 * and fills the message and replier count texts. Errors post a count of 0.
 */
package com.calsazo.education.fragment;

import android.view.View;

import com.calsazo.education.adapter.MessageListAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.event.MessageCountEvent;
import com.calsazo.education.model.TeacherMessageModel;

import de.greenrobot.event.EventBus;

final class TeacherMessageCallback
  implements ApiListener
{
  final TeacherDetailFragement fragment;
  final String teacherId;

  TeacherMessageCallback(TeacherDetailFragement teacherDetailFragement, String teacherId)
  {
    this.fragment = teacherDetailFragement;
    this.teacherId = teacherId;
  }

  @Override
  public final void onResult(Object result)
  {
    // Returns before anything else when the activity is gone, so loadFinished is skipped here,
    // unlike in onError.
    if (this.fragment.getActivity() == null)
      return;
    this.fragment.loadFinished();
    TeacherMessageModel model = (TeacherMessageModel)result;
    if (model.result != null)
    {
      // The adapter is built once and reused. Later results replace its messages and call
      // notifyDataSetChanged instead of setting a new adapter.
      if (this.fragment.messageAdapter == null)
      {
        this.fragment.messageAdapter = new MessageListAdapter(this.fragment.getActivity(), 0, false, true);
        this.fragment.messageAdapter.setMessages(model.result.messages);
        this.fragment.messageListView.setAdapter(this.fragment.messageAdapter);
      }
      else
      {
        this.fragment.messageAdapter.setMessages(model.result.messages);
        this.fragment.messageAdapter.notifyDataSetChanged();
      }
      // The empty view follows countMessage, not the size of messages, so a count of 0 shows it
      // even if messages holds rows.
      if (model.result.countMessage == 0)
        this.fragment.emptyView.setVisibility(View.VISIBLE);
      else
        this.fragment.emptyView.setVisibility(View.GONE);
      MessageCountEvent event = new MessageCountEvent(model.result.countMessage);
      EventBus.getDefault().post(event);
      this.fragment.countMessageText.setText("" + model.result.countMessage);
      this.fragment.countReplyerText.setText("" + model.result.countReplyer);
    }
    else
    {
      // With no result only the counters change. The adapter, the empty view and the event bus are
      // left alone.
      this.fragment.countMessageText.setText("0");
      this.fragment.countReplyerText.setText("0");
    }
  }

  @Override
  public final void onError(Object result)
  {
    // On error a list that already shows at least one row keeps the empty view hidden.
    if ((this.fragment.messageAdapter != null) && (this.fragment.messageAdapter.getCount() > 0))
      this.fragment.emptyView.setVisibility(View.GONE);
    else
      this.fragment.emptyView.setVisibility(View.VISIBLE);
    this.fragment.loadFinished();
    MessageCountEvent event = new MessageCountEvent(0);
    EventBus.getDefault().post(event);
  }
}
