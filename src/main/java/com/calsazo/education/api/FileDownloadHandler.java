/*
 * Saves a downloaded byte body for a QuestionApi request to learnAppWB/<folderName>/<fileName>
 * under external storage, then signals the api's listener. The folder is created when missing, and
 * the file is created when absent or overwritten when present. The listener gets onResult(null)
 * once the bytes are written and the stream is closed, or onError with the exception text if
 * writing fails.
 */
package com.calsazo.education.api;

import android.os.Environment;

import com.calsazo.education.helper.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

final class FileDownloadHandler extends AsyncHttpResponseHandler {
    final String fileName;
    final String folderName;
    final QuestionApi parent;

    /**
     * Folder and file names are fixed for each request here and joined to the storage root with
     * File.separator. For example, folder "q1" and name "a.mp3" give <root>/learnAppWB/q1/a.mp3.
     */
    FileDownloadHandler(QuestionApi api, String folder, String name) {
        parent = api;
        folderName = folder;
        fileName = name;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
        if (parent.listener != null)
            parent.listener.onError(throwable.toString());
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        File folderFile = new File(Environment.getExternalStorageDirectory() + File.separator + "learnAppWB" + File.separator + folderName);
        File file;
        if (!folderFile.exists()) {
            File newFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "learnAppWB" + File.separator + folderName);
            // mkdirs also creates the learnAppWB directory itself when it does not exist yet.
            newFolder.mkdirs();
        }
        file = new File(Environment.getExternalStorageDirectory() + File.separator + "learnAppWB" + File.separator + folderName + File.separator + fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            Logger.e("下载中", "下载了一个");
            // The result is null, so callers get no path back; if the write throws, the listener
            // gets onError instead.
            parent.listener.onResult(null);
        } catch (IOException e) {
            e.printStackTrace();
            if (parent.listener != null)
                parent.listener.onError(e.toString());
        }
    }
}
