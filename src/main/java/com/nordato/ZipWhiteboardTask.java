/*
 * Packs the recording's output files into wb.zip in the background and returns the result to the
 * calling activity. onPreExecute shows a progress toast. doInBackground builds the archive from
 * whichever of the audio, question, screenshot and local whiteboard files exist. onPostExecute
 * either shows a failure toast, or sets RESULT_OK with the zip path, the version and the
 * fragment's duration and then finishes the activity.
 */
package com.nordato;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.melravan.utils.WhiteboardUtils;
import com.melravan.utils.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import android.app.Activity;

public final class ZipWhiteboardTask extends AsyncTask<String, String, String> {

    final DrawFragment fragment;

    @Override
    protected final String doInBackground(String... params) {
        return zipFiles();
    }

    @Override
    protected final void onPostExecute(String result) {
        // A null result comes only from the exception path in zipFiles.
        if (result == null) {
            Toast.makeText(this.fragment.getActivity(), "压缩失败", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this.fragment.getActivity(), "压缩完毕", Toast.LENGTH_LONG).show();
        // The path is resolved again from the same name, so it equals the successful result.
        String resolvedPathString = WhiteboardUtils.resolveStoragePath("wb.zip");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The cast is unchecked, so the fragment must be hosted by WhiteBoardActivity.
        WhiteBoardActivity baseActivity = (WhiteBoardActivity) this.fragment.getActivity();
        bundle.putString("zipfile", resolvedPathString);
        bundle.putString("wbVersion", "1");
        bundle.putLong("duration", this.fragment.durationMs);
        intent.putExtras(bundle);
        baseActivity.setResult(Activity.RESULT_OK, intent);
        baseActivity.finish();
    }

    public ZipWhiteboardTask(DrawFragment fragment) {
        this.fragment = fragment;
    }

    private static String zipFiles() {
        String resolvedStoragePathString = WhiteboardUtils.resolveStoragePath("wb.zip");
        // Missing files are skipped; if none exist, ZipUtils.zipFiles is still called with an
        // empty list.
        ArrayList<File> paths = new ArrayList<>();
        String audioFilePath = WhiteboardUtils.getAudioFile();
        String questionFilePath = WhiteboardUtils.getQuestionFile();
        String screenFilePath = WhiteboardUtils.getScreenShotFile();
        String localWbFile = WhiteboardUtils.getLocalWbFile();
        File audioFile = new File(audioFilePath);
        File questionFile = new File(questionFilePath);
        File screenFile = new File(screenFilePath);
        File localWbFileFile = new File(localWbFile);
        if (audioFile.exists()) {
            paths.add(audioFile);
        }
        if (questionFile.exists()) {
            paths.add(questionFile);
        }
        if (screenFile.exists()) {
            paths.add(screenFile);
        }
        if (localWbFileFile.exists()) {
            paths.add(localWbFileFile);
        }

        // Failures are printed and null is returned, so onPostExecute does not report success.
        try {
            File zipFileFile = new File(resolvedStoragePathString);
            // createNewFile returns false when the file already exists, and that result is not
            // checked.
            zipFileFile.createNewFile();
            ZipUtils.zipFiles(paths, zipFileFile);
            return resolvedStoragePathString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null on failure; onPostExecute checks the result.
        return null;
    }

    @Override
    protected final void onPreExecute() {
        Toast.makeText(this.fragment.getActivity(), "压缩文件中，请稍后..", Toast.LENGTH_LONG).show();
    }
}
