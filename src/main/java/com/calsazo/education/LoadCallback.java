/*
 * Receives one unread-count reply for AnswerEarnScoresActivity. The type given at construction
 * picks which activity field and which pref take the count, and refreshView then redraws.
 */
package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.prefs.AppPrefs;

import org.json.JSONObject;

/**
 * An unread count of AnswerEarnScoresActivity arrived: section 2 (my answers) or 1 (my asks); kept
 * in the prefs and shown.
 */
final class LoadCallback implements ApiListener {
    final AnswerEarnScoresActivity activity;
    final int type;

    LoadCallback(AnswerEarnScoresActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onResult(Object result) {
        JSONObject json = (JSONObject) result;
        JSONObject counts = json.optJSONObject("result");
        // Any status but 0, a missing status (read as -1) or a missing result object ends silently
        // and leaves the old count.
        if (json.optInt("status", -1) != 0 || counts == null) {
            return;
        }
        int count = counts.optInt("count");
        // Any type other than 2 is treated as the ask section.
        if (type == 2) {
            activity.scoreCount = count;
            AppPrefs.setMyAnswerMsgCount(activity, count);
        } else {
            activity.messageCount = count;
            AppPrefs.setMyAskMsgCount(activity, count);
        }
        activity.refreshView();
    }

    @Override
    public final void onError(Object error) {
    }
}
