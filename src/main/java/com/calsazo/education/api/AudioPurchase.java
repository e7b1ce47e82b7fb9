package com.calsazo.education.api;

import android.content.Context;

import com.google.gson.Gson;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.net.HttpHelper;
import com.calsazo.net.NetworkUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests about a question's explanations: the teachers who can explain it, a request to a
 * teacher picked by the server, and ratings of an explanation or a book.
 */
public final class AudioPurchase extends ApiBase {

    /** What the listener gets on success: a TeacherListModel, the reply's JSONObject, or its msg. */
    private static final int TEACHERS = 0;
    private static final int JSON = 1;
    private static final int MESSAGE = 2;

    public AudioPurchase(Context context) {
        super(context);
    }

    /**
     * The teachers for a question, those named in teacherIds (who explained it already) first;
     * the listener gets a TeacherListModel, or null on failure.
     */
    public final void loadTeachers(String questionId, String teacherIds, int pageNo) {
        RequestParams params = new RequestParams();
        params.put("questRealId", questionId);
        params.put("teacherIds", teacherIds == null ? "" : teacherIds);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", "10");
        post("http://api.service.example:3000/teacher/api/feud/queryTeachersForQuestion", params, TEACHERS);
    }

    /** Sends the question to a teacher the server picks; the listener gets the reply's JSONObject. */
    public final void requestRandomTeacher(String questionId, String imageId) {
        RequestParams params = new RequestParams();
        params.put("questRealId", questionId);
        params.put("imageId", imageId);
        post("http://api.service.example:3000/teacher/api/feud/studentFeudQuestToRandomTeacher", params, JSON);
    }

    /** Rates a book (type 1 good, 2 average, 3 bad); the listener gets the server's msg. */
    public final void submitEvaluate(String exercisesId, String teacherId, int type, String comment) {
        RequestParams params = new RequestParams();
        params.put("exercisesId", exercisesId);
        params.put("teacherId", teacherId == null ? "" : teacherId);
        params.put("type", String.valueOf(type));
        params.put("comment", comment);
        post("http://webapi.example:3000/api/exercises/comment", params, MESSAGE);
    }

    /** Rates an explanation; the listener gets the server's msg. */
    public final void submitEvaluate(String audioId, int type, String comment) {
        RequestParams params = new RequestParams();
        params.put("audioId", audioId);
        params.put("type", String.valueOf(type));
        params.put("comment", comment);
        post("http://webapi.example:3000/api/audio/comment", params, MESSAGE);
    }

    /** The explanations of a question (for the photo imageId); the listener gets the reply's JSONObject, result [{id, type, url}]. */
    public final void fetchQuestionAudios(String questionId, String imageId) {
        RequestParams params = new RequestParams();
        params.put("questRealId", questionId);
        params.put("imageId", imageId == null ? "" : imageId);
        post("http://webapi.studyapp.example:3000/teacher/api/student/listAudioByQuestion", params, JSON);
    }

    /** The exercise books holding a question's explanations, by explanation id; the listener gets the reply's JSONObject. */
    public final void fetchAudioExercises(String questionId) {
        RequestParams params = new RequestParams();
        params.put("questRealId", questionId);
        post("http://webapi.studyapp.example:3000/teacher/api/student/listExercisesByQuestion", params, JSON);
    }

    private void post(String url, RequestParams params, final int answer) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (listener != null) {
                listener.onError(null);
            }
            return;
        }
        HttpHelper.setCookie(false, AppPrefs.getCookieTag(context));
        HttpHelper.request(context, false, url, params, new XXBHttpResponseHandler(context, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (listener == null) {
                    return;
                }
                String body = bytes == null ? "" : new String(bytes);
                try {
                    JSONObject json = new JSONObject(body);
                    if (json.optInt("status", -1) != 0) {
                        listener.onError(json.optString("msg"));
                    } else if (answer == TEACHERS) {
                        listener.onResult(new Gson().fromJson(body, TeacherListModel.class));
                    } else if (answer == JSON) {
                        listener.onResult(json);
                    } else {
                        listener.onResult(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    listener.onError(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (listener != null) {
                    listener.onError(null);
                }
            }
        }));
    }
}
