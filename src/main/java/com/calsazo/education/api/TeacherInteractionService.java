/*
 * Sends the teacher-interaction requests: listing and posting course-ware comments, the learn-talk
 * list, detail and update, the followed-teacher lookup, a teacher's exercise list, an audio list
 * by set id, and exercise purchase. Each method builds RequestParams and wraps a dedicated handler
 * in an XXBHttpResponseHandler. When the network is available, it sets the stored cookie tag on
 * HttpHelper and then requests its endpoint. The handlers hold this service and report through its
 * listener, so results arrive later through callbacks, not as return values. Most offline paths
 * call the listener directly, so it must be set before those methods are called.
 */
package com.calsazo.education.api;

import android.content.Context;

import com.calsazo.net.HttpHelper;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.prefs.AppPrefs;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

public final class TeacherInteractionService extends ApiBase {
    /**
     * Used for network checks, response wrappers and handler toasts; cookie reads use the
     * inherited context field instead.
     */
    Context localContext;

    public TeacherInteractionService(Context context) {
        super(context);
        this.localContext = context;
    }

    /**
     * Loads course-ware comments, which CommentListHandler turns into an EvaluateList.
     */
    public final void loadCommentList(String courseWareId, String time, String count) {
        RequestParams params = new RequestParams();
        // The cookie tag is read before the network check but applied only when a request is
        // actually sent.
        String cookie = AppPrefs.getCookieTag(this.context);
        params.put("course_ware_id", courseWareId);
        // Paging here uses a count and a time value rather than a page number.
        params.put("count", count);
        params.put("time", time);
        CommentListHandler commentListHandler = new CommentListHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(this.localContext, commentListHandler);
        if (NetworkUtil.isNetworkAvailable(this.localContext)) {
            // The cookie is set on HttpHelper immediately before the request that needs it.
            HttpHelper.setCookie(false, cookie);
            HttpHelper.request(this.localContext, false, "http://webapi.example:3000/api/course_ware/comment_list", params, responseHandler);
            return;
        }
        // Offline, the listener gets onError(null) directly, without the toast that buyExercises
        // shows.
        this.listener.onError(null);
    }

    /**
     * Posts a star rating and a text comment for one course ware; CourseWareCommentHandler shows
     * the server's message as a toast.
     */
    public final void postCourseWareComment(String courseWareId, String star, String comment) {
        RequestParams params = new RequestParams();
        String cookie = AppPrefs.getCookieTag(this.context);
        params.put("course_ware_id", courseWareId);
        params.put("star", star);
        params.put("content", comment);
        CourseWareCommentHandler commentHandler = new CourseWareCommentHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(this.localContext, commentHandler);
        if (NetworkUtil.isNetworkAvailable(this.localContext)) {
            HttpHelper.setCookie(false, cookie);
            HttpHelper.request(this.localContext, false, "http://webapi.example:3000/api/course_ware/comment", params, responseHandler);
        } else {
            this.listener.onError(null);
        }
    }

    /**
     * Fetches one learn-talk conversation. All six arguments are sent unchanged under parameters
     * of the same names, and LearnTalkDetailHandler requires result.learnMessages in the reply.
     */
    public final void loadLearnTalkDetail(String teacherOfferId, String teacherOfferType, String teacherId, String timestamp, String type, String dialogType) {
        RequestParams params = new RequestParams();
        String cookie = AppPrefs.getCookieTag(this.context);
        params.put("teacherOfferId", teacherOfferId);
        params.put("teacherOfferType", teacherOfferType);
        params.put("teacherId", teacherId);
        params.put("timestamp", timestamp);
        params.put("type", type);
        params.put("dialogType", dialogType);

        LearnTalkDetailHandler detailHandler = new LearnTalkDetailHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(this.localContext, detailHandler);
        if (NetworkUtil.isNetworkAvailable(this.localContext)) {
            HttpHelper.setCookie(false, cookie);
            HttpHelper.request(this.localContext, false, "http://webapi.example:3000/teacher/api/learnTalk/learnTalkStudentDetail", params, responseHandler);
        } else {
            this.listener.onError(null);
        }
    }

    public final void loadLearnTalkList(String pageNo) {
        RequestParams params = new RequestParams();
        String cookie = AppPrefs.getCookieTag(this.context);
        params.put("pageNo", pageNo);
        // Grouping by dialog type is fixed, so only the page number varies between list calls.
        params.put("groupByDialogType", "1");

        LearnTalkListHandler listHandler = new LearnTalkListHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(this.localContext, listHandler);
        if (NetworkUtil.isNetworkAvailable(this.localContext)) {
            HttpHelper.setCookie(false, cookie);
            HttpHelper.request(this.localContext, false, "http://webapi.example:3000/teacher/api/learnTalk/learnTalkStudentList", params, responseHandler);
        } else {
            this.listener.onError(null);
        }
    }

