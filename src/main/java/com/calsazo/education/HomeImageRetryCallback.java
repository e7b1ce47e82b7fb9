/*
 * Handles the result of fetching answers for one uploaded image. On success it shows a
 * notification for each returned answer whose question image id equals imageId. It then restarts
 * UploadService for any images still pending in ImageCache. On error it reads the image's retry
 * count from UploadFiles and, while retries remain, stores the raised count and posts an
 * ImageRetryEvent. Once retries run out it sets the image state to 5 and restarts pending uploads
 * the same way.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.alexbbb.uploadservice.UploadService;
import com.calsazo.education.data.ImageCache;
import com.calsazo.education.event.ImageRetryEvent;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.PAModel;
import com.calsazo.education.model.PASingleModel;
import com.calsazo.education.model.UploadFiles;
import com.calsazo.education.request.RequestCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

final class HomeImageRetryCallback implements RequestCallback {

    final HomeActivity activity;
    final String imageId;

    HomeImageRetryCallback(HomeActivity homeActivity, String imgId) {
        this.activity = homeActivity;
        this.imageId = imgId;
    }

    @Override
    public final void onResult(Object result) {
        PAModel model = (PAModel) result;
        // Every matching entry gets its own notification, each with notifySound set.
        for (int j = 0; j < model.result.size(); j++) {
            if (imageId.equals(model.result.get(j).question.image_id)) {
                // 表示返回正常，有结果
                PASingleModel singleModel = new PASingleModel();
                singleModel.msg = model.msg;
                singleModel.status = model.status;
                singleModel.result = model.result.get(j);
                singleModel.notifySound = true;
                activity.showAnswerNotification(singleModel);
            }
        }

        ArrayList<String> uuids = ImageCache.getPendingImageUuids(HomeActivity.instance);
        if (uuids.size() > 0) {
            Intent reuploadIntent = new Intent(HomeActivity.instance, UploadService.class);
            reuploadIntent.setAction("com.alexbbb.uploadservice.action.upload");
            reuploadIntent.putExtra("image_uuids", uuids);
            activity.startService(reuploadIntent);
        }
    }

    @Override
    public final void onError(Object error) {
        int retry = -1;
        Context context = activity;
        String selection = "imgId = ?";
        String[] selectionArgs = {String.valueOf(imageId)};
        Cursor cursor = context.getContentResolver().query(UploadFiles.Columns.URI, null, selection, selectionArgs,
                "timeStamp ASC");
        // retry stays -1 unless exactly one UploadFiles row has this imgId, so a missing or
        // duplicated row goes straight to the exhausted branch.
        if (cursor.getCount() == 1 && cursor.moveToNext()) {
            retry = cursor.getInt(cursor.getColumnIndex("retry"));
        }
        if (cursor != null) {
            cursor.close();
        }
        Logger.e("search_question", "imageId : " + imageId + " 第" + (retry + 1) + "次拉取失败");
        // Counts 0 to 3 are raised by one, so at most four retries are scheduled. For example, a
        // stored 2 becomes 3 and the event carries 5.
        if (retry >= 0 && retry < 4) {
            retry++;
            ImageCache.updateRetry(activity, imageId, retry);
            ImageRetryEvent imageRetryEvent = new ImageRetryEvent(imageId, retry + 2);
            EventBus.getDefault().post(imageRetryEvent);
        } else {
            // 重试次数已用完
            ImageCache.updateState(activity, imageId, 5);
            ArrayList<String> uuids = ImageCache.getPendingImageUuids(HomeActivity.instance);
            if (uuids.size() > 0) {
                Intent reuploadIntent = new Intent(HomeActivity.instance, UploadService.class);
                reuploadIntent.setAction("com.alexbbb.uploadservice.action.upload");
                reuploadIntent.putExtra("image_uuids", uuids);
                activity.startService(reuploadIntent);
            }
        }
    }
}
