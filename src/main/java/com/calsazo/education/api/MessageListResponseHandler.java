/*
 * Handles the message list reply. On status 0 it optionally clears the local message table, then
 * inserts each returned message through MessageListDatabase, and finally passes the parsed model
 * to the listener. The listener is called on every successful HTTP reply, even when status is
 * non-zero or the model is null, so it must check the status itself. Failures are logged and
 * reported with the exception text.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.data.MessageListDatabase;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.MessageListModel;
import com.calsazo.education.model.MessageListModel.MessageListItem;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * {@link MessageApi#getMessageList(boolean, int, long, Boolean)} 响应处理器
 */
final class MessageListResponseHandler extends AsyncHttpResponseHandler {

    final MessageApi api;
    /**
     * True for a refresh request, as set by getMessageList.
     */
    final Boolean clearExisting;

    MessageListResponseHandler(MessageApi api, Boolean clearExisting) {
        this.api = api;
        this.clearExisting = clearExisting;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        String body = data == null ? "" : new String(data);

        MessageListModel response = new Gson().fromJson(body, MessageListModel.class);
        if (response != null && response.status == 0) { // 成功获取消息列表
            // 刷新时先清空已有消息
            if (clearExisting) {
                // The clear must come before the inserts below, or the new page would be wiped
                // along with the old messages.
                MessageListDatabase.deleteAllMessages(api.context);
            }
            // Messages are inserted one by one, in the order the server returned them.
            for (int i = 0; i < response.messages.size(); i++) {
                MessageListItem msgItem = response.messages.get(i);
                MessageListDatabase.insertMessage(api.context8, msgItem);
            }
        }

        // Reached for both status outcomes; a null response is passed on as it is.
        if (this.api.listener != null) {
            this.api.listener.onResult(response);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
        Logger.debug(MessageApi.TAG, e.toString());
        if (this.api.listener != null) {
            this.api.listener.onError(e.toString());
        }
    }
}
