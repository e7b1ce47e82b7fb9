/*
 * Hosts one of four whiteboard fragments, chosen by the viewMode intent extra, once an SD card is
 * found to be mounted. The file paths from the intent go to WhiteboardUtils before the fragment is
 * created. Drawing mode also starts a once-per-second timer for long uploads. Saved state is
 * written to and read from whichever canvas the current fragment exposes, and the back key is
 * passed to that fragment.
 */
package com.nordato;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

public class WhiteBoardActivity extends FragmentActivity {

    /**
     * Paths read from the intent extras; each may be null when its extra is absent.
     */
    private String index = null;
    private String audio = null;
    private String screen = null;
    private String image = null;

    /**
     * 0 selects DrawFragment, 1 PlayerFragment, 2 AudioRecFragment and 3 AudioPlayFragment; it is
     * -1 when the extra is missing, and any value outside 0 to 3 leaves currentFragment null.
     */
    private int viewMode;
    public Fragment currentFragment;


    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        // call the super class
        super.onCreate(savedInstanceBundle);

        // re-create or create the layout
        setContentView(R.layout.xxb_wb_main);

        if(!com.melravan.utils.WhiteboardUtils.isSdCardMounted()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog cannot be cancelled, so the user can leave it only through its single
            // button, which FinishClickListener handles.
            builder.setTitle("提示").setMessage("没有SD卡不能使用白板功能").setCancelable(false)
                    .setPositiveButton("退出", new FinishClickListener(this));
            builder.show();
        }
        else {

            // Dismisses a non-secure keyguard, goes fullscreen and keeps the screen on.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            viewMode = getIntent().getIntExtra("viewMode", -1);

            index = getIntent().getStringExtra("index");
            audio = getIntent().getStringExtra("audio");
            image = getIntent().getStringExtra("image");
            screen = getIntent().getStringExtra("screen");
            uploadTime = getIntent().getLongExtra("uploadtime",0L);
            // Stores the paths globally before the switch below creates any fragment.
            com.melravan.utils.WhiteboardUtils.setFilePaths(index, audio, screen, image);
            switch (viewMode) {
                case 0:
                    currentFragment = new DrawFragment();

                    com.melravan.utils.WhiteboardUtils.deleteWbFile();
                    // uploadtime is divided by 1000. For example, 150000 gives 150, which is above
                    // 120, so the task runs now and then every 1000 ms; 120000 gives 120, and no
                    // timer is scheduled.
                    elapsedSeconds = uploadTime / 1000L;
                    if (elapsedSeconds > 120L) {
                        timer.schedule(timerTask, 0, 1000);
                    }
                    if (currentFragment != null) {
                        // commitAllowingStateLoss does not throw when state has already been
                        // saved, at the cost of the transaction possibly being lost on restore.
                        getSupportFragmentManager().beginTransaction().replace(R.id.content, currentFragment).commitAllowingStateLoss();
                    }
                    break;
                case 1:
                    currentFragment = new PlayerFragment();
                    if (currentFragment != null) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.content, currentFragment).commitAllowingStateLoss();
                    }
                    break;
                case 2:
                    currentFragment = new AudioRecFragment();
                    if (currentFragment != null) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.content, currentFragment).commitAllowingStateLoss();
                    }
                    break;
                case 3:
                    currentFragment = new AudioPlayFragment();
                    if (currentFragment != null) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.content, currentFragment).commitAllowingStateLoss();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the countdown and the timer's thread.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceBundle) {
        super.onRestoreInstanceState(savedInstanceBundle);

        // Restores into the canvas of the fragment created in onCreate; a PlayerFragment's
        // getCanvas is null until onCreateView has run, and restoring is then skipped.
        if (currentFragment instanceof DrawFragment) {
            DrawingCanvas surface = ((DrawFragment) currentFragment).getCanvas();
            if (surface != null)
                surface.restoreState(savedInstanceBundle);
        } else if (currentFragment instanceof PlayerFragment) {
            // PlayerCanvas rebuilds its stroke store from the page bundle and reloads its
            // transform, matching what saveState wrote.
            PlayerCanvas surface = ((PlayerFragment) currentFragment).getCanvas();
            if (surface != null)
                surface.restoreState(savedInstanceBundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceBundle) {
        super.onSaveInstanceState(savedInstanceBundle);
        if (currentFragment instanceof DrawFragment) {
            DrawingCanvas surface = ((DrawFragment) currentFragment).getCanvas();
            if (surface != null)
                surface.saveState(savedInstanceBundle);
        } else if (currentFragment instanceof PlayerFragment) {
            PlayerCanvas surface = ((PlayerFragment) currentFragment).getCanvas();
            if (surface != null)
                surface.saveState(savedInstanceBundle);
        }
    }

    public void exit() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so the event is reported as not handled even after back has
        // been passed to the fragment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentFragment instanceof DrawFragment) {
                ((DrawFragment) currentFragment).showLeaveDialog();
            } else if (currentFragment instanceof PlayerFragment) {
                ((PlayerFragment) currentFragment).finishWithResult();
            }
        }

        return false;
    }

    long elapsedSeconds = 0L;
    /**
     * Created with the activity, so its thread exists in every mode, although only drawing mode
     * schedules the task.
     */
    Timer timer = new Timer();

    private long uploadTime = 0l;

    /**
     * The task receives this activity, which also owns elapsedSeconds.
     */
    private TimerTask timerTask = new CountdownTask(WhiteBoardActivity.this);
}
