/*
 * Parses one page of topics with Gson into a PostWhole, stores its topics through TopicStore under
 * this handler's list type, then passes the whole PostWhole to the StudyTopicApi listener. Page 1
 * clears the rows of that type before saving, so a first load replaces them while later pages add
 * to them. A reply without result.topics shows its msg as a toast and reports null.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.data.TopicStore;
import com.calsazo.education.model.PostWhole;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * A page of the user's help topics: keeps them as postlist rows of the given list type (page 1
 * replaces the rows of that type).
 */
class StudyTopicListHandler extends AsyncHttpResponseHandler {
    final StudyTopicApi owner;
    /**
     * Only the value 1 matters here: it is the page that clears the stored rows first.
     */
    final int page;
    final String listType;

    StudyTopicListHandler(StudyTopicApi owner, int page, String listType) {
        this.owner = owner;
        this.page = page;
        this.listType = listType;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        // With no listener the page is neither stored nor reported.
        if (owner.listener == null) {
            return;
        }
        try {
            PostWhole whole = new Gson().fromJson(data == null ? "" : new String(data), PostWhole.class);
            // An empty or null body parses to null; then no toast is shown and only the error is
            // reported.
            if (whole == null || whole.result == null || whole.result.topics == null) {
                if (whole != null) {
                    ToastUtil.show(owner.context6, whole.msg);
                }
                owner.listener.onError(null);
                return;
            }
            // Clearing happens only after the reply passed the check above, so a failed first page
            // leaves the stored rows in place.
            if (1 == page) {
                TopicStore.clearTopics(owner.context6, listType);
            }
            // Saving comes before onResult, so the listener can already read the new rows from the
            // store.
            TopicStore.saveTopics(owner.context6, whole.result.topics, listType);
            owner.listener.onResult(whole);
        } catch (JsonSyntaxException e) {
            owner.listener.onError(e.toString());
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
        if (owner.listener != null) {
            owner.listener.onError(null);
        }
    }
}
