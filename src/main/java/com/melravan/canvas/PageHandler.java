/*
 * Turns playback messages into work for the fragment. The no-argument Handler constructor binds it
 * to the creating thread's Looper. Pen points, image rectangles, pen changes and page switches are
 * converted and queued with fragment.postRunnable. Play state and progress messages update the
 * fragment's views and fields directly. Message 1000 sets touchPosition_y and speed, which every
 * later point and image conversion reads, so drawing data fits the view only after it. Each case
 * casts m.obj to a Bundle.
 */
package com.melravan.canvas;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.nordato.R;
import com.melravan.utils.ImageUtils;
import com.melravan.wb20.service.PlaybackEvent;

import java.util.ArrayList;

public final class PageHandler extends Handler {
    /**
     * The owning fragment; every runnable reaches the board through handler.fragment.
     */
    final PlayerFragment2 fragment;

    public PageHandler(PlayerFragment2 fragment2) {
        this.fragment = fragment2;
    }

    @SuppressWarnings("unused")
    @Override
    public final void handleMessage(Message m) {
        Bundle data;
        ArrayList<PlaybackEvent> arrayList;
        switch (m.what) {
            // 批量笔迹点
            case 920:
                data = (Bundle) m.obj;
                arrayList = null;
               try {
                    // A missing key, or a value that is not an ArrayList, leaves arrayList null,
                    // and the whole batch is skipped.
                    arrayList = (ArrayList<PlaybackEvent>) data.getSerializable("arr");
                } catch (Exception e) {
                }
                if (arrayList != null && arrayList.size() > 0) {
                    for (PlaybackEvent pe : arrayList) {
                        float x = pe.point.getX();
                        float y = pe.point.getY();
                        int action = -1;
                        // pointIndex 0 starts a stroke (action 0), a positive index continues it
                        // (2), and -1 lifts (1). Any other negative index keeps action -1 and is
                        // still posted.
                        if (pe.pointIndex == 0) {
                            action = 0;
                        } else if (pe.pointIndex > 0) {
                            action = 2;
                        } else if (pe.pointIndex == -1) {
                            action = 1;
                        }
                        // y is flipped against touchPosition_y, the file height from message 1000, then
                        // both values become px and are scaled by speed. With height 600
                        // and y 100, the flipped value is 500 dp.
                        float penX = ImageUtils.dpToPx(fragment, x) * fragment.speed;
                        float penY = ImageUtils.dpToPx(fragment, fragment.touchPosition_y - y) * fragment.speed;
                        // The last element is compared by reference, so every lift and the batch's
                        // final point go through DrawStartRunnable. For actions 0,2,2,1 only the 1
                        // does; for 0,2,2 the last 2 does.
                        if (action != 1 && pe != arrayList.get(arrayList.size() - 1)) {
                            fragment.postRunnable(new DrawMoveRunnable(this, penX, penY, action));
                        } else {
                            fragment.postRunnable(new DrawStartRunnable(this, penX, penY, action));
                        }
                    }
                }
                break;
            /**
             * 按 type 分发：<br>
             * 0：笔迹点（x、y、action）<br>
             * 1：图片位置与大小（imgX、imgY、imgW、imgH）<br>
             * 3：画笔颜色与粗细（color、strokeWidth）<br>
             * 4：翻页（from、to）
             */
            case 958:
                data = (Bundle) m.obj;
                // Only types 0, 1, 3 and 4 are handled; any other type, including 2, is ignored.
                int type = data.getInt("type");
                switch (type) {
                    case 0:
                        float x = data.getFloat("x");
                        float y = data.getFloat("y");
                        int action = data.getInt("action");
                        float penX = ImageUtils.dpToPx(fragment, x) * fragment.speed;
                        float penY = ImageUtils.dpToPx(fragment, fragment.touchPosition_y - y) * fragment.speed;
                        // Unlike batched points, a single point keeps its raw action and is
                        // applied by DrawActionRunnable.
                        fragment.postRunnable(new DrawActionRunnable(this, penX, penY, action));
                        break;
                    case 1:
                        float imgX = data.getFloat("imgX");
                        float imgY = data.getFloat("imgY");
                        float imgW = data.getFloat("imgW");
                        float imgH = data.getFloat("imgH");
                        // The rectangle is posted in dp; conversion and scaling happen when the
                        // runnable runs, using the speed at that time.
                        fragment.postRunnable(new ImageRectRunnable(this, imgX, imgY, imgW, imgH));
                        break;
                    case 3:
                        // Color code and width are converted when the runnable runs, using
                        // tryCount and speed as they are at that moment.
                        final int a2 = data.getInt("color");
                        final float width = data.getFloat("strokeWidth");
                        fragment.postRunnable(new StrokeStyleRunnable(this, a2, width));

                        break;
                    case 4:
                        // from is only logged; the page shown comes from to.
                        int from = data.getInt("from");
                        final int to = data.getInt("to");
                        Log.d("page", "from " + from + " to " + to);
                        fragment.postRunnable(new PageChangeRunnable(this, to));
                        break;
                }
                break;
            /**
             * 切换笔：color 颜色，width 笔迹宽度
             */
            case 964:
                data = (Bundle) m.obj;
                final int color = data.getInt("color");
                final float penWidth = data.getFloat("width");
                // Only setPen is applied here, not setPenStyle as for message 958 type 3.
                fragment.postRunnable(new StrokeWidthRunnable(this, color, penWidth));
                break;
            /**
             * 切换页面：from 原页，to 目标页
             */
            case 962:
                data = (Bundle) m.obj;
                int from = data.getInt("from");
                final int page = data.getInt("to");
                // The switch happens only if the active screen is a DrawingScreen on a different
                // page.
                fragment.postRunnable(new ScreenSwitchRunnable(this, from, page));
                break;
            /**
             * 图片位置与大小：imgX、imgY、imgW、imgH
             */
            case 960:
                data = (Bundle) m.obj;
                float imgX = data.getFloat("imgX");
                float imgY = data.getFloat("imgY");
                float imgW = data.getFloat("imgW");
                float imgH = data.getFloat("imgH");
                fragment.postRunnable(new ImageRectRunnable2(this, imgX, imgY, imgW, imgH));
                break;
            /**
             * 回放线程通知播放状态变化：<br>
             * state 1、2 显示播放按钮（2 时清空画板），3 隐藏遮罩，<br>
             * 4 显示加载进度，5 禁用控制按钮并重置画板
             */
            case 996:
                data = (Bundle) m.obj;
                int state = data.getInt("state");
                if (state == 1 || state == 2) {
                    fragment.loadingProgress.setVisibility(View.GONE);
                    fragment.filterMaskLayout.setBackgroundResource(R.color.black30);
                    fragment.pauseButton.setVisibility(View.VISIBLE);
                    fragment.controllerButton.setImageResource(R.drawable.play);
                    fragment.showPanel();
                    if (state == 2) {
                        // The board clear is queued, but the positions below reset at once, before
                        // the clear runs.
                        fragment.postRunnable(new RefreshRunnable(this));
                        fragment.currentPosition = fragment.lastPosition = 0;
                    }
                } else if (state == 3) {
                    fragment.loadingProgress.setVisibility(View.GONE);
                    fragment.filterMaskLayout.setBackgroundResource(android.R.color.transparent);
                    fragment.pauseButton.setVisibility(View.GONE);
                    fragment.controllerButton.setImageResource(R.drawable.pause);

                } else if (state == 4) {
                    fragment.loadingProgress.setVisibility(View.VISIBLE);
                    fragment.pauseButton.setVisibility(View.GONE);
                } else if (state == 5) {
                    fragment.filterMaskLayout.setBackgroundResource(R.color.black30);
                    fragment.pauseButton.setVisibility(View.GONE);
                    fragment.controllerButton.setImageResource(R.drawable.loading);
                    fragment.controllerButton.setEnabled(false);
                    fragment.showPanel();
                    // Unlike state 2, the queued reset also calls WhiteBoardGame.flushReading()
                    // after clearing.
                    fragment.postRunnable(new ResetRunnable(this));
                    fragment.currentPosition = fragment.lastPosition = 0;
                }
                break;
            /**
             * 回放线程通知播放进度：<br>
             * duration 总时长<br>
             * current 当前位置<br>
             * mpCurPos 播放器当前位置
             */
            case 998:
                data = (Bundle) m.obj;
                long duration = data.getLong("duration");
                long current = data.getLong("current");
                long mpCurPos = data.getLong("mpCurPos");
                // timeLength becomes current minus mpCurPos, so 65000 and 64200 give 800.
                fragment.timeLength = current;
                fragment.timeLength -= mpCurPos;
                // Progress is capped at duration and passed in whole seconds. For example, current
                // 65500 ms gives 65, and any current past duration gives duration / 1000.
                if (current > duration) {
                    fragment.updateProgress(duration / 1000);
                } else {
                    fragment.updateProgress(current / 1000);
                }
                break;
            /**
             * 单个笔迹点：<br>
             * x、y：画笔坐标<br>
             * action：动作<br>
             * gap：读取但未使用
             */
            case 999:
                data = (Bundle) m.obj;
                float pointX = data.getFloat("x");
                float pointY = data.getFloat("y");
                int pointAction = data.getInt("action");
                data.getLong("gap");
                float drawX = ImageUtils.dpToPx(fragment, pointX) * fragment.speed;
                float drawY = ImageUtils.dpToPx(fragment, fragment.touchPosition_y - pointY) * fragment.speed;
                // Uses the same dp, flip and speed transform as message 920; KeyRunnable then
                // picks loadData's flag from the queue length.
                fragment.postRunnable(new KeyRunnable(this, pointAction, drawX, drawY));
                break;
            /**
             * 载入数据：根据文件尺寸与画布尺寸计算缩放和偏移
             */
            case 1000:
                data = (Bundle) m.obj;
                float width = data.getFloat("fileWidth");
                float height = data.getFloat("fileHeight");
                int maxPage = data.getInt("maxPage");
                // File size goes into touchPosition_x and touchPosition_y, which every point handler uses
                // for the y flip. Points handled before this message use whatever touchPosition_y held
                // then.
                fragment.touchPosition_x = width;
                fragment.touchPosition_y = height;
                fragment.maxRows = maxPage;
                // version is stored as tryCount, which stroke-size calculations read when their
                // runnables run.
                fragment.tryCount = data.getInt("version");
                // Note the swap: dy holds the view width and dx the view
                // height, both in dp.
                fragment.dy = ImageUtils.pxToDp(fragment, fragment.gameView.getWidth());
                fragment.dx = ImageUtils.pxToDp(fragment, fragment.gameView.getHeight());
                // Compares the file and view aspect ratios. If the file is relatively wider, width
                // sets speed, scaleFactor is 0, and maxScale holds half the vertical leftover in
                // px. Otherwise height sets speed and the horizontal leftover goes to scaleFactor.
                // Example: file 1000x500 dp, view 800x800 dp gives 2 >= 1, speed 0.8, scaled
                // height 400, so maxScale = dpToPx(200).
                if (fragment.touchPosition_x / fragment.touchPosition_y >= fragment.dy / fragment.dx) {
                    fragment.speed = fragment.dy / (float) fragment.touchPosition_x;
                    fragment.currentIndex = 0;
                    PlayerFragment2.scaleFactor = 0;
                    PlayerFragment2.maxScale = ImageUtils.dpToPx(fragment, Math.abs((fragment.dx - fragment.touchPosition_y * fragment.speed) * 0.5f));
                } else {
                    fragment.speed = fragment.dx / (float) fragment.touchPosition_y;
                    fragment.currentIndex = 1;
                    PlayerFragment2.scaleFactor = ImageUtils.dpToPx(fragment, Math.abs((fragment.dy - fragment.touchPosition_x * fragment.speed) * 0.5f));
                    PlayerFragment2.maxScale = 0;
                }
                // duration arrives in ms and is kept as whole seconds, so 75999 gives 75; a result
                // of 0 leaves the total time display unchanged.
                fragment.currentTime = data.getLong("duration") / 1000;
                if (fragment.currentTime > 0) {
                    fragment.setTotalTime(fragment.currentTime);
                }

        }
    }

}
