/*
 * Sends question requests through HttpHelper. getQuestionList fetches the paged list, answered by
 * QuestionListResponseHandler. The two delete calls post the given ids under "image_ids" to the
 * same delete endpoint. The list call attaches the stored cookie and token and skips the network
 * check. Both deletes wrap their handler in XXBHttpResponseHandler and, when offline, only show
 * the network error toast without notifying the listener.
 */
package com.calsazo.education.api;

import android.content.Context;

import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.net.HttpHelper;
import com.calsazo.net.NetworkUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

public class QuestionApi2 extends ApiBase {

    static final String TAG = QuestionApi2.class.getSimpleName();
    /**
     * Public static flag that QuestionListResponseHandler sets to false after a successful list is
     * stored; nothing in this class sets it.
     */
    public static boolean loading2 = false;

    public QuestionApi2(Context context) {
        super(context);
    }

    /**
     * 获取问答页问题数据
     * 
     * @param mIsClear
     *            是否清除
     * @param minId
     *            分页时传入的问题id
     */
    public final void getQuestionList(boolean mIsClear, String minId) {
        RequestParams params = new RequestParams();
        // 1、cookie
        String cookie = AppPrefs.getCookieTag(this.context);
        // 2、http_token
        String httpToken = AppPrefs.getHttpToken(this.context);
        // The token travels as a request parameter, while the cookie read above is handed to
        // HttpHelper just before sending.
        params.put("token", httpToken);
        // When clearing, no id is sent; otherwise minId tells the server where the next page
        // continues.
        if (!mIsClear) {
            // 3、可选参数id
            params.put("id", minId);
        }
        // 4、每页的问题数量
        params.put("pageSize", "10");
        String url = "http://webapi.edu-app.example:3000/api/question/list_v2";
        QuestionListResponseHandler responseHandler = new QuestionListResponseHandler(this, mIsClear);
        HttpHelper.setCookie(false, cookie);
        HttpHelper.request(this.context, false, url, params, responseHandler);
    }

    public final void deleteQuestions(String uuids) {
        RequestParams params = new RequestParams();
        params.put("image_ids", uuids);

        String url = "http://webapi.edu-app.example:3000/api/question/delete";
        // DeletePAHandler also receives the uuids string, unlike StatusHandler in removeQuestions,
        // which receives only the api.
        DeletePAHandler responseHandler = new DeletePAHandler(this, uuids);
        XXBHttpResponseHandler httpResponseHandler = new XXBHttpResponseHandler(this.context, responseHandler);
        if (NetworkUtil.isNetworkAvailable(context)) {
            HttpHelper.request(context, false, url, params, httpResponseHandler);
        } else {
            showNetworkErrorToast();
        }
    }

    /**
     * Same endpoint and parameter as deleteQuestions; only the handler that reads the reply
     * differs.
     */
    public final void removeQuestions(String questionIds) {
        RequestParams params = new RequestParams();
        params.put("image_ids", questionIds);

        String removeUrl = "http://webapi.edu-app.example:3000/api/question/delete";
        StatusHandler handler = new StatusHandler(this);
        XXBHttpResponseHandler httpResponseHandler = new XXBHttpResponseHandler(this.context, handler);
        if (NetworkUtil.isNetworkAvailable(context)) {
            HttpHelper.request(context, false, removeUrl, params, httpResponseHandler);
        } else {
            showNetworkErrorToast();
        }
    }
}
