/*
 * Uploads queued photos one at a time. onHandleIntent reads the uuid list and calls upload for
 * each uuid in order on the IntentService worker thread. upload looks up the Upload row, marks it
 * status 1 and posts both image files through HttpHelper with an UploadResultHandler. It reads the
 * handler's fields as soon as HttpHelper.request returns, so it expects the reply to be handled by
 * then. setStatus writes the status and timestamp for each change of state.
 */
package com.alexbbb.uploadservice;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.calsazo.education.data.CacheManager;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.UploadFiles;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.net.HttpHelper;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * The app's photo uploader. Action {@link #ACTION_UPLOAD} with the extra "image_uuids" (the local
 * uuids of Upload rows) posts each photo's gray image and original to the server, one after
 * another on the service's worker thread. An uploaded photo gets the server's image id and
 * status 2 (being recognised) and a new problem row; one that could not be sent gets status 5.
 */
public class UploadService extends IntentService {

    public static final String ACTION_UPLOAD = "com.alexbbb.uploadservice.action.upload";
    static final String UPLOAD_URL = "http://webapi.edu-app.example:3000/api/question/upload";

    public UploadService() {
        super("UploadService");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onHandleIntent(Intent intent) {
        // Null intents and intents with any other action are dropped without touching the
        // database.
        if (intent == null || !ACTION_UPLOAD.equals(intent.getAction())) {
            return;
        }
        // The extra must be a serializable ArrayList of strings; when it is missing, nothing is
        // uploaded.
        ArrayList<String> uuids = (ArrayList<String>) intent.getSerializableExtra("image_uuids");
        if (uuids == null) {
            return;
        }
        // Each uuid finishes, whether it succeeds or fails, before the next one starts.
        for (String uuid : uuids) {
            upload(this, uuid);
        }
    }

    static void upload(Context context, String localUuid) {
        String grayPath = null;
        String originPath = null;
        int blurValue = 0;
        // Only the first row that matches the local uuid is read.
        Cursor cursor = context.getContentResolver().query(UploadFiles.Columns.URI,
                new String[] {"imgGrayPath", "imgOriginPath", "blurValue"}, "imgLocalUuid = ?",
                new String[] {localUuid}, null);
        boolean found = cursor.moveToFirst();
        if (found) {
            grayPath = cursor.getString(0);
            originPath = cursor.getString(1);
            blurValue = cursor.getInt(2);
        }
        // The cursor is closed before the early return, so it is closed whether or not a row was
        // found.
        cursor.close();
        if (!found) {
            return;
        }

        // Status 1 is written before the post, so the row shows as in progress while the request
        // runs.
        setStatus(context, localUuid, 1, null);
        // The handler's fields start out null; imageId is set only by a reply whose status is 0.
        UploadResultHandler handler = new UploadResultHandler();
        try {
            RequestParams params = new RequestParams();
            params.put("token", AppPrefs.getHttpToken(context));
            params.put("dev_id", AppPrefs.getDeviceId(context));
            params.put("blur", String.valueOf(blurValue));
            // String.valueOf turns a null path into the text "null", so a row without a path ends
            // in the FileNotFoundException branch, just like a missing file.
            params.put("userfile", new File(String.valueOf(grayPath)));
            params.put("originfile", new File(String.valueOf(originPath)));
            HttpHelper.setCookie(true, AppPrefs.getCookieTag(context));
            HttpHelper.request(context, true, UPLOAD_URL, params, handler);
        } catch (FileNotFoundException e) {
            // Here the request is never sent, so imageId stays null and the row gets status 5
            // below.
            Logger.e("UploadService", "photo files missing: " + localUuid);
        }

        // A null imageId covers a failed request, a non-zero server status, unparseable JSON and
        // missing files alike.
        if (handler.imageId == null) {
            setStatus(context, localUuid, 5, null);
            return;
        }
        // The problem row is saved from the server's ids before the Upload row is marked 2.
        CacheManager.save(context, handler.imageId, handler.imageUrl, "", 1, 0, -1, true, "正在识别中...",
                handler.questionId);
        setStatus(context, localUuid, 2, handler.imageId);
    }

    /**
     * Updates every row with this local uuid. Passing imgId also stores it and resets retry to 0;
     * without it, both columns are left as they are.
     */
    private static void setStatus(Context context, String localUuid, int status, String imgId) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("updateTimestamp", System.currentTimeMillis());
        if (imgId != null) {
            values.put("imgId", imgId);
            values.put("retry", 0);
        }
        context.getContentResolver().update(UploadFiles.Columns.URI, values, "imgLocalUuid = ?",
                new String[] {localUuid});
    }
}
