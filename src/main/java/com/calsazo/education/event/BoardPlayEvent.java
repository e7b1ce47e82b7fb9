package com.calsazo.education.event;

import android.content.Intent;

/** A finished board video: the result intent (board_id, board_url, board_current_time). */
public class BoardPlayEvent {
    public Intent intent;
}
