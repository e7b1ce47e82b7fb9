/*
 * Handles the list of board files returned for a board id and chooses between video playback and
 * downloading the files. The first entry whose type contains "wbf" selects the download path,
 * while an "mp4" entry reached before that starts video playback at position 0. A null or empty
 * list just closes the loading dialog.
 */
package com.calsazo.education.helper;

import android.app.Activity;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.model.DownLoad;
import com.calsazo.education.model.WBDownLoadModel;
import com.calsazo.education.widget.LoadingDialog;
import com.calsazo.util.ToastUtil;

import java.util.ArrayList;

final class BoardInfoCallback implements ApiListener {

  final LoadingDialog loadingDialog;
  final Activity activity;

  BoardInfoCallback(LoadingDialog loadingDialog,Activity activity) {
    this.loadingDialog=loadingDialog;
    this.activity=activity;
  }

  @Override
  public final void onResult(Object o) {
    WBDownLoadModel model = (WBDownLoadModel) o;
    ArrayList<DownLoad> downLoadList;
    if (model.result == null || model.result.size() == 0) {
      LoadingDialog.dismissQuietly(loadingDialog);
      return;
    }

    downLoadList = model.result;
    // The directory is keyed by the first entry's wbId, and every file in the list is stored
    // there.
    String boardPath = WhiteBoardHelper.getBoardDirectory(downLoadList.get(0).wbId);
    for (int i = 0; i < downLoadList.size(); i++) {
      // Entries with no file type are skipped. Matching is case-insensitive and by substring, so
      // "WBF2" also counts as wbf. Example: types [null, "MP4", "wbf"] start video at the second
      // entry.
      if (downLoadList.get(i).fileType != null) {
        String fileType = downLoadList.get(i).fileType.toLowerCase();
        if (fileType.contains("wbf")) {
          // Breaking out falls through to the download below; if neither type appears at all, the
          // download runs as well.
          break;
        } else if (fileType.contains("mp4")) {
          LoadingDialog.dismissQuietly(loadingDialog);
          WhiteBoardHelper.startVideoPlayback(activity, downLoadList.get(i).videoUrl, downLoadList.get(i).wbId, 0.0, 0);
          return;
        }
      }
    }

    // The current loading dialog is passed on, so the downloads reuse it instead of opening a new
    // one.
    WhiteBoardHelper.downloadBoardFiles(activity, boardPath, downLoadList, loadingDialog);
  }

  @Override
  public final void onError(Object o) {
    // Only String errors are shown as a toast; any other error just closes the dialog.
    if (o instanceof String) {
      ToastUtil.show(activity, (String) o);
    }
    LoadingDialog.dismissQuietly(loadingDialog);
  }
}
