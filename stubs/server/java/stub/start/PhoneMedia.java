// The start's media (not app code): players, the metadata retriever and VideoView as a phone has them.
package stub.start;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * What a phone's media framework does with a file or URL, read by {@link MediaLength}: a player that
 * is handed one it can't read throws IOException, one it streams reports buffering; the retriever gives its
 * MIME type and length; a VideoView prepares a player for it, plays it and completes.
 */
final class PhoneMedia {

    private PhoneMedia() {
    }

    private static String name(DataSource source) {
        return ReflectionHelpers.getField(source, "dataSource");
    }

    /**
     * The real length of a file or URL the player can read (null: none); a network one reports, each second
     * it plays, how much has streamed in (10 s ahead of the play, up to 100%) to its OnBufferingUpdateListener.
     */
    static ShadowMediaPlayer.MediaInfo info(DataSource source) {
        String name = name(source);
        int ms = MediaLength.of(name);
        ShadowMediaPlayer.MediaInfo info = ms < 0 ? null : new ShadowMediaPlayer.MediaInfo(ms, 0);
        for (int t = 0; info != null && name.matches("https?:.*") && t < ms; t += 1000) {
            int percent = (int) Math.min(100, (t + 10000L) * 100 / ms);
            info.scheduleEventAtOffset(t, (mp, shadow) -> {
                MediaPlayer.OnBufferingUpdateListener l = ReflectionHelpers.getField(mp, "mOnBufferingUpdateListener");
                if (l != null) {
                    l.onBufferingUpdate(mp, percent);
                }
            });
        }
        return info;
    }

    /**
     * A player handed a file or URL that can't be read throws IOException, and a call in a state
     * that doesn't allow it throws IllegalStateException or reports an error, as on a phone.
     */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void __constructor__() {
            super.__constructor__();
            setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        }

        @Implementation
        @Override
        protected void __constructor__(android.content.Context context, int sessionId) {
            super.__constructor__(context, sessionId);
            setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        }

        @Override
        public void setDataSource(DataSource source) throws IOException {
            if (MediaLength.of(name(source)) < 0) {
                throw new FileNotFoundException(name(source) + ": can't be read as mp4 or mp3");
            }
            super.setDataSource(source);
        }

        /** With no source yet (its file could not be read) the length is 0, as a phone reports it. */
        @Implementation
        @Override
        protected int getDuration() {
            return getDataSource() == null ? 0 : super.getDuration();
        }
    }

    /** The retriever reports the MIME type and the length in ms of the file it is handed. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        @Override
        public void setDataSource(DataSource source) {
            String mime = MediaLength.mime(name(source));
            if (mime != null) {
                addMetadata(source, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, mime);
                addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(MediaLength.of(name(source))));
            }
            super.setDataSource(source);
        }
    }

    /**
     * A VideoView opens a player for its path or URI, which prepares with the real length; once
     * prepared it calls the prepared listener and plays if asked to, and calls the completion
     * listener at the end. A source that can't be read calls the error listener.
     */
    @Implements(VideoView.class)
    public static class Video extends ShadowVideoView {
        private MediaPlayer player;
        private boolean prepared;
        private boolean playing;

        @Implementation
        @Override
        protected void setVideoPath(String path) {
            super.setVideoPath(path);
            open(path);
        }

        @Implementation
        @Override
        protected void setVideoURI(Uri uri) {
            super.setVideoURI(uri);
            open(uri.toString());
        }

        private void open(String source) {
            stopPlayback();
            player = new MediaPlayer();
            prepared = false;
            player.setOnPreparedListener(mp -> {
                prepared = true;
                setDuration(mp.getDuration());
                if (getOnPreparedListener() != null) {
                    getOnPreparedListener().onPrepared(mp);
                }
                if (playing) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(mp -> {
                playing = false;
                if (getOnCompletionListener() != null) {
                    getOnCompletionListener().onCompletion(mp);
                }
            });
            try {
                player.setDataSource(source);
                player.prepareAsync();
            } catch (IOException e) {
                MediaPlayer failed = player;
                player = null;
                if (getOnErrorListener() != null) {
                    getOnErrorListener().onError(failed, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            }
        }

        @Implementation
        @Override
        protected void start() {
            super.start();
            playing = true;
            if (prepared) {
                player.start();
            }
        }

        @Implementation
        @Override
        protected void pause() {
            super.pause();
            playing = false;
            if (prepared) {
                player.pause();
            }
        }

        @Implementation
        @Override
        protected void stopPlayback() {
            super.stopPlayback();
            playing = false;
            if (player != null) {
                player.release();
                player = null;
                prepared = false;
            }
        }

        @Implementation
        @Override
        protected boolean isPlaying() {
            return prepared && player.isPlaying();
        }

        @Implementation
        @Override
        protected void seekTo(int ms) {
            super.seekTo(ms);
            if (prepared) {
                player.seekTo(ms);
            }
        }

        @Implementation
        @Override
        protected int getCurrentPosition() {
            return prepared ? player.getCurrentPosition() : 0;
        }

        @Implementation
        @Override
        protected int getDuration() {
            return prepared ? player.getDuration() : -1;
        }
    }
}
