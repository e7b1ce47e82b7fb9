/*
 * Decodes the teacher-notification reply for TeacherApi into a TeacherMessageModel and delivers it
 * to the listener without checking any status field. Malformed JSON gives onError with the
 * exception text, and a failed request gives onError(null).
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.TeacherMessageModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** 获取老师消息的通知
 * */
final class TeacherMessageHandler2 extends AsyncHttpResponseHandler {
    final TeacherApi owner;
    TeacherMessageHandler2(TeacherApi owner) {
        this.owner = owner;
    }


    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String response = "";
        if (bytes != null) {
            response = new String(bytes);
        }


        if (owner.listener != null) {
            TeacherMessageModel model;
            try {
                Gson gson = new Gson();
                // An empty body decodes to null, which is passed to onResult as is.
                model = gson.fromJson(response, TeacherMessageModel.class);
                owner.listener.onResult(model);
            } catch (JsonSyntaxException e) {
                owner.listener.onError(e.toString());
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        // No callback is made when the listener is unset.
        if (owner.listener != null) {
            owner.listener.onError(null);
        }
    }
}
