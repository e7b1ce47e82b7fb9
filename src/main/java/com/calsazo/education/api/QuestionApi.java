/*
 * Sends question-related HTTP requests and, for the answers request, turns the response into local
 * cache state. Each public request method builds RequestParams, wraps a small result handler in an
 * XXBHttpResponseHandler, and sends the call through HttpHelper. When there is no network, every
 * method except loadQuestionDetail shows a toast, calls the inherited listener's onError, or does
 * both. parseAnswers does the heavy work: it validates a PASingleModel and writes an encoded copy
 * of the raw response to the image cache provider. It then updates CacheManager's record for the
 * image, saves each answer with an audio status through AnswerStore, and sets audio flags after
 * notifying the listener.
 */
package com.calsazo.education.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cc.senior.oe.st.edy.R;

import com.google.gson.Gson;
import com.calsazo.net.HttpHelper;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.data.AnswerStore;
import com.calsazo.education.data.AudioDao;
import com.calsazo.education.data.CacheManager;
import com.calsazo.education.helper.CacheEncoder;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.Answer;
import com.calsazo.education.model.AnswerModel;
import com.calsazo.education.model.AudioBuy;
import com.calsazo.education.model.AudioModel;
import com.calsazo.education.model.ImageCache;
import com.calsazo.education.model.PASingleModel;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

import java.net.ConnectException;
import java.util.ArrayList;

public final class QuestionApi extends ApiBase {

  public QuestionApi(Context context) {
    super(context);
  }

