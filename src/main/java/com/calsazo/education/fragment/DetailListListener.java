/*
 * Plays the voice messages of the detail list with one MediaPlayer, created on first use.
 * onItemClick resets the player and starts async preparation of the tapped clip, and onPrepared
 * then starts playback. playing holds the url in progress; it is cleared on completion, on reset
 * and when the same clip is tapped again, which makes a second tap on a playing clip stop it.
 */
package com.calsazo.education.fragment;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.model.InteractionMessage;
import com.calsazo.util.ToastUtil;

import java.io.IOException;

/**
 * A tap on a voice message (msgType 3, content = the clip's url) plays it; a tap on the one
 * playing stops it.
 */
final class DetailListListener implements AdapterView.OnItemClickListener, MediaPlayer.OnPreparedListener {
    final InteractionStudyDetailFragment fragment;
    MediaPlayer player;
    String playing;

    DetailListListener(InteractionStudyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 减去下拉刷新头部占用的位置
        int index = position - 1;
        // Taps outside the message range, including the header, are ignored.
        if (fragment.adapter == null || index < 0 || index >= fragment.adapter.getMessages().size()) {
            return;
        }
        InteractionMessage message = fragment.adapter.getMessages().get(index);
        if (!"3".equals(message.msgType)) {
            return;
        }
        // The player is created on the first voice tap and reused for every later one.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playing = null;
                }
            });
        }
        // This is checked before the reset because reset clears playing; tapping the playing clip
        // again gives true, stops it and returns.
        boolean same = message.content != null && message.content.equals(playing);
        // The reset stops any clip that is playing, so at most one clip plays at a time.
        player.reset();
        playing = null;
        if (same) {
            return;
        }
        try {
            player.setDataSource(message.content);
            // playing is set only after setDataSource accepts the url.
            playing = message.content;
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // After a failure playing stays null, so the next tap on the same clip tries again.
            ToastUtil.show(fragment.getActivity(), "语音播放失败");
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
