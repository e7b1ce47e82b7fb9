package com.calsazo.education.api;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Result of modifyComment: status 0 reports a fixed success message, and -1 forwards the server's
 * "msg".
 */
final class ModifyCommentHandler extends AsyncHttpResponseHandler {
    final ExerciseCommentService service;

    ModifyCommentHandler(ExerciseCommentService paramExerciseCommentService) {
        service = paramExerciseCommentService;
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
        // Both catches send the same parse-error text, and a missing "status" or "msg" key also
        // ends there.
        try {
            JSONObject localJSONObject1 = new JSONObject(new String(data));
            int i = localJSONObject1.getInt("status");
            String str = localJSONObject1.getString("msg");
            if (i == 0) {
                service.listener.onResult("您已成功修改评语！");
                return;
            }
            // Any status other than 0 or -1 returns with no callback.
            if (i != -1) {
                return;
            }
            service.listener.onError(str);
        } catch (JsonSyntaxException localJsonSyntaxException) {
            service.listener.onError("网络解析出错");
        } catch (Exception localException) {
            service.listener.onError("网络解析出错");
        }
    }
}
