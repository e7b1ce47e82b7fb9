/*
 * Sends friend, ranking, support and nearby-user requests for the signed-in user. Each method puts
 * its fields in RequestParams, reads the cookie tag from AppPrefs and wraps a per-call handler in
 * XXBHttpResponseHandler. When the network is up it sets the cookie and sends; otherwise it calls
 * listener.onError(null) at once. The support, send, accept and delete calls also show a
 * LoadingDialog, which is handed to the handler and dismissed here when offline. The type given at
 * construction is read only by loadRankList.
 */
package com.calsazo.education.api;

import android.content.Context;

import com.calsazo.net.HttpHelper;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.LoadingDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

/**
 * 排行榜接口
 */
public final class FriendRequest extends ApiBase {

    /**
     * Holds the constructor's context, which is also passed to ApiBase. This class uses it for the
     * network check, the handler wrappers and the dialogs, and the inherited context for the
     * cookie tag.
     */
    private Context mContext;
    /**
     * Picks the list that loadRankList fetches: 1 is the friend ranking, 2 the top-ten ranking and
     * 3 the friend list.
     */
    private int type;

    public FriendRequest(Context context, int type) {
        super(context);
        this.mContext = context;
        this.type = type;
    }

    public void loadRankList(String pageNo) {
        RequestParams params = new RequestParams();
        String cookieTag = AppPrefs.getCookieTag(context);
        // Page parameter names differ by type: type 1 sends pageNo and type 3 sends page_no. Type
        // 2 sends no page, so pageNo is ignored there. For example, type 3 with "2" posts
        // page_no=2 to the friend list address.
        if (1 == type) {
            params.put("pageNo", pageNo);
        }
        if (3 == type) {
            params.put("page_no", pageNo);
        }

        // A fresh handler per call keeps a reference to this request, so the parsed RankList
        // reaches whatever listener is set when the reply comes.
        RankListHandler handler = new RankListHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(mContext, handler);
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            // The cookie is set only after the network check passes, just before sending.
            HttpHelper.setCookie(false, cookieTag);
            String url = "";
            switch (type) {
                // 好友排行榜
                case 1:
                    url = "http://webapi.learnapp.example:3000/api/friend/rankList";
                    break;
                // 厉害榜(排行榜)
                case 2:
                    url = "http://webapi.learnapp.example:3000/api/rank/topTen";
                    break;
                // 好友榜
                case 3:
                    url = "http://webapi.learnapp.example:3000/api/friend/list";
                    break;
            }
            HttpHelper.request(mContext, false, url, params, responseHandler);
        } else {
            // Offline, the listener gets onError with a null message, which is how every method in
            // this class reports a missing network.
            listener.onError(null);
        }
    }

    // 获取支持详情
    public void loadSupportDetail(String userId) {
        RequestParams params = new RequestParams();
        // The cookie tag is read even when offline, although only the sending branch uses it.
        String cookieTag = AppPrefs.getCookieTag(context);
        params.put("user_id", userId);
        // The dialog is shown before the network check, so both branches must close it: the
        // handler does so on a reply, and dismissQuietly does so here when offline.
        LoadingDialog loadingDialog = new LoadingDialog(mContext, "图片正在上传中，请稍等");
        loadingDialog.show();

        SupportDetailHandler handler = new SupportDetailHandler(this, loadingDialog);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(mContext, handler);
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            HttpHelper.setCookie(false, cookieTag);
            HttpHelper.request(mContext, false, "http://webapi.learnapp.example:3000/api/friend/getSupportDetailV2", params, responseHandler);
        } else {
            LoadingDialog.dismissQuietly(loadingDialog);
            listener.onError(null);
        }
    }

    //支持好友接口
    public void supportFriend(String userId) {
        RequestParams params = new RequestParams();
        String cookieTag = AppPrefs.getCookieTag(context);
        // The supported user goes under support_user, unlike the user_id and friend_id keys of the
        // neighbouring calls.
        params.put("support_user", userId);
        LoadingDialog loadingDialog = new LoadingDialog(mContext, "图片正在上传中，请稍等");
        loadingDialog.show();

        SupportFriendHandler handler = new SupportFriendHandler(this, loadingDialog);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(mContext, handler);
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            HttpHelper.setCookie(false, cookieTag);
            HttpHelper.request(mContext, false, "http://webapi.learnapp.example:3000/api/friend/support", params, responseHandler);
        } else {
            LoadingDialog.dismissQuietly(loadingDialog);
            listener.onError(null);
        }
    }

    //好友详情
    public void loadFriendDetail(String userId) {

        RequestParams params = new RequestParams();
        String cookieTag = AppPrefs.getCookieTag(context);
        // Lookups such as this one show no dialog, and the handler alone reports the result.
        params.put("friend_id", userId);

        FriendDetailHandler handler = new FriendDetailHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(mContext, handler);
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            HttpHelper.setCookie(false, cookieTag);
            HttpHelper.request(mContext, false, "http://webapi.learnapp.example:3000/api/friend/detail", params, responseHandler);
        } else {
            listener.onError(null);
        }
    }

    //好友详情的解答列表
    public void loadFriendExercises(String userId, String pageNo, String count) {

        RequestParams params = new RequestParams();
        String cookieTag = AppPrefs.getCookieTag(context);
        // This list is fetched over HTTPS from the payment host, not from the web API host the
        // other methods use, with the fields friendId, pageno and count.
        params.put("friendId", userId);
        params.put("pageno", pageNo);
        params.put("count", count);

        FriendExercisesHandler handler = new FriendExercisesHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(mContext, handler);
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            HttpHelper.setCookie(false, cookieTag);
            HttpHelper.request(mContext, false, "https://pay.learnapp.example/payment/api/exercises/friendExercisesList", params, responseHandler);
        } else {
            listener.onError(null);
        }
    }

    //求加好友的请求列表
    public void loadToMeRequests(String page, String count) {

        RequestParams params = new RequestParams();
        String cookieTag = AppPrefs.getCookieTag(context);
        // Paging uses the keys pageNo and count, the same ones loadSupportMeList sends.
        params.put("pageNo", page);
        params.put("count", count);

        ToMeRequestsHandler handler = new ToMeRequestsHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(mContext, handler);
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            HttpHelper.setCookie(false, cookieTag);
            HttpHelper.request(mContext, false, "http://webapi.learnapp.example:3000/api/friend/getToMeRequestList", params, responseHandler);
        } else {
            listener.onError(null);
        }
    }

    //求加好友的请求数量
    public void loadToMeRequestCount() {

        // Sends an empty RequestParams, as loadSupportMeCount does.
        RequestParams params = new RequestParams();
        String cookieTag = AppPrefs.getCookieTag(context);

        ToMeRequestCountHandler handler = new ToMeRequestCountHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(mContext, handler);
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            HttpHelper.setCookie(false, cookieTag);
            HttpHelper.request(mContext, false, "http://webapi.learnapp.example:3000/api/friend/getToMeRequestCount", params, responseHandler);
        } else {
            listener.onError(null);
        }
    }

    //附近的人
    public void loadNearUsers(String longitude, String latitude, String minDistance, String maxDistance, String count, String is_friend) {

        RequestParams params = new RequestParams();
        String cookieTag = AppPrefs.getCookieTag(context);
        // Coordinates and distance bounds are passed on as the caller's strings, unchecked.
        // loadNearUsersCount sends the same longitude, latitude, distance and friend fields but no
        // count.
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("minDistance", minDistance);
        params.put("maxDistance", maxDistance);
        params.put("count", count);
        params.put("friend", is_friend);
        params.put("Constants.FRIEND", String.valueOf(is_friend));

        NearUsersHandler handler = new NearUsersHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(mContext, handler);
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            HttpHelper.setCookie(false, cookieTag);
            HttpHelper.request(mContext, false, "http://webapi.learnapp.example:3000/api/user/getNearUsers", params, responseHandler);
        } else {
            listener.onError(null);
        }
    }

    //发出好友请求
    public void sendRequest(String friendId) {

        RequestParams params = new RequestParams();
        String cookieTag = AppPrefs.getCookieTag(context);
        // The id goes under friend_id, the same key loadFriendDetail and deleteFriend use.
        params.put("friend_id", friendId);

        LoadingDialog loadingDialog = new LoadingDialog(mContext, "图片正在上传中，请稍等");
        loadingDialog.show();
        SendRequestHandler handler = new SendRequestHandler(this, loadingDialog);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(mContext, handler);
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            HttpHelper.setCookie(false, cookieTag);
            HttpHelper.request(mContext, false, "http://webapi.learnapp.example:3000/api/friend/request", params, responseHandler);
        } else {
            LoadingDialog.dismissQuietly(loadingDialog);
            listener.onError(null);
        }
    }

    //同意添加好友
    public void acceptRequest(String friendId) {

        RequestParams params = new RequestParams();
        String cookieTag = AppPrefs.getCookieTag(context);
        // The argument is sent under request_id, not friend_id.
        params.put("request_id", friendId);

        LoadingDialog loadingDialog = new LoadingDialog(mContext, "图片正在上传中，请稍等");
        // Like the other calls that change data, this shows a LoadingDialog that
        // AcceptRequestHandler or the offline branch closes.
        loadingDialog.show();

        AcceptRequestHandler handler = new AcceptRequestHandler(this, loadingDialog);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(mContext, handler);
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            HttpHelper.setCookie(false, cookieTag);
            HttpHelper.request(mContext, false, "http://webapi.learnapp.example:3000/api/friend/receiveRequest", params, responseHandler);
        } else {
            LoadingDialog.dismissQuietly(loadingDialog);
            listener.onError(null);
        }
    }

    //支持我的好友数量
    public void loadSupportMeCount() {

        RequestParams params = new RequestParams();
        String cookieTag = AppPrefs.getCookieTag(context);

        SupportMeCountHandler handler = new SupportMeCountHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(mContext, handler);
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            HttpHelper.setCookie(false, cookieTag);
            HttpHelper.request(mContext, false, "http://webapi.learnapp.example:3000/api/friend/getSupportMeCount", params, responseHandler);
        } else {
            listener.onError(null);
        }
    }

    //支持我的好友列表
    public void loadSupportMeList(String pageNo, String pageNum) {

        RequestParams params = new RequestParams();
        String cookieTag = AppPrefs.getCookieTag(context);
        // pageNo goes out under pageNo and pageNum under count.
        params.put("pageNo", pageNo);
        params.put("count", pageNum);

        SupportMeListHandler handler = new SupportMeListHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(mContext, handler);
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            HttpHelper.setCookie(false, cookieTag);
            HttpHelper.request(mContext, false, "http://webapi.learnapp.example:3000/api/friend/getSupportMeList", params, responseHandler);
        } else {
            listener.onError(null);
        }
    }

    //删除好友
    public void deleteFriend(String friendId) {

        RequestParams params = new RequestParams();
        String cookieTag = AppPrefs.getCookieTag(context);
        params.put("friend_id", friendId);

        // DeleteFriendHandler closes this dialog on a reply, and the offline branch below closes
        // it otherwise.
        LoadingDialog loadingDialog = new LoadingDialog(mContext, "图片正在上传中，请稍等");
        loadingDialog.show();

        DeleteFriendHandler handler = new DeleteFriendHandler(this, loadingDialog);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(mContext, handler);
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            HttpHelper.setCookie(false, cookieTag);
            HttpHelper.request(mContext, false, "http://webapi.learnapp.example:3000/api/friend/delete", params, responseHandler);
        } else {
            LoadingDialog.dismissQuietly(loadingDialog);
            listener.onError(null);
        }
    }

    //附近的朋友总数
    public void loadNearUsersCount(String longitude, String latitude, String minDistance, String maxDistance, String is_friend) {

        RequestParams params = new RequestParams();
        String cookieTag = AppPrefs.getCookieTag(context);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("minDistance", minDistance);
        params.put("maxDistance", maxDistance);
        // Returns a total for the nearby query without the count limit that loadNearUsers sends.
        params.put("friend", is_friend);

        NearUsersCountHandler handler = new NearUsersCountHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(mContext, handler);
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            HttpHelper.setCookie(false, cookieTag);
            HttpHelper.request(mContext, false, "http://webapi.learnapp.example:3000/api/user/getNearUsersCount", params, responseHandler);
        } else {
            listener.onError(null);
        }
    }
}
