package com.calsazo.education.api;

import android.os.Environment;

import com.calsazo.education.helper.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

/**
 * Writes a downloaded body to external storage at learnAppWB/<folderName>/<fileName>, then reports
 * completion with onResult(null).
 */
final class FileDownloadHandler extends AsyncHttpResponseHandler {
    final String fileName;
    final String folderName;
    final QuestionApi parent;

    FileDownloadHandler(QuestionApi paramQuestionApi, String paramString1, String paramString2) {
        parent = paramQuestionApi;
        folderName = paramString1;
        fileName = paramString2;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
        if (parent.listener != null)
            parent.listener.onError(throwable.toString());
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        File localFile1 = new File(Environment.getExternalStorageDirectory() + File.separator + "learnAppWB" + File.separator + folderName);
        File localFile2;
        // mkdirs also creates missing parent folders, so the first download into a new folder
        // still has a place to go.
        if (!localFile1.exists()) {
            File localFile3 = new File(Environment.getExternalStorageDirectory() + File.separator + "learnAppWB" + File.separator + folderName);
            localFile3.mkdirs();
        }
        localFile2 = new File(Environment.getExternalStorageDirectory() + File.separator + "learnAppWB" + File.separator + folderName + File.separator + fileName);
        if (!localFile2.exists()) {
            try {
                localFile2.createNewFile();
            } catch (IOException localIOException1) {
                localIOException1.printStackTrace();
            }
        }
        // FileOutputStream truncates an existing file, so a repeated download replaces the earlier
        // content.
        try {
            FileOutputStream localFileOutputStream = new FileOutputStream(localFile2);
            try {
                localFileOutputStream.write(data);
            } finally {
                localFileOutputStream.close();
            }
            Logger.e("下载中", "下载了一个");
            // The result is null, so callers get no path back; if the write throws, the listener
            // gets onError instead.
            parent.listener.onResult(null);
        } catch (IOException localIOException2) {
            localIOException2.printStackTrace();
            if (parent.listener != null)
                parent.listener.onError(localIOException2.toString());
        }
    }
}
