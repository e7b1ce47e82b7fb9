/*
 * Records voice on the board's record screen into an MP3 file, checks that the file starts with an
 * MPEG frame, then opens the board again on its play screen and checks the times and progress
 * while it plays. The recording half uses the 440 Hz microphone tone that mountStorage installs.
 * The playing half gives Robolectric's MediaPlayer a 3000 ms length for the same path, because the
 * empty shadow player has no real decoder to measure the file.
 */
package com.nordato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melravan.service.AudioPlayService;
import com.melravan.service.AudioRecService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** Voice only, recorded on WhiteBoardActivity's viewMode 2 and played on viewMode 3. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordPlayTest {

    /**
     * Both screens are reached through the same activity, told apart only by the viewMode extra;
     * both read and write the one audio path.
     */
    private static Intent board(int viewMode, String audio) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhiteBoardActivity.class);
        intent.putExtra("viewMode", viewMode);
        intent.putExtra("audio", audio);
        return intent;
    }

    @Test
    public void recordsVoiceToMp3ThenPlaysIt() throws Exception {
        File audio = new File(BoardTestSupport.mountStorage(), "audio.mp3");

        WhiteBoardActivity recording = Robolectric.buildActivity(WhiteBoardActivity.class, board(2, audio.getPath()))
                .setup().get();
        AudioRecFragment rec = (AudioRecFragment) recording.currentFragment;
        // Picks out the AudioRecService start that the activity asked for and runs its intent, so
        // that rec's buttons have a service to talk to.
        AudioRecService recService = BoardTestSupport.startService(AudioRecService.class);
        assertEquals("30:00", rec.rightTimeText.getText().toString());

        rec.controllerButton.performClick();
        // Runs the start posted by the click on the service thread before any time passes.
        BoardTestSupport.settle();
        BoardTestSupport.step(3000);
        assertEquals("00:04", rec.leftTimeText.getText().toString());
        rec.stopButton.performClick();
        // Submits an empty task to the recorder's executor and waits for it, so the encoder has
        // flushed and closed the file before it is read.
        BoardTestSupport.awaitEncoder(recService.recorder);

        byte[] mp3 = Files.readAllBytes(audio.toPath());
        assertTrue("mp3 size " + mp3.length, mp3.length > 100);
        // An MPEG audio frame starts with 11 set bits: all of byte 0 and the top three bits of
        // byte 1 (mask 0xE0).
        assertEquals("MPEG frame sync", 0xFF, mp3[0] & 0xFF);
        assertEquals("MPEG frame sync", 0xE0, mp3[1] & 0xE0);

        // The shadow looks up media info by data source, so the key must be the same path string
        // that the play screen hands to the player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        WhiteBoardActivity playing = Robolectric.buildActivity(WhiteBoardActivity.class, board(3, audio.getPath()))
                .setup().get();
        AudioPlayFragment play = (AudioPlayFragment) playing.currentFragment;
        BoardTestSupport.startService(AudioPlayService.class);
        // The 3000 ms given above shows as 00:03.
        assertEquals("00:03", play.rightTimeText.getText().toString());

        play.controllerButton.performClick();
        BoardTestSupport.settle();
        BoardTestSupport.step(1000);
        assertEquals("00:02", play.leftTimeText.getText().toString());
        assertEquals("00:03", play.rightTimeText.getText().toString());
        assertEquals(2, play.progressBar.getProgress());
    }
}
