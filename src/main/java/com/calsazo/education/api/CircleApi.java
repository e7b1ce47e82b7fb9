/*
 * Sends the circle feature's topic, reply, like, tag and image requests. Each method builds form
 * parameters, creates a handler object that will parse the response, and passes both to
 * HttpHelper. Results arrive later and asynchronously, when the handler calls onResult or onError
 * on the listener inherited from the base class, so callers set that listener before calling. The
 * topic and reply list loads set a cookie tag from preferences and pass their handler over
 * directly; every other method wraps its handler in XXBHttpResponseHandler. The write calls, the
 * tag load and both uploads check network availability first and show a toast when offline.
 */
package com.calsazo.education.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calsazo.net.HttpHelper;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.helper.StringUtils2;
import com.calsazo.education.model.Post;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.LoadingDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;

public class CircleApi extends ApiBase {

	/**
	 * Endpoint addresses. loadTopics picks among five of them by list type, both upload methods
	 * share the image endpoint, checkGifType targets the URL it is given, and each remaining
	 * method posts to exactly one.
	 */
	private static final String URL_CREATE_REPLY             = "http://webapi.studyapp.example:3000/api/enterreply/create";
	private static final String URL_DELETE_REPLY             = "http://webapi.studyapp.example:3000/api/enterreply/delete";
	private static final String URL_CIRCLE_CLASS             = "http://webapi.studyapp.example:3000/api/tag/list_v2";
	private static final String URL_DELETE_TOPIC             = "http://webapi.studyapp.example:3000/api/entertopic/delete";
	private static final String URL_RELPY_LIST               = "http://webapi.studyapp.example:3000/api/enterreply/list";
	private static final String URL_CIRCLE_LIST_OF_USER      = "http://webapi.studyapp.example:3000/api/entertopic/ofUser";
	private static final String URL_CIRCLE_LIST              = "http://webapi.studyapp.example:3000/api/entertopic/list_v2";
	private static final String URL_CREATE_TOPIC             = "http://webapi.studyapp.example:3000/api/entertopic/create_v3";
	private static final String URL_SUPPORT_TOPIC            = "http://webapi.studyapp.example:3000/api/entertopic/support";
	private static final String URL_MY_CIRCLE_LIST           = "http://webapi.studyapp.example:3000/api/entertopic/my";
	private static final String URL_MY_SUPPORT_CIRCLE_LIST   = "http://webapi.studyapp.example:3000/api/entertopic/my_support_list";
	private static final String URL_BIND_IMAGE               = "http://webapi.studyapp.example:3000/api/file/uploadupy_v2";
	private static final String URL_MY_REPLY                 = "http://webapi.studyapp.example:3000/api/entertopic/my_reply_list";

	/**
	 * Log tag, also used by handlers such as TopicListHandler and CreatePostHandler.
	 */
	public static String TAG = CircleApi.class.getName();
    /**
     * Copy of the constructor's context, package-visible so handlers can reach it:
     * TopicListHandler writes through its content resolver, UploadHandler shows toasts with it,
     * and runOnUiThread2 needs it to be an Activity.
     */
    Context context2;

    public CircleApi(Context context) {
		super(context);
        context2 = context;
	}

	/**
	 * 圈子帖子列表(话题列表)
	 * @param tagId 标签id
	 * @param refresh true 刷新 false: load more
     * @param time 加载更多时传入的时间
	 * @param listType 列表类型
	 * @param status 刷新时要清除的本地列表状态
     * @param courseType 列表分类
	 * @param page 页码
     * @param isListUser 为"false"时按作者查询
     * @param authorId 作者id
	 */
	public void loadTopics(String tagId, boolean refresh, long time, int listType, int status, int courseType, int page, String isListUser, String authorId){
        // Every list request asks for ten items; courseType decides the paging style and listType
        // later decides the endpoint.
        RequestParams params = new RequestParams();
        String tag = AppPrefs.getCookieTag(context);
        params.put("count", "10");

        // courseType 1 pages by number, with refresh always asking for page 1; types 2 and 3 page
        // by a time cursor that is sent only when loading more. Any other courseType sends just
        // count and token, and type is "2" in every branch.
        if(courseType == 1){
            if(refresh){
                params.put("page", "1");
                params.put("type", "2");
            } else{
                params.put("page", page);
                params.put("type", "2");
            }
            params.put("order_type", "2");
        } else if(courseType == 2){
            // Only the list with listType 0 is filtered by tag, and order_type is the one
            // parameter that differs between courseType 2 and 3. Example: courseType 2, listType
            // 0, load more at time T sends count 10, tag_id, order_type 1, type 2 and time T.
            if(listType == 0){

                params.put("tag_id",tagId);
                params.put("order_type", "1");
            }
            if(refresh){
                params.put("type", "2");
            } else{
                params.put("type", "2");
                params.put("time", time);
            }
            // author_id is added only when isListUser is exactly the string "false"; null or any
            // other value leaves it out, and the same test below picks the other-user endpoint.
            if("false".equals(isListUser)){
                params.put("author_id", authorId);
            }
            Logger.e("params", params.toString());
        }else if(courseType == 3){
            if(listType == 0){
                params.put("tag_id",tagId);
                params.put("order_type", "3");
            }
            if(refresh){
                params.put("type", "2");
            } else{
                params.put("type", "2");
                params.put("time", time);
            }
            if("false".equals(isListUser)){
                params.put("author_id", authorId);
            }
        }

        // The token is appended whichever branch ran.
        params.put("token", AppPrefs.getHttpToken(context));
        // listType and courseType go to the handler, which uses them to choose the status written
        // with each stored topic; status names the local rows a refresh clears.
        TopicListHandler topicListHandler = new TopicListHandler(this,refresh,status,listType,courseType);
        HttpHelper.setCookie(false, tag);
        // listType 0, 1, 2 and 3 each select their own endpoint, with 1 splitting further on
        // isListUser; any other value sends no request, and the listener is never called.
        if (listType == 0) {
            HttpHelper.request(context2, false, URL_CIRCLE_LIST, params,topicListHandler);
        }else if (listType == 1) {
            if("false".equals(isListUser)){
                HttpHelper.request(context2, false, URL_CIRCLE_LIST_OF_USER, params,topicListHandler);
            }else{
                HttpHelper.request(context2, false, URL_MY_CIRCLE_LIST, params,topicListHandler);
            }
        }else if (listType == 3) {
            HttpHelper.request(context2, false, URL_MY_SUPPORT_CIRCLE_LIST, params,topicListHandler);
        }else if (listType == 2) {
            HttpHelper.request(context2, false, URL_MY_REPLY, params,topicListHandler);
        }
    }

