/*
 * Handles the reply to postCourseWareComment by reading the JSON status and msg fields. A status
 * equal to the string "0" calls onResult(null), and the server's msg is shown as a toast whether
 * or not the status is 0. A transport failure sends onError(null) together with a fixed toast, and
 * an unparseable body sends onError(null).
 */
package com.calsazo.education.api;

import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class CourseWareCommentHandler extends AsyncHttpResponseHandler {
    final TeacherInteractionService service;

    CourseWareCommentHandler(TeacherInteractionService parent) {
        service = parent;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
        service.listener.onError(null);
        ToastUtil.show(service.localContext, "网络异常");
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        String str = "";
        if (data != null) {
            str = new String(data);
        }
        if (service.listener != null)
            try {
                JSONObject json = new JSONObject(str);
                // getString throws JSONException when status or msg is absent, so such replies
                // land in the catch and report onError(null).
                String status = json.getString("status");
                String msg = json.getString("msg");
                if ("0".equals(status)) {
                    service.listener.onResult(null);
                    ToastUtil.show(service.localContext, msg);
                } else {
                    // A non-zero status only shows the message; the listener receives neither
                    // callback.
                    ToastUtil.show(service.localContext, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                service.listener.onError(null);
            }
    }
}
