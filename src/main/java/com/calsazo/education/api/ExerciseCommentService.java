/*
 * Issues two exercise-comment requests: a paged comment fetch and a comment edit. Each builds
 * RequestParams and wraps a per-request handler (ExerciseCommentsHandler or ModifyCommentHandler)
 * that reports through this service's listener. The request is sent only when the device reports a
 * network connection; otherwise the method shows the network-error toast and calls onError(null)
 * if a listener is set.
 */
package com.calsazo.education.api;

import android.content.Context;

import com.calsazo.net.HttpHelper;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.prefs.AppPrefs;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

public final class ExerciseCommentService extends ApiBase {
    /**
     * Stored in addition to the context given to the superclass; the handlers read it to show
     * toasts.
     */
    Context localContext;

    public ExerciseCommentService(Context context) {
        super(context);
        this.localContext = context;
    }

    public final void loadComments(String exerciseId, int commentType, int pageNo) {
        RequestParams params = new RequestParams();
        params.put("exercisesId", exerciseId);
        params.put("type", commentType);
        params.put("pageNo", pageNo);
        // The page size is fixed at 10, so each pageNo step covers ten comments.
        params.put("count", 10);
        // Only type 4 adds the stored user id to the parameters.
        if (commentType == 4) {
            params.put("userId", AppPrefs.getUserId(this.localContext));
        }
        ExerciseCommentsHandler commentsHandler = new ExerciseCommentsHandler(this);
        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.localContext, commentsHandler);
        if (NetworkUtil.isNetworkAvailable(this.localContext)) {
            HttpHelper.request(this.localContext, false, "http://webapi.example:3000/api/exercises/getStudentExercisesComments", params, handler);
        } else {
            showNetworkErrorToast();
            if (this.listener != null) {
                this.listener.onError(null);
            }
        }
    }

    public final void modifyComment(String id, String comment) {
        RequestParams params = new RequestParams();
        params.put("exercises_id", id);
        params.put("comment", comment);
        ModifyCommentHandler commentHandler = new ModifyCommentHandler(this);
        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.localContext, commentHandler);
        if (NetworkUtil.isNetworkAvailable(this.localContext)) {
            HttpHelper.request(this.localContext, false, "http://webapi.example:3000/api/exercises/modifyComment", params, handler);
        } else {
            showNetworkErrorToast();
            if (this.listener != null) {
                this.listener.onError(null);
            }
        }
    }
}