    /**
     * 回复列表
     * @param topicId
     */
    public void loadReplies(String topicId, boolean refresh, long time){
        RequestParams params = new RequestParams();
        String tag = AppPrefs.getCookieTag(context);
		params.put("topic_id", topicId);
        params.put("count", "10");
        // Refresh asks with type 1 and no time; loading more sends type 2 plus the time cursor.
        if(refresh){
            params.put("type", "1");
        }else{
            params.put("type", "2");
			params.put("time", time);
        }
        // CircleDetailHandler receives the topic id. This request is sent without a network check
        // and without the XXBHttpResponseHandler wrapper.
        CircleDetailHandler circleDetailHandler = new CircleDetailHandler(this,refresh,topicId);
        HttpHelper.setCookie(false, tag);
        HttpHelper.request(context2, false, URL_RELPY_LIST, params,circleDetailHandler);
    }

    /**
     * 创建回复
     * @param post
     */
    public void createReply(Post post){
        RequestParams params = new RequestParams();
        CreateReplyHandler createHandler = new CreateReplyHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context2, createHandler);
		// Concatenating with an empty string sends the id as text whatever its field type.
		params.put("topic_id", "" + post._id);
        params.put("content", post.content);
        // The image URL and reply id are sent only when non-empty; a missing value is omitted
        // rather than sent blank.
        if(!TextUtils.isEmpty(post.image_url))
			params.put("image_url", post.image_url);
		if(!TextUtils.isEmpty(post.reply_id))
			params.put("reply_id", post.reply_id);
        // Offline, only a toast is shown; the listener receives no callback.
        if (NetworkUtil.isNetworkAvailable(context2)) {
            HttpHelper.request(context2, false, URL_CREATE_REPLY, params, responseHandler);
        } else {
            showNetworkErrorToast();
        }
    }

    /**
     * 删除回复
     * @param replyId
     */
    public void deleteReply(String replyId){
        RequestParams params = new RequestParams();
        // The same id goes to the handler and to the request, so the handler knows which reply the
        // response concerns.
        DeleteReplyHandler deleteReplyHandler = new DeleteReplyHandler(this,replyId);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context2, deleteReplyHandler);
        params.put("reply_id", replyId);
        if (NetworkUtil.isNetworkAvailable(context2)) {
            HttpHelper.request(context2, false, URL_DELETE_REPLY, params, responseHandler);
        } else {
            showNetworkErrorToast();
        }
    }

    /**
     * 删除话题
     * @param topicId
     */
    public void deleteTopic(String topicId){
        RequestParams params = new RequestParams();
        // As in deleteReply, the handler is given the same topic id that the request carries.
        DeletePostHandler deleteHandler = new DeletePostHandler(this,topicId);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context2, deleteHandler);
        params.put("topic_id", topicId);
        if (NetworkUtil.isNetworkAvailable(context2)) {
            HttpHelper.request(context2, false, URL_DELETE_TOPIC, params, responseHandler);
        } else {
            showNetworkErrorToast();
        }
    }

    /**
     * 喜欢/不喜欢话题
     * @param topicId
     * @param postType
     */
    public void supportTopic(String topicId, int postType){
        RequestParams params = new RequestParams();
        SupportPostHandler supportHandler = new SupportPostHandler(this,topicId,postType);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context2, supportHandler);
        params.put("topic_id", topicId);
        // postType 0 is sent as type 1 and any other value as type 2, so callers pass 0 for one
        // action and anything else for the other.
        if(postType == 0){
            params.put("type", "1");
        }else{
            params.put("type", "2");
        }
        if (NetworkUtil.isNetworkAvailable(context2)) {
            HttpHelper.request(context2, false, URL_SUPPORT_TOPIC, params, responseHandler);
        } else {
            showNetworkErrorToast();
        }
    }

    /**
     * 圈子首页分类
     */
    public void loadTags() {
        // The tag list request carries no parameters.
        RequestParams params = new RequestParams();
        TopicClassHandler circleClassHandler = new TopicClassHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context2, circleClassHandler);
        if (NetworkUtil.isNetworkAvailable(context2)) {
            HttpHelper.request(context2, false, URL_CIRCLE_CLASS, params, responseHandler);
        } else {
            showNetworkErrorToast();
        }
    }

    /**
     * 上传图片
     * @param filePath 路径
     * @param imageType 类型
     */
	public void uploadImage(String filePath, String imageType){
        RequestParams rp = new RequestParams();
        // The dialog is shown before the request is built and is handed to BindHandler; the
        // offline branch below dismisses it itself.
        LoadingDialog dialog = new LoadingDialog(context2,"图片正在上传中，请稍等");
        dialog.show();
        try {
            // An empty path adds no file part, and the request is still sent with only the buz
            // field.
            if (!TextUtils.isEmpty(filePath)) {
				File f = new File(filePath);
				rp.put("userfile", f);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // When StringUtils2 reports imageType empty, buz defaults to 2.
        if (StringUtils2.isEmpty(imageType)) {
            rp.put("buz", 2);
        } else {
            rp.put("buz", imageType);
        }
        BindHandler handler = new BindHandler(this,dialog);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context2, handler);
        if (NetworkUtil.isNetworkAvailable(context2)) {
            HttpHelper.request(context2, false, URL_BIND_IMAGE, rp, responseHandler);
        } else {
            // Offline, the dialog is dismissed through the UI thread, the listener gets
            // onError(null) and a toast is shown, so the listener must already be set.
            runOnUiThread2(new DismissDialogTask(CircleApi.this,dialog));
            listener.onError(null);
            showNetworkErrorToast();
        }
    }
    /**
     * Posts the action to the UI thread only when context2 is an Activity; with any other context
     * the action does not run at all.
     */
    protected final void runOnUiThread2(Runnable action) {
        if (context2 instanceof Activity)
			((Activity) context2).runOnUiThread(action);
    }

    /**
     * 判断是否是gif图
     * @param url
     */
    public void checkGifType(String url){
        // Sends a HEAD request for the URL, so only headers come back, and GifCheckHandler decides
        // from Content-Type. No network check is made first.
        RequestParams params = new RequestParams();
        GifCheckHandler gifcheckHandler = new GifCheckHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context2, gifcheckHandler);
        HttpHelper.head(url,params,responseHandler);
    }

    /**
     * 根据扩展名判断是否是gif图
     * @param path
     */
    public static boolean isGif(String path) {
        // Compares the text after the last dot, case-sensitively. "pics/a.photo.gif" splits into
        // three parts and the last, "gif", matches; "a.GIF" does not; a path with no dot is
        // compared whole.
        String[] parts = path.split("\\.");
        return parts[parts.length - 1].equals("gif");
    }

    /**
     * 创建话题
     * @param content 内容
     * @param sourceType 来源类型
     * @param imageUrls 图片地址字符串
     */
    public void createTopic(String content, String sourceType, String imageUrls, String publish_trend) {
        RequestParams params = new RequestParams();
        CreatePostHandler handler = new CreatePostHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context2, handler);
        // content and publish_trend are always sent; image_urls is sent only when non-empty, as
        // one string built by the caller.
        params.put("content", content);
        params.put("sourcetype", String.valueOf(sourceType));
        params.put("publish_trend", publish_trend);
        if (!TextUtils.isEmpty(imageUrls)) {
            params.put("image_urls", imageUrls);
        }
        // Offline, only a toast is shown and no callback fires.
        if (NetworkUtil.isNetworkAvailable(context2)) {
            HttpHelper.request(context2, false, URL_CREATE_TOPIC, params, responseHandler);
        } else {
            showNetworkErrorToast();
        }
    }

    /**
     * 上传图片，不显示进度框
     */
    public void uploadImageSilently(String filePath, String imageType){
        Logger.e("上传图片前", "准备上传");
        // Builds the same form as uploadImage but shows no dialog, and uses UploadHandler, which
        // also toasts server error messages.
        RequestParams rp = new RequestParams();
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File f = new File(filePath);
                rp.put("userfile", f);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (StringUtils2.isEmpty(imageType)) {
            rp.put("buz", 2);
        } else {
            rp.put("buz", imageType);
        }
        UploadHandler handler = new UploadHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context2, handler);
        if (NetworkUtil.isNetworkAvailable(context2)) {
			// null is passed as the context here, unlike the other request calls in this class.
			HttpHelper.request(null, false, URL_BIND_IMAGE, rp, responseHandler);
        } else {
            // Offline, the listener gets onError(null) before the toast, so it must be set.
            listener.onError(null);
            showNetworkErrorToast();
        }
    }
}
