/*
 * Fetches, stores and opens whiteboard lessons. downloadBoardInfo shows a loading dialog and asks
 * the server for a board's file list. BoardInfoCallback then either plays a video or calls
 * downloadBoardFiles, which sends one request per file, each with its own BoardDownloadCallback.
 * When every file has reported, getBoardFileType reads the board type from the files on disk, and
 * openWhiteBoard launches the matching player. Files live under a per-board directory on external
 * storage.
 */
package com.calsazo.education.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.calsazo.education.VideoViewActivity;
import com.calsazo.education.api.QuestionApi;
import com.calsazo.education.model.DownLoad;
import com.calsazo.education.widget.LoadingDialog;
import com.calsazo.util.ToastUtil;
import com.nordato.WhiteBoardActivity;
import com.melravan.utils.WhiteboardUtils;
import com.melravan.canvas.PlayerFragment2;

import java.io.File;
import java.util.ArrayList;

/**
 * manage white board download and start 管理白板的下载与启动
 */
public final class WhiteBoardHelper {

	public static void startVideoPlayback(Activity activity, String boardUrl,
			String boardId, double startPosition, int playingType) {
		// VideoViewActivity reads these extras, and its result comes back with request code 106.
		Intent intent = new Intent(activity, VideoViewActivity.class);
		intent.putExtra("board_url", boardUrl);
		intent.putExtra("board_id", boardId);
		intent.putExtra("board_current_time", startPosition);
		intent.putExtra("mp4_play_type", playingType);
		activity.startActivityForResult(intent, 106);
	}

	public static void downloadBoardFiles(Activity activity, String boardPath, ArrayList<DownLoad> downLoadList, LoadingDialog loadingDialog) {
		if (downLoadList != null && downLoadList.size() != 0) {
			// The shared completion counter lives on the first entry and is reset before any
			// request starts, because BoardDownloadCallback compares it with the list size. A
			// leftover count of 2 would otherwise open a three-file board after one download.
			downLoadList.get(0).countFinish = 0;
			// A caller passing null gets a new dialog shown here; all callbacks then share that
			// one dialog.
			LoadingDialog dialog = loadingDialog;
			if (dialog == null) {
        dialog = new LoadingDialog(activity);
        dialog.show();
      }
			for (int i = 0; i < downLoadList.size(); i++) {
				// Entries without a type or URL get no request and so no callback.
				if (downLoadList.get(i).fileType == null || downLoadList.get(i).fileUrl == null) {
          continue;
        }
				QuestionApi qApi = new QuestionApi(activity);
				// Each file gets its own QuestionApi and callback, but all callbacks share the
				// same list, dialog and path.
				qApi.setListener(new BoardDownloadCallback(downLoadList,dialog,activity,boardPath));
				String url = downLoadList.get(i).fileUrl;
				String fileType = downLoadList.get(i).fileType;
				// Every file is requested with the first entry's wbId.
				qApi.loadExercise(url, fileType, downLoadList.get(0).wbId);
			}
		} else {
			// A null or empty list starts nothing and closes the caller's dialog.
			LoadingDialog.dismissQuietly(loadingDialog);
		}
	}

	public static void downloadBoardInfo(Activity activity, String wbId) {
		// The dialog stays up until BoardInfoCallback or the download callbacks dismiss it.
		final LoadingDialog loadingDialog = new LoadingDialog(activity);
		loadingDialog.show();
    QuestionApi qApi = new QuestionApi(activity);
    qApi.setListener(new BoardInfoCallback(loadingDialog,activity));
		qApi.downloadWbUrls(wbId);
	}

	public static void openWhiteBoard(Activity activity, String boardPath,
			int playType) {
		// Type 1 opens WhiteBoardActivity with index.wbf and type 2 opens PlayerFragment2 with
		// index.wbf2, both with request code 0x5b. Any other type, including -1, does nothing.
		if (playType == 1) {
			Intent intent = new Intent(activity, WhiteBoardActivity.class);
			intent.putExtra("viewMode", 1);
			intent.putExtra("audio", boardPath + "audio.mp3");
			intent.putExtra("index", boardPath + "index.wbf");
			intent.putExtra("image", boardPath + "image.jpg");
			intent.putExtra("screen", boardPath + "screen.jpg");
			intent.putExtra("uploadtime", 0L);
			activity.startActivityForResult(intent, 0x5b);
			return;
		}

    if (playType == 2) {
      final int glEsVersionLevel = WhiteboardUtils.getGlEsVersionLevel(activity);
      // Only a level of exactly 2 opens the player; any other level shows a toast saying the
      // phone's OpenGL version is below 2.0.
      if (glEsVersionLevel == 2) {
        Intent intent = new Intent(activity, PlayerFragment2.class);
        intent.putExtra("viewMode", 5);
        intent.putExtra("audio", boardPath + "audio.mp3");
        intent.putExtra("index", boardPath + "index.wbf2");
        intent.putExtra("image", boardPath + "image.jpg");
        intent.putExtra("screen", boardPath + "screen.jpg");
        intent.putExtra("uploadtime", 0L);
        activity.startActivityForResult(intent, 0x5b);
      } else {
        ToastUtil.show(activity, "很抱歉，当前手机版本opengl版本低于2.0，\n不能播放该白板");
      }
    }
  }

	/**
	 * @return the board path
	 */
	public static String getBoardDirectory(String id) {
		// Example: id "42" gives "<external storage>/learnAppWB/42/". The trailing separator lets
		// callers append file names directly.
		return Environment.getExternalStorageDirectory() + File.separator
				+ "learnAppWB" + File.separator + id + File.separator;
	}

	/**
	 * @param id
	 *            boardId
	 * @return play type: -1 if files are missing, 1 for wbf, 2 for wbf2
	 */
	public static int getBoardFileType(String id) {
		final String boardPath = getBoardDirectory(id);
		final File boardDir = new File(boardPath);
		final File indexFile1 = new File(boardPath + "index.wbf");
		final File indexFile2 = new File(boardPath + "index.wbf2");
		final File audioFile = new File(boardPath + "audio.mp3");
		final File imageFile = new File(boardPath + "image.jpg");
		final File screenFile = new File(boardPath + "screen.jpg");
		// The non-short-circuit & and | evaluate every exists() call; with plain booleans the
		// result matches && and ||.
		final boolean hasFile = boardDir.exists() & audioFile.exists() & imageFile.exists() & screenFile.exists();
    boolean isLegal = (indexFile1.exists() | indexFile2.exists()) & hasFile;

    int fileType = -1;
    if (!isLegal) {
      return fileType;
    }
    // When both index files exist, the second check overwrites the first, so wbf2 wins and the
    // type is 2.
    if (indexFile1.exists()) {
      fileType = 1;
    }
    if (indexFile2.exists()) {
      fileType = 2;
    }
		return fileType;
	}

}
