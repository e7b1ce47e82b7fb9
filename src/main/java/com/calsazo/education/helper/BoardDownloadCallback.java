/*
 * Receives the completion of one board file download; WhiteBoardHelper.downloadBoardFiles creates
 * one instance per file. All instances share a counter stored on the first DownLoad in the list.
 * The call that brings that counter up to the list size dismisses the loading dialog and opens the
 * board.
 */
package com.calsazo.education.helper;

import android.app.Activity;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.model.DownLoad;
import com.calsazo.education.widget.LoadingDialog;
import com.calsazo.util.ToastUtil;

import java.util.ArrayList;

final class BoardDownloadCallback implements ApiListener {

  final ArrayList downLoadList;
  final LoadingDialog loadingDialog;
  final Activity activity;
  final String boardPath;

  BoardDownloadCallback(ArrayList downLoadList,LoadingDialog loadingDialog,Activity activity,String boardPath) {
    this.downLoadList=downLoadList;
    this.loadingDialog=loadingDialog;
    this.activity=activity;
    this.boardPath=boardPath;
  }

  @Override
  public final void onResult(Object o) {
    // Increments the shared count on element 0 and keeps the new value. Example: with 3 entries,
    // the third success makes finish 3 and opens the board.
    int finish = ((DownLoad) downLoadList.get(0)).countFinish = ((DownLoad) downLoadList.get(0)).countFinish + 1;
    if (finish == downLoadList.size()) {
      LoadingDialog.dismissQuietly(loadingDialog);
      if (activity != null && !activity.isFinishing()) {
        // The play type is read from the files now on disk: -1 if any required file is missing,
        // which openWhiteBoard does not act on.
        int type = WhiteBoardHelper.getBoardFileType(((DownLoad) downLoadList.get(0)).wbId);
        WhiteBoardHelper.openWhiteBoard(activity, boardPath, type);
        ((DownLoad) downLoadList.get(0)).countFinish = 0;
      }
    }
  }

  @Override
  public final void onError(Object o) {
    // A single failed file dismisses the shared dialog and shows a fixed failure toast.
    LoadingDialog.dismissQuietly(loadingDialog);
    ToastUtil.show(activity, "白板加载失败，请重试");
  }
}
