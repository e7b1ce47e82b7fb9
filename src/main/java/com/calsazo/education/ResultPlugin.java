/*
 * Connects the answer page's script to the ResultActivity that hosts it. execute() sorts every
 * action into one of three kinds. The three getters answer the page at once with the activity's
 * JSON, or with an error when it has none. logMessage is handed straight to the activity. The
 * screen and dialog actions are first checked against UI_ACTIONS and then queued on the UI thread
 * through uiCall. The page is told they succeeded as soon as they are queued.
 */
package com.calsazo.education;

import android.content.Intent;
import android.text.TextUtils;

import com.calsazo.education.data.CacheManager;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The answer page's calls into the app (service "Result" in res/xml/config.xml): each action runs
 * the ResultActivity method of its name; the getters answer the page's callback with their JSON.
 */
public class ResultPlugin extends CordovaPlugin {

    /**
     * This list gates the UI actions. A name missing here makes execute() return false before
     * uiCall is reached. A name listed here but not matched in uiCall still answers success and
     * does nothing. Keep the two in step when adding an action.
     */
    private static final List<String> UI_ACTIONS = Arrays.asList("onAnswerIndex", "showImage", "shareQuestion",
            "showCorrectionDialog", "submitCorrection", "requestTeacher", "openTeacherDetail", "handleBuyAudio",
            "payForMedia", "buyExercise", "buyBoard", "downloadWhiteboard", "showAudioResult", "onPlayAudioEvaluate",
            "onUnauthorized", "notifyCourse", "refreshImage", "showNoticeDialog", "openOwnedExerciseBook", "askForHelp");

    @Override
    public boolean execute(String action, final JSONArray args, CallbackContext callbackContext) throws JSONException {
        // The cast holds only while this plugin is loaded in a ResultActivity; any other host
        // throws ClassCastException on the first call.
        final ResultActivity activity = (ResultActivity) cordova.getActivity();
        // The getters and logMessage run on the thread execute() is called on, not on the UI
        // thread.
        if ("getSearchResult".equals(action)) {
            answer(callbackContext, activity.getSearchResult());
        } else if ("getQuestionInfo".equals(action)) {
            answer(callbackContext, activity.getQuestionInfo());
        } else if ("getUserInfo".equals(action)) {
            answer(callbackContext, activity.getUserInfo());
        } else if ("logMessage".equals(action)) {
            ResultActivity.logMessage(args);
            callbackContext.success();
        } else {
            // Returning false lets Cordova answer the page that the action is unknown.
            if (!UI_ACTIONS.contains(action)) {
                return false;
            }
            activity.runOnUiThread(uiCall(activity, action, args));
            // Success here means only that the call was queued. A JSONException thrown later
            // inside the runnable is printed and never reaches the page.
            callbackContext.success();
        }
        return true;
    }

    /**
     * A null from an activity getter becomes the error "no result" so the page's callback always
     * gets an answer.
     */
    private static void answer(CallbackContext callbackContext, JSONObject result) {
        if (result != null) {
            callbackContext.success(result);
        } else {
            callbackContext.error("no result");
        }
    }

    /** The actions that show screens or dialogs, run on the UI thread. */
    private static Runnable uiCall(final ResultActivity activity, final String action, final JSONArray args) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    if ("onAnswerIndex".equals(action)) {
                        activity.onAnswerIndex(args);
                    } else if ("showImage".equals(action)) {
                        activity.showImage();
                    } else if ("shareQuestion".equals(action)) {
                        activity.shareQuestion();
                    } else if ("showCorrectionDialog".equals(action)) {
                        activity.showCorrectionDialog();
                    } else if ("submitCorrection".equals(action)) {
                        activity.submitCorrection();
                    } else if ("requestTeacher".equals(action)) {
                        activity.requestTeacher(args);
                    } else if ("openTeacherDetail".equals(action)) {
                        activity.openTeacherDetail(args);
                    } else if ("handleBuyAudio".equals(action)) {
                        activity.handleBuyAudio(args);
                    } else if ("payForMedia".equals(action)) {
                        activity.payForMedia(args);
                    } else if ("buyExercise".equals(action)) {
                        activity.buyExercise();
                    } else if ("buyBoard".equals(action)) {
                        activity.buyBoard(args);
                    } else if ("downloadWhiteboard".equals(action)) {
                        activity.downloadWhiteboard(args);
                    } else if ("showAudioResult".equals(action)) {
                        activity.showAudioResult(args);
                    } else if ("onPlayAudioEvaluate".equals(action)) {
                        activity.onPlayAudioEvaluate(args);
                    } else if ("onUnauthorized".equals(action)) {
                        activity.onUnauthorized(args);
                    } else if ("notifyCourse".equals(action)) {
                        // getInt(0) throws JSONException when the first argument is absent or not
                        // a number. The catch below then skips the call.
                        activity.notifyCourse(args.getInt(0));
                    } else if ("refreshImage".equals(action)) {
                        activity.refreshImage();
                    } else if ("showNoticeDialog".equals(action)) {
                        activity.showNoticeDialog();
                    } else if ("openOwnedExerciseBook".equals(action)) {
                        // getString(0) likewise throws when the book argument is missing.
                        ResultActivity.openOwnedExerciseBook(activity, args.getString(0));
                    } else if ("askForHelp".equals(action)) {
                        askForHelp(activity);
                    }
                } catch (JSONException e) {
                    // Only the argument-reading calls above throw JSONException. The failed action
                    // is then dropped silently.
                    e.printStackTrace();
                }
            }
        };
    }

    /** "求助": the photo goes to SendHelpActivity (request 2; result 90 tells the page helpSuccess). */
    private static void askForHelp(ResultActivity activity) {
        // After login is started the method returns, so a guest must tap again once logged in.
        if (!AppPrefs.isLoggedIn(activity)) {   // as the page's other requests: a guest logs in first
            ToastUtil.startLogin(activity, true, -1);
            return;
        }
        String imageUrl = activity.problem.img_url;
        if (TextUtils.isEmpty(imageUrl)) {
            // When the problem has no remote address, the picture is looked up in the cache by its
            // uuid instead. That lookup may also come back empty.
            imageUrl = CacheManager.getImageUrl(activity, activity.problem.imgUuid);
        }
        Intent intent = new Intent(activity, SendHelpActivity.class);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("image_id", activity.problem.imgUuid);
        // The uuid is sent along with the address so SendHelpActivity can identify the picture.
        activity.startActivityForResult(intent, 2);
    }
}
