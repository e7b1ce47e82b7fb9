/*
 * Maps the followed-teacher total reply straight onto TotalFollowedTeacherModel with Gson and
 * hands it to the owner's listener without checking any status field; malformed JSON or a
 * transport failure gives onError(null).
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.TotalFollowedTeacherModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class FollowedTeachersHandler extends AsyncHttpResponseHandler {
    final TrendApi owner;

    FollowedTeachersHandler(TrendApi trendApi) {
        owner = trendApi;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response = responseBody == null ? "" : new String(responseBody);
        // With no listener set the reply is ignored.
        if (owner.listener == null) {
            return;
        }
        try {
            // An empty body makes Gson return null, and that null reaches onResult unchanged.
            TotalFollowedTeacherModel resultData = new Gson().fromJson(response, TotalFollowedTeacherModel.class);


            owner.listener.onResult(resultData);

        } catch (JsonSyntaxException e) {
            owner.listener.onError(null);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        owner.listener.onError(null);
    }
}
