/*
 * Lists the audio exercises owned for one question, using EventBus both to request the data and to
 * receive it. On creation the activity registers on the bus, shows the loading state (or the
 * no-network state), and posts a QuestionEvent carrying the "questionId" extra. An AudioListEvent
 * is handled on the main thread: it fills the adapter and attaches it to the list, and if no list
 * arrives the activity shows a toast and closes. Pulling is disabled, so the list loads only once.
 */
package com.calsazo.education;

import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.net.NetworkUtil;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.AudioBookAdapter;
import com.calsazo.education.event.AudioListEvent;
import com.calsazo.education.event.QuestionEvent;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.AudioExerciseModel;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AudioOwnedExerciseBookActivity extends BaseFragmentActivity
{
  private PullToRefreshListView listView;
  private DataPager<PullToRefreshListView> listHelper;
  private AudioBookAdapter adapter = null;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Registered before the request is posted, so a reply sent back at once is not missed;
    // onDestroy unregisters.
    EventBus.getDefault().register(this);
    setContentView(R.layout.activity_audio_owned_exercise);
    listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
    listView.setMode(PullToRefreshBase.Mode.DISABLED);
    listHelper = new DataPager<>(listView, this, DataPager.TYPE_AUDIO_EXERCISE);
    listHelper.setState(DataPager.STATE_LOADING);
    if (!NetworkUtil.isNetworkAvailable(this))
    {
      // The no-network state replaces the loading state, but the request is still posted.
      listHelper.setState(DataPager.NO_NETWORK);
    }
    adapter = new AudioBookAdapter(this);
    
    QuestionEvent questionEvent = new QuestionEvent();
    questionEvent.questionId = getIntent().getStringExtra("questionId");
    EventBus.getDefault().post(questionEvent);
  }

  public void onEventMainThread(AudioListEvent event)
  {
    ArrayList<AudioExerciseModel.AudioExercise> audioExercises = event.audioList;
    // A null list means the fetch failed; the activity shows a toast and closes instead of showing
    // an empty list.
    if (audioExercises != null && adapter != null) {
      adapter.setData(audioExercises);
      listView.setAdapter(adapter);
    } else {
      ToastUtil.show(this, "数据获取失败");
      finish();
    }
  }
  
  @Override
  public int titleRes()
  {
    return R.string.title_audio_owned_exercisebook;
  }

  @Override
  protected void onDestroy()
  {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
}
