/*
 * Builds the message list and unread count requests and sends them through HttpHelper, using the
 * context captured at construction. getMessageList answers through MessageListResponseHandler,
 * which stores the messages locally before notifying the listener. getUnreadCount answers through
 * UnreadCountResponseHandler. Neither method checks network state before sending.
 */
package com.calsazo.education.api;

import android.content.Context;

import com.calsazo.net.HttpHelper;
import com.loopj.android.http.RequestParams;

public class MessageApi extends ApiBase {

    static final String TAG = MessageApi.class.getSimpleName();
    /**
     * The same context given to the base constructor; it is used for HttpHelper and for the
     * message inserts in the list handler.
     */
    Context context8;

    public MessageApi(Context context) {
        super(context);
        this.context8 = context;
    }

    /**
     * 获取消息列表
     * 
     * @param showProgress
     *            是否显示进度条
     * @param section
     *            请求消息的来源
     * @param time
     *            消息的时间戳，仅在加载旧消息时传入
     * @param refresh
     *            是否是刷新操作
     */
    public final void getMessageList(boolean showProgress, int section, long time, Boolean refresh) {
        RequestParams params = new RequestParams();
        params.put("section", String.valueOf(section));
        // A refresh sends type "1" without a time. Otherwise type "2" goes with the time, which
        // the caller supplies only when loading older messages. refresh is unboxed, so null throws
        // here.
        if (refresh) {
            params.put("type", "1");
        } else {
            params.put("type", "2");
            params.put("time", time);
        }
        // Each page asks for 10 messages.
        params.put("count", "10");

        String url = "http://webapi.edu-app.example:3000/api/message/list";
        // refresh is passed on so the handler can clear stored messages before inserting a
        // refreshed page.
        MessageListResponseHandler responseHandler = new MessageListResponseHandler(this, refresh);
        HttpHelper.request(this.context8, showProgress, url, params, responseHandler);
    }

    /**
     * 获取未读消息数
     * 
     * @param section
     *            请求消息的来源
     */
    public final void getUnreadCount(int section) {
        String getUnreadCountUrl = "http://webapi.edu-app.example:3000/api/message/unread_count";
        UnreadCountResponseHandler responseHandler = new UnreadCountResponseHandler(this);
        RequestParams params = new RequestParams();
        params.add("section", String.valueOf(section));
        HttpHelper.request(this.context8, false, getUnreadCountUrl, params, responseHandler);
    }
}
