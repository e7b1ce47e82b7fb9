/*
 * Plays the whiteboard audio. launchService starts AudioPlayService with the play action and hands
 * over the audio path from WhiteboardUtils along with a ReadingMsgReceiver built on this
 * fragment's AudioPlayHandler. The static updateProgress and updateDuration take second counts and
 * move the seek bar and the two mm:ss labels. onDestroy stops the service instance if one exists
 * and drops queued handler messages.
 */
package com.nordato;

import android.content.Intent;
import android.os.Bundle;

import com.melravan.service.AudioPlayService;
import com.melravan.utils.WhiteboardUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class AudioPlayFragment extends AudioFragment {

    /**
     * UTC keeps elapsed time free of a zone offset: 75 s becomes Date(75000) and prints 01:15.
     * Minutes wrap, so 3600 s prints 00:00.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    
    public AudioPlayHandler handler = new AudioPlayHandler(this);
    /**
     * Declared after handler, so field initialization order guarantees the receiver gets a
     * non-null handler.
     */
    private ReadingMsgReceiver receiver =new ReadingMsgReceiver(this, handler);

    // Values are in seconds
    static void updateProgress(AudioPlayFragment fragment, long seconds) {
        fragment.progressBar.setProgress((int) seconds);
        fragment.leftTimeText.setText(fragment.timeFormat.format(new Date(1000L * seconds)));
    }

    static void updateDuration(AudioPlayFragment fragment, long seconds) {
        fragment.progressBar.setMax((int) seconds);
        fragment.rightTimeText.setText(fragment.timeFormat.format(new Date(1000L * seconds)));
    }
    
    @Override
    public final void setupListeners() {
        super.setupListeners();
        stopButton.setOnClickListener(new PlayStopListener(this));
        controllerButton.setOnClickListener(new PlayControllerListener(this));
    }
    
    @Override
    public final void launchService() {
        Intent intent = new Intent(getActivity(), AudioPlayService.class);
        intent.setAction("com.melravan.service.action.play");

        Bundle bundle = new Bundle();
        bundle.putParcelable("receiver", receiver);// 将结果接收器跟随Bundle传递
        bundle.putString("audio", WhiteboardUtils.getAudioFile());
        intent.putExtras(bundle);
        getActivity().startService(intent);
    }
    
    @Override
    public void onDestroy() {
        AudioPlayService service = AudioPlayService.getInstance();
        if (service != null) {
            service.stop();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
