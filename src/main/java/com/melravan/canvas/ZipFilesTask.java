package com.melravan.canvas;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.melravan.utils.WhiteboardUtils;
import com.melravan.utils.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import android.app.Activity;

/**
 * Zips the session files off the UI thread, then hands the zip path back as the result and
 * finishes the fragment.
 */
public final class ZipFilesTask extends AsyncTask {
    final DrawFragment2 fragment;

    public ZipFilesTask(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Only files that exist are added, so any subset of the four, even none, is zipped. The method
     * returns the zip path on success, and null after a failure, which is also printed.
     */
    private static String buildZipFile() {
        String zipFileStr = WhiteboardUtils.resolveStoragePath("wb.zip");
        ArrayList<File> filelist = new ArrayList<>();
        String audioFilePath = WhiteboardUtils.getAudioFile();
        String queFilePath = WhiteboardUtils.getQuestionFile();
        String ssFilePath = WhiteboardUtils.getScreenShotFile();
        String wbFilePath = WhiteboardUtils.getLocalWbFile();
        File audioFile = new File(audioFilePath);
        File queFile = new File(queFilePath);
        File ssFile = new File(ssFilePath);
        File wbFile = new File(wbFilePath);
        if (audioFile.exists()) {
            filelist.add(audioFile);
        }
        if (queFile.exists()) {
            filelist.add(queFile);
        }
        if (ssFile.exists()) {
            filelist.add(ssFile);
        }
        if (wbFile.exists()) {
            filelist.add(wbFile);
        }
        try {
            File zipFile = new File(zipFileStr);
            // An existing wb.zip is kept, and createNewFile then returns false.
            zipFile.createNewFile();
            ZipUtils.zipFiles(filelist, zipFile);
            return zipFileStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return buildZipFile();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // After a failed zip the fragment stays open, so the upload can be tried again; otherwise
        // the result carries the path, version "2" and the duration.
        if (result == null) {
            Toast.makeText(this.fragment, "压缩失败", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this.fragment, "压缩完毕", Toast.LENGTH_LONG).show();
        String zippath = WhiteboardUtils.resolveStoragePath("wb.zip");
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("zipfile", zippath);
        bundle.putString("wbVersion", "2");
        bundle.putLong("duration", this.fragment.duration);
        i.putExtras(bundle);
        // -1 is the value of Activity.RESULT_OK.
        this.fragment.setResult(Activity.RESULT_OK, i);
        this.fragment.finish();
    }

    @Override
    protected final void onPreExecute() {
        Toast.makeText(this.fragment, "压缩文件中，请稍后..", Toast.LENGTH_LONG).show();
    }
}
