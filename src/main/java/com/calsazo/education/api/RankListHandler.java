/*
 * Parses the ranking reply for FriendRequest.loadRankList into a RankList with Gson and passes it
 * on only when its status is the string "0". Any other status, an empty body (for which Gson gives
 * null) and a transport failure all produce onError(null). Only a JSON syntax error carries a
 * message.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.RankList;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class RankListHandler extends AsyncHttpResponseHandler{

    final FriendRequest host;

    RankListHandler(FriendRequest host) {
        this.host = host;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        String result = responseBody != null ? new String(responseBody) : "";

        if(host.listener != null) {
            try{
                RankList rankList = new Gson().fromJson(result, RankList.class);

                // Status is compared as text here, whereas the charge handlers compare a numeric
                // 0.
                if (rankList != null && "0".equals(rankList.status)) {
                    host.listener.onResult(rankList);
                } else {
                    host.listener.onError(null);
                }
            } catch (JsonSyntaxException e){
                host.listener.onError(e.toString());
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        host.listener.onError(null);
    }
}