    /**
     * teacherIds is sent as one string value, and TeacherDetailHandler handles the reply.
     */
    public final void loadFollowedTeachers(String teacherIds) {
        RequestParams params = new RequestParams();
        String cookie = AppPrefs.getCookieTag(this.context);
        params.put("teacherIds", teacherIds);

        TeacherDetailHandler detailHandler = new TeacherDetailHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(this.localContext, detailHandler);
        if (NetworkUtil.isNetworkAvailable(this.localContext)) {
            HttpHelper.setCookie(false, cookie);
            HttpHelper.request(this.localContext, false, "http://webapi.example:3000/teacher/api/student/queryTeacherWithFollow", params, responseHandler);
        } else {
            this.listener.onError(null);
        }
    }

    /**
     * Sends the three identifiers of a learn-talk thread to the update endpoint, and the reply
     * goes to InteractionUpdateHandler.
     */
    public final void updateLearnTalk(String teacherOfferId, String teacherOfferType, String teacherId) {
        RequestParams params = new RequestParams();
        String cookie = AppPrefs.getCookieTag(this.context);
        params.put("teacherOfferId", teacherOfferId);
        params.put("teacherOfferType", teacherOfferType);
        params.put("teacherId", teacherId);

        InteractionUpdateHandler interactionUpdateHandler = new InteractionUpdateHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(this.localContext, interactionUpdateHandler);
        if (NetworkUtil.isNetworkAvailable(this.localContext)) {
            HttpHelper.setCookie(false, cookie);
            HttpHelper.request(this.localContext, false, "http://webapi.example:3000/teacher/api/learnTalk/learnTalkStudentUpdate", params, responseHandler);
        } else {
            this.listener.onError(null);
        }
    }

    public final void loadExercises(String teacherId, int pageNo) {
        RequestParams params = new RequestParams();
        String cookie = AppPrefs.getCookieTag(this.context);
        params.put("teacher_id", teacherId);
        // pageNo is sent as a string and is also passed as an int to TeacherExercisesHandler along
        // with this service.
        params.put("pageNo", String.valueOf(pageNo));

        TeacherExercisesHandler exercisesHandler = new TeacherExercisesHandler(this, pageNo);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(this.localContext, exercisesHandler);
        if (NetworkUtil.isNetworkAvailable(this.localContext)) {
            HttpHelper.setCookie(false, cookie);
            HttpHelper.request(this.localContext, false, "http://webapi.example:3000/api/exercises/list", params, responseHandler);
        } else {
            this.listener.onError(null);
        }
    }

    /**
     * Requests audio items by set id, and the reply goes to ExerciseListHandler.
     */
    public final void loadAudioList(String id) {
        RequestParams params = new RequestParams();
        String cookie = AppPrefs.getCookieTag(this.context);
        params.put("id", id);

        ExerciseListHandler listHandler = new ExerciseListHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(this.localContext, listHandler);
        if (NetworkUtil.isNetworkAvailable(this.localContext)) {
            HttpHelper.setCookie(false, cookie);
            HttpHelper.request(this.localContext, false, "http://webapi.example:3000/teacher/api/student/listAudioBySetId", params, responseHandler);
        } else {
            this.listener.onError(null);
        }
    }

    /**
     * Purchases go to the payment host, with the stored cookie so the server knows the buyer.
     */
    public final void buyExercises(String exercisesId) {
        RequestParams params = new RequestParams();
        params.put("exercisesId", exercisesId);

        BuyHandler buyHandler = new BuyHandler(this);
        // Unlike the other methods here, the offline path shows the network-error toast, allows a
        // null listener and reports a fixed message string.
        if (!NetworkUtil.isNetworkAvailable(this.localContext)) {
            showNetworkErrorToast();
            if (this.listener != null) {
                this.listener.onError("网络连接错误");
            }
            return;
        }
        // The cookie is read at request time here, after the network check.
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(this.localContext, buyHandler);
        HttpHelper.setCookie(false, AppPrefs.getCookieTag(this.context));
        HttpHelper.request(this.localContext, false, "https://pay.example/payment/api/buyExercises", params, responseHandler);
    }
}
