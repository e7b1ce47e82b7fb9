package com.calsazo.education.model;

import android.net.Uri;

public class AudioBuy {
    /** Columns of the {@code audiobuy} table and its content URI. */
    public static final class Columns {
        public static final Uri URI = Uri.parse("content://cc.senior.oe.st.edy.provider/audiobuy");
        public static final String _ID = "_id";
        public static final String AUDIO_ID = "audio_id";
        public static final String TOKEN = "token";
        public static final String AUDIO_PATH = "audio_path";
    }
}
