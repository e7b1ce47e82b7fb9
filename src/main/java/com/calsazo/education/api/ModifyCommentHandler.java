/*
 * Reads the reply to ExerciseCommentService.modifyComment. Status 0 calls onResult with a fixed
 * confirmation string, status -1 calls onError with the server's msg, and any other status
 * produces no callback. Transport failures and any parsing exception send fixed error strings
 * instead.
 */
package com.calsazo.education.api;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class ModifyCommentHandler extends AsyncHttpResponseHandler {
    final ExerciseCommentService service;

    ModifyCommentHandler(ExerciseCommentService parent) {
        service = parent;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
        if (service.listener != null) {
            service.listener.onError("网络连接错误");
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        if (service.listener == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(data));
            int status = json.getInt("status");
            // msg is read before the status is checked, so a reply without msg ends in the
            // parse-error branch even when its status is 0.
            String msg = json.getString("msg");
            if (status == 0) {
                service.listener.onResult("您已成功修改评语！");
                return;
            }
            if (status != -1) {
                return;
            }
            service.listener.onError(msg);
        } catch (JsonSyntaxException e) {
            service.listener.onError("网络解析出错");
        } catch (Exception e) {
            service.listener.onError("网络解析出错");
        }
    }
}
