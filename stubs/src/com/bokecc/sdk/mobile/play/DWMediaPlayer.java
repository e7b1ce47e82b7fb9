// Stand-in for the Bokecc (CC video) SDK's player: a MediaPlayer that plays a video by its id
// through the local DRMServer.
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public class DWMediaPlayer extends MediaPlayer {

    private int drmServerPort;

    public void setDRMServerPort(int port) {
        drmServerPort = port;
    }

    /** Points the player at the video; the account ids matter only to the real service. */
    public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context)
            throws IOException {
        setDataSource(context, android.net.Uri.parse("http://127.0.0.1:" + drmServerPort + "/" + videoId));
    }
}
