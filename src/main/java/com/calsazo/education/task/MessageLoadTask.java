package com.calsazo.education.task;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;

import com.alexbbb.uploadservice.UploadService;
import com.calsazo.education.HomeActivity;
import com.calsazo.education.data.ImageCache;
import com.calsazo.education.event.PushEvent;
import com.calsazo.education.model.UploadFiles;
import com.calsazo.education.prefs.AppPrefs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * The daily check of the photos taken: records the check time, asks again for the answers of
 * the uploaded photos still waiting for one (HomeActivity fetches them with its retry callback,
 * which counts failures and hands waiting photos back to UploadService), and sends the photos
 * still waiting to be uploaded when no answer is pending.
 */
public final class MessageLoadTask extends AsyncTask<HomeActivity, Void, ArrayList<String>> {

    private Context context;

    @Override
    protected ArrayList<String> doInBackground(HomeActivity... activities) {
        context = activities[0].getApplicationContext();
        AppPrefs.setLastRetryCheckTime(context, System.currentTimeMillis());
        ArrayList<String> imageIds = new ArrayList<String>();
        Cursor cursor = context.getContentResolver().query(UploadFiles.Columns.URI, new String[] {"imgId"},
                "status = ? AND imgId IS NOT NULL", new String[] {"2"}, "timeStamp ASC");
        while (cursor.moveToNext()) {
            imageIds.add(cursor.getString(0));
        }
        cursor.close();
        return imageIds;
    }

    @Override
    protected void onPostExecute(ArrayList<String> imageIds) {
        for (String imageId : imageIds) {
            EventBus.getDefault().post(new PushEvent(imageId, 0));
        }
        if (imageIds.isEmpty()) {
            ArrayList<String> uuids = ImageCache.getPendingImageUuids(context);
            if (uuids.size() > 0) {
                Intent intent = new Intent(context, UploadService.class);
                intent.setAction(UploadService.ACTION_UPLOAD);
                intent.putExtra("image_uuids", uuids);
                context.startService(intent);
            }
        }
    }
}