  public final void loadAnswers(String imageId) {
    RequestParams params = new RequestParams();
    params.put("image_id", imageId);
    XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, new SimpleStatusHandler2(this));
    if (NetworkUtil.isNetworkAvailable(context)) {
      HttpHelper.request(context, true, "http://webapi.studyapp.example:3000/api/question/answers_v2", params, responseHandler);
    } else {
      // Unlike chooseQuestion, this path does not null-check the listener, so a listener must be
      // set before calling this without network.
      listener.onError(new ConnectException());
      showNetworkErrorToast();
    }
  }

  /**
   * Any missing piece of result.question, either the image id or the image path, makes the whole
   * response an error with an empty-string payload before anything is written.
   */
  protected final void parseAnswers(String response, ApiListener apiListener) {
    PASingleModel paSingleModel = new Gson().fromJson(response, PASingleModel.class);
    if (paSingleModel == null || paSingleModel.result == null || paSingleModel.result.question == null
            || paSingleModel.result.question.image_id == null || paSingleModel.result.question.image_path == null) {
      apiListener.onError("");
      return;
    }
    int code = paSingleModel.status;
    String msg = paSingleModel.msg;
    String imgUUID = paSingleModel.result.question.image_id;
    String imgPath = paSingleModel.result.question.image_path;
    if (code == 0) {
      int searchType = paSingleModel.result.question.search_type;
      ArrayList<AnswerModel> answers = paSingleModel.result.answers;
      // Only search types 200, 400 and 500 are cached and reported as results; any other type with
      // status 0 ends in onError("") and nothing is stored.
      if (searchType == 200 || searchType == 500 || searchType == 400) {
        // requestAudioStatus is a bit mask read before the cache row is written. When bit n is
        // set, the answer at questionIndex n gets audio_status 1 further down; for example, mask 5
        // (binary 101) marks answers 0 and 2.
        int requestAudioStatus = AudioDao.getRequestAudioStatus(context, imgUUID);
        int isAsk = paSingleModel.result.is_ask ? 1 : 0;
        // 缓存本次返回的数据
        ContentValues values = new ContentValues();
        values.put("image_uuid", imgUUID);
        // The full raw response is stored encoded, together with the write time, the is_ask flag
        // and the audio request mask.
        values.put("cache", CacheEncoder.encode(response));
        values.put("time_stamp", Long.valueOf(System.currentTimeMillis()));
        values.put("is_ask", Integer.valueOf(isAsk));
        values.put("is_request_audio", Integer.valueOf(requestAudioStatus));
        context.getContentResolver().insert(ImageCache.Columns.URI, values);

        // The cached search type and the control state are both read before the save calls below,
        // which use them.
        int cacheStatus = CacheManager.getSearchType(context, imgUUID);
        int hasContorlState = CacheManager.getControlState(context, imgUUID);
        com.calsazo.education.data.ImageCache.updateState(context, imgUUID, 4);
        // A control state of 0 saves the record with state 1 and notifySound true. With answers it
        // stores search type 200, the first answer's subject and its question body as text. A
        // non-zero state is kept as is and sets notifySound false; with answers it reuses the
        // cached search type and stores empty text.
        if (hasContorlState == 0) {
          if (answers != null && answers.size() > 0) {
            // Subjects arrive 1-based and are stored 0-based, so subject 3 becomes 2; -1 is used
            // when there are no answers.
            CacheManager.save(context, imgUUID, imgPath, paSingleModel.result.question.from,
                    1, 200, answers.get(0).subject - 1, true, answers.get(0).question_body, String.valueOf(paSingleModel.result.question.id));
          } else {
            CacheManager.save(context, imgUUID, imgPath, paSingleModel.result.question.from,
                    1, searchType, -1, true, "没有找到答案", String.valueOf(paSingleModel.result.question.id));
          }
          paSingleModel.notifySound = true;
        } else {
          if (answers != null && answers.size() > 0) {
            CacheManager.save(context, imgUUID, imgPath, paSingleModel.result.question.from,
                    hasContorlState, cacheStatus, answers.get(0).subject - 1, false, "", String.valueOf(paSingleModel.result.question.id));
          } else {
            CacheManager.save(context, imgUUID, imgPath, paSingleModel.result.question.from,
                    hasContorlState, searchType, -1, true, "没有找到答案", String.valueOf(paSingleModel.result.question.id));
          }
          paSingleModel.notifySound = false;
        }

        // hasAudioBuy and noAudio build up across all answers and are applied to the image record
        // only after onResult.
        boolean hasAudioBuy = false;
        boolean noAudio = true;
        if (answers != null) {
          int questionIndex = 0;
          // questionIndex counts only answers that have an answer text or an analysis, so skipped
          // entries do not shift indices; for example, answers [empty, A, B] get indices 0 and 1.
          for (int i = 0; i < answers.size(); i++) {
            String imgUUID1 = imgUUID;
            AnswerModel am = answers.get(i);

            Answer answer = new Answer();
            answer.questionAnswer = am.quesiton_answer;
            answer.quesitonAnalysis = am.answer_analysis;

            if (!TextUtils.isEmpty(answer.questionAnswer)
                    || !TextUtils.isEmpty(answer.quesitonAnalysis)) {
              answer.questionBody = am.question_body;
              answer.questionHtml = am.question_html;
              answer.questionTags = am.question_tag;
              answer.kind = am.subject - 1;
              answer.questionId = am.question_id;
              answer.imgUuid = imgUUID1;
              answer.questionIndex = questionIndex;
              answer.updateTimestamp = paSingleModel.result.question.update_time;

              // A missing audio object is replaced by a default AudioModel, so the field reads
              // below need no null checks.
              AudioModel audioModel = am.audio != null ? am.audio : new AudioModel();
              answer.audio_duration = audioModel.duration;
              answer.audio_gold = audioModel.gold;
              answer.audio_url = audioModel.url;
              answer.audio_has_comment = audioModel.hasCommentAudio ? 1 : 0;
              if (!TextUtils.isEmpty(audioModel.url) && noAudio) {
                noAudio = false;
              }
              answer.audio_id = audioModel.id;
              // The purchase lookup runs only until the first bought audio is found; after that,
              // the hasAudioBuy test stops further queries.
              if (!TextUtils.isEmpty(audioModel.id) && !hasAudioBuy) {
                // A purchase counts only when a row matches both this audio id and the current
                // HTTP token, so purchases are tied to the token.
                final String httpToken = AppPrefs.getHttpToken(context);
                String audioId = audioModel.id;
                boolean bought;
                if (!TextUtils.isEmpty(httpToken) && !TextUtils.isEmpty(audioId)) {
                  String[] selectionArgs = {String.valueOf(audioId), String.valueOf(httpToken)};
                  Cursor cursor = context.getContentResolver()
                          .query(AudioBuy.Columns.URI, null, "audio_id = ? and token = ?", selectionArgs, null);
                  int count = cursor.getCount();
                  if (cursor != null) {
                    cursor.close();
                  }
                  bought = count > 0;
                } else {
                  bought = false;
                }
                hasAudioBuy = hasAudioBuy | bought;
              }
              // Audio status goes in order of priority: a new audio gives 2, an existing audio
              // object with an id gives 3, and otherwise this index's requested-audio bit chooses
              // between 1 and 0.
              if (audioModel.hasNewAudio) {
                answer.audio_status = 2;
              } else if (am.audio != null && !TextUtils.isEmpty(audioModel.id)) {
                answer.audio_status = 3;
              } else {
                // 按题目序号取请求语音的标记位
                if ((1 << questionIndex & requestAudioStatus) > 0) {
                  answer.audio_status = 1;
                } else {
                  answer.audio_status = 0;
                }
              }
              Logger.info("题目答案插入数据库", "成功");
              AnswerStore.saveAnswer(context, answer);
              questionIndex++;
            }
          }
        }
        // onResult fires before the has-audio and bought flags are written, so a listener reading
        // CacheManager at once will not see those flags yet.
        apiListener.onResult(paSingleModel);
        if (!noAudio) {
          CacheManager.markHasAudio(context, imgUUID);
        }
        if (hasAudioBuy) {
          CacheManager.markAudioBought(context, imgUUID);
        }
      } else {
        apiListener.onError("");
      }
    } else {
      // A non-zero status shows the server message as a toast before the error callback.
      ToastUtil.show(context, msg);
      apiListener.onError("");
    }
  }

  /**
   * Sends the chosen question for an image; without network it shows a toast and calls
   * onError(null), but only if a listener is set.
   */
  public final void chooseQuestion(String question_id, String imageId) {
    MessageErrorHandler errorHandler = new MessageErrorHandler(this);
    XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, errorHandler);
    RequestParams requestparams = new RequestParams();
    requestparams.put("question_id", question_id);
    requestparams.put("image_id", imageId);
    if (NetworkUtil.isNetworkAvailable(context)) {
      HttpHelper.request(context, false, "http://webapi.studyapp.example:3000/api/question/questionChoose", requestparams, responseHandler);
      return;
    } else {
      showNetworkErrorToast();
      if (listener != null)
        listener.onError(null);
    }
  }

  public final void downloadWbUrls(String wbId) {
    WBDownloadHandler downloadHandler = new WBDownloadHandler(this);
    XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, downloadHandler);
    RequestParams requestparams = new RequestParams();
    requestparams.put("wbId", wbId);
    if (NetworkUtil.isNetworkAvailable(context)) {
      HttpHelper.request(context, false, "http://webapi.studyapp.example:3000/teacher/api/learnTalk/queryWbDownloadUrlsForStudent", requestparams, responseHandler);
    } else {
      // Without network this passes the string resource id itself, an Integer, to onError, and
      // shows no toast.
      listener.onError(R.string.network_error);
    }
  }

  public final void loadTotalGold() {
    RequestParams requestParams = new RequestParams();
    JsonPayloadHandler jsonPayloadHandler = new JsonPayloadHandler(this);
    XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(context, jsonPayloadHandler);
    // Without network the listener gets no callback; only the toast appears.
    if (!NetworkUtil.isNetworkAvailable(context))
      showNetworkErrorToast();
    else
      HttpHelper.request(context, false, "https://pay.studyapp.example/payment/api/student_total_gold", requestParams, xxbHttpResponseHandler);
  }

  /**
   * Downloads from a caller-supplied absolute url with a plain GET, so neither request parameters
   * nor the boolean option of HttpHelper.request apply; the handler is given the exercise type and
   * file name.
   */
  public final void loadExercise(String url, String fileName, String exerciseType) {
    FileDownloadHandler downloadHandler = new FileDownloadHandler(this, exerciseType, fileName);
    XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, downloadHandler);
    if (NetworkUtil.isNetworkAvailable(context)) {
      HttpHelper.get(url, responseHandler);
    } else {
      showNetworkErrorToast();
      listener.onError(null);
    }
  }

  public final void loadFollowedTeachers() {
    // Nothing is sent when AppPrefs has no current user; the current user is read a second time to
    // get the id.
    if (AppPrefs.getCurrentUser(context) != null) {
      RequestParams requestParams = new RequestParams();
      requestParams.put("userId", AppPrefs.getCurrentUser(context).getUser_id());
      JsonPayloadRetryHandler jsonPayloadRetryHandler = new JsonPayloadRetryHandler(this);
      XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(context, jsonPayloadRetryHandler);
      if (!NetworkUtil.isNetworkAvailable(context))
        showNetworkErrorToast();
      else
        HttpHelper.request(context, false, "http://webapi.studyapp.example:3000/teacher/api/follow/getTotalFollowedByUserId", requestParams, xxbHttpResponseHandler);
    }
  }

  /**
   * This is the only request here without a network check; it always goes straight to HttpHelper,
   * and the exercise id is sent under the key exercises_id.
   */
  public final void loadQuestionDetail(String teacher_id, String question_id, String exercise_id) {
    RequestParams requestParams = new RequestParams();
    requestParams.put("teacher_id", teacher_id);
    requestParams.put("question_id", question_id);
    requestParams.put("exercises_id", exercise_id);
    QuestionDetailHandler questionDetailHandler = new QuestionDetailHandler(this);
    XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(context, questionDetailHandler);
    HttpHelper.request(context, true, "http://webapi.studyapp.example:3000/api/exercises/questionDetail", requestParams, xxbHttpResponseHandler);
  }
}
