/*
 * Turns the chapter-list reply for VideoApi.getChapters into a ChapterModelWithParams, which pairs
 * the chapters with the isBook flag and parentId of the request, so the listener gets all three
 * back together. Malformed JSON is reported as the exception text, and a failed request as
 * onError(null).
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.ChapterModel;
import com.calsazo.education.model.ChapterModelWithParams;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class ChapterHandler extends AsyncHttpResponseHandler {
    final VideoApi owner;
    final boolean isBook;
    /**
     * Not sent to the server; it is only echoed back inside the result wrapper.
     */
    final int parentId;
    ChapterHandler(VideoApi owner, boolean isBook, int parentId) {
        this.owner = owner;
        this.isBook = isBook;
        this.parentId = parentId;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String response = "";
        if (bytes != null) {
            response = new String(bytes);
        }

        Gson gson = new Gson();

        try {
            ChapterModel chapterModel = gson.fromJson(response, ChapterModel.class);
            ChapterModelWithParams modelWithParams = new ChapterModelWithParams(chapterModel, isBook, parentId);
            // A null model, which Gson returns for an empty body, produces neither onResult nor
            // onError.
            if (chapterModel != null) {
                owner.listener.onResult(modelWithParams);
            }
        } catch (JsonSyntaxException e) {
            owner.listener.onError(e.toString());
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        owner.listener.onError(null);
    }
}
