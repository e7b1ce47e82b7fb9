package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.data.TopicStore;
import com.calsazo.education.model.PostWhole;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * {@link StudyTopicApi#fetchMyReplyList(int)}: keeps the topics I answered as postlist rows of type "2"
 * (page 1 replaces them).
 */
final class MyReplyListHandler extends AsyncHttpResponseHandler {
    final StudyTopicApi owner;
    final int pageNo;

    MyReplyListHandler(StudyTopicApi owner, int pageNo) {
        this.owner = owner;
        this.pageNo = pageNo;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        if (owner.listener == null) {
            return;
        }
        try {
            PostWhole whole = new Gson().fromJson(data == null ? "" : new String(data), PostWhole.class);
            if (whole == null || whole.result == null || whole.result.topics == null) {
                if (whole != null) {
                    ToastUtil.show(owner.context6, whole.msg);
                }
                owner.listener.onError(null);
                return;
            }
            if (1 == pageNo) {
                TopicStore.clearTopics(owner.context6, "2");
            }
            TopicStore.saveTopics(owner.context6, whole.result.topics, "2");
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
