/*
 * Records the whiteboard audio. launchService starts AudioRecService with the rec action, passing
 * the audio path from WhiteboardUtils and a ReadingMsgReceiver built on this fragment's
 * AudioRecHandler. The static updateProgress and updateDuration take the fragment and a count of
 * seconds, then set the seek bar and the left and right mm:ss labels, with progress and max in the
 * same unit. setupListeners adds the record stop and controller listeners after the base wiring.
 */
package com.nordato;

import android.content.Intent;
import android.os.Bundle;

import com.melravan.service.AudioRecService;
import com.melravan.utils.WhiteboardUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class AudioRecFragment extends AudioFragment {

    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    public AudioRecHandler handler =new AudioRecHandler(this);
    /**
     * Must follow the handler field: initializers run in declaration order, so the receiver is
     * built with the handler already set.
     */
    private ReadingMsgReceiver receiver =new ReadingMsgReceiver(this, handler);

    // Values are in seconds
    static void updateProgress(AudioRecFragment fragment, long seconds) {
        fragment.progressBar.setProgress((int) seconds);
        // Seconds become milliseconds for Date; 5 s gives 00:05.
        fragment.leftTimeText.setText(fragment.timeFormat.format(new Date(1000L * seconds)));
    }

    static void updateDuration(AudioRecFragment fragment, long seconds) {
        fragment.progressBar.setMax((int) seconds);
        fragment.rightTimeText.setText(fragment.timeFormat.format(new Date(1000L * seconds)));
    }

    @Override
    public final void setupListeners() {
        super.setupListeners();
        stopButton.setOnClickListener(new RecStopListener(this));
        controllerButton.setOnClickListener(new RecControllerListener(this));
    }

    @Override
    public final void launchService() {
        Intent intent = new Intent(getActivity(), AudioRecService.class);
        intent.setAction("com.melravan.service.action.rec");

        Bundle bundle = new Bundle();
        bundle.putParcelable("receiver", receiver);// 将结果接收器跟随Bundle传递
        bundle.putString("audio", WhiteboardUtils.getAudioFile());
        intent.putExtras(bundle);
        getActivity().startService(intent);
    }
    
    @Override
    public void onDestroy() {
        AudioRecService service = AudioRecService.getInstance();
        if (service != null) {
            // On destroy only the recorder is stopped. Pending handler messages are dropped
            // afterwards.
            service.recorder.stop();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
