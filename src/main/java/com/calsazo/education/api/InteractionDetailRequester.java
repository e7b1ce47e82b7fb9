package com.calsazo.education.api;

import com.calsazo.net.HttpHelper;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.InteractionStudyDetailActivity;
import com.calsazo.education.helper.StringUtils2;
import com.calsazo.education.prefs.AppPrefs;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Requests of the interactive-study chat: a student's message (text, the image cropped into the
 * input bar, a voice clip) and the audio of an audio explanation.
 */
public final class InteractionDetailRequester extends ApiBase {
    final InteractionStudyDetailActivity activity;

    public InteractionDetailRequester(InteractionStudyDetailActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Sends what the input bar holds; the image is the one the input bar shows (a cropped file).
     * A StudentSendMessageWhole reply means the messages were stored.
     */
    public final void sendMessage(String studentId, String text, String audio, String teacherOfferId, String teacherOfferType,
            String teacherOfferDesc, String teacherId, String imageId, String dialogType) {
        RequestParams params = new RequestParams();
        params.put("studentId", studentId);
        params.put("content", text);
        params.put("teacherOfferId", teacherOfferId);
        params.put("teacherOfferType", teacherOfferType);
        params.put("teacherOfferDesc", teacherOfferDesc);
        params.put("teacherId", teacherId);
        params.put("imageId", imageId);
        params.put("dialogType", dialogType);
        String image = activity.detailFragment.inputView.imageUrl;
        try {
            if (!StringUtils2.isEmpty(image)) {
                params.put("image", new File(image), "image/jpeg");
            }
            if (!StringUtils2.isEmpty(audio)) {
                params.put("audio", new File(audio), "audio/mpeg");
            }
        } catch (FileNotFoundException e) {
            listener.onError("文件不存在");
            return;
        }
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, new StudentSendHandler(this));
        if (NetworkUtil.isNetworkAvailable(context)) {
            HttpHelper.setCookie(false, AppPrefs.getCookieTag(context));
            HttpHelper.request(context, false, "http://webapi.example:3000/teacher/api/learnTalk/learnTalkStudentSend", params, responseHandler);
        } else {
            listener.onError(null);
        }
    }

    /**
     * The audio explanation of an offer: a QuestionWhole whose result.url is the audio.
     */
    public final void loadQuestion(String teacherOfferId) {
        RequestParams params = new RequestParams();
        params.put("teacherOfferId", teacherOfferId);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, new QuestionAudioHandler(this));
        if (NetworkUtil.isNetworkAvailable(context)) {
            HttpHelper.setCookie(false, AppPrefs.getCookieTag(context));
            HttpHelper.request(context, false, "http://webapi.example:3000/teacher/api/learnTalk/queryAudioUrlForStudent", params, responseHandler);
        } else {
            listener.onError(null);
        }
    }
}
