/*
 * Runs the drawing board screen. onCreateView binds the canvas, pen, eraser, controller, preview
 * and upload buttons, wires each to its listener, and starts WBWritingFileService with a
 * ReadingMsgReceiver wrapping this fragment's DrawHandler3. The static openPreview and
 * submitRecording take the fragment explicitly. submitRecording requires the four WhiteboardUtils
 * paths, an existing screenshot and an mp3 longer than 5 s before it runs ZipWhiteboardTask.
 * updateCountdown writes the clock text, the three dialog methods show lazily built dialogs, and
 * onDestroy resumes the service, clears queued messages and releases the retriever.
 */
package com.nordato;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melravan.service.WBWritingFileService;
import com.melravan.utils.AppPreferences;
import com.melravan.utils.WhiteboardUtils;
import com.melravan.canvas.FileChecker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DrawFragment extends Fragment {
    private RelativeLayout toolBar;
    private ImageView cancelButton;
    ImageView blackPenButton;
    ImageView bluePenButton;
    ImageView redPenButton;
    ImageView eraserButton;
    ImageView controllerButton;
    LinearLayout controlPad;

    private ImageView previewButton;
    private ImageView uploadButton;

    private LinearLayout timerLayout;
    private TextView clockText;
    
    RelativeLayout helpLayout;

    DrawingCanvas drawingCanvas;
    
    /**
     * Each builder is created on first use and then reused, so later calls only create and show a
     * new dialog from it.
     */
    private AlertDialog.Builder leaveDialogBuilder;
    private AlertDialog.Builder tipDialogBuilder;
    private AlertDialog.Builder timeUpDialogBuilder;

    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * One retriever per fragment, reused by checkAudio on every submit and released in onDestroy.
     */
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    /**
     * Stays 0 until submitRecording accepts an audio file and stores its length in milliseconds.
     */
    long durationMs = 0;
    
    public DrawHandler3 handler = new DrawHandler3(this);
    private ReadingMsgReceiver receiver = new ReadingMsgReceiver(this, handler);

    /**
     * viewMode 1 and the four paths are passed as extras exactly as WhiteboardUtils returns them;
     * no null check is made here.
     */
    static void openPreview(DrawFragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), WhiteBoardActivity.class);
        intent.putExtra("viewMode", 1);
        intent.putExtra("index", WhiteboardUtils.getLocalWbFile());
        intent.putExtra("audio", WhiteboardUtils.getAudioFile());
        intent.putExtra("screen", WhiteboardUtils.getScreenShotFile());
        intent.putExtra("image", WhiteboardUtils.getQuestionFile());
        fragment.getActivity().startActivity(intent);
    }

    static void submitRecording(DrawFragment fragment) {
        String audio = WhiteboardUtils.getAudioFile();
        String image = WhiteboardUtils.getQuestionFile();
        String screen = WhiteboardUtils.getScreenShotFile();
        String index = WhiteboardUtils.getLocalWbFile();
        // All four paths must be non-null; if any one is null, only the final toast is shown.
        if (audio != null && image != null && screen != null && index != null) {
            // The screenshot is checked before the audio, so a missing screenshot gives its toast
            // even when the audio would also fail.
            if (!FileChecker.fileExists(screen)) {
                Toast.makeText(fragment.getActivity(), "\u622a\u56fe\u751f\u6210\u4e2d\uff0c\u8bf7\u7a0d\u5019", Toast.LENGTH_LONG)
                        .show();
            } else {
                // Negative codes map to the three toasts below. A 3-second mp3 reports 3000 ms,
                // which is not above 5000, so the result is -1.
                int result = fragment.checkAudio(audio);
                if (result == -2) {
                    Toast.makeText(fragment.getActivity(), "\u975e\u6cd5\u683c\u5f0f\uff0c\u5fc5\u987b\u662fmp3", Toast.LENGTH_LONG)
                            .show();
                } else if (result == -1) {
                    Toast.makeText(fragment.getActivity(), "\u5f55\u97f3\u4e0d\u8db35\u79d2", Toast.LENGTH_LONG).show();
                } else if (result == -3) {
                    Toast.makeText(fragment.getActivity(), "\u65e0mp3\u6587\u4ef6", Toast.LENGTH_LONG).show();
                } else {
                    // A result reaching this branch is a duration such as 12345 ms, which is
                    // stored before zipping starts.
                    if (result >= 5000L) {
                        fragment.durationMs = result;
                    }
                    // Zipping starts whether or not durationMs was updated above.
                    new ZipWhiteboardTask(fragment).execute(new String[]{"zip"});
                }
            }
        } else {
            Toast.makeText(fragment.getActivity(), "\u7f3a\u5c11\u5fc5\u8981\u7684\u6587\u4ef6\u8def\u5f84", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.draw_board, container,
                false);
        
        drawingCanvas = (DrawingCanvas) rootView.findViewById(IdRes.canvas);

        toolBar = (RelativeLayout) rootView.findViewById(IdRes.toolBar);

        cancelButton = (ImageView) rootView.findViewById(IdRes.cancelBtn);
        blackPenButton = (ImageView) rootView.findViewById(IdRes.blackPen);
        bluePenButton = (ImageView) rootView.findViewById(IdRes.bluePen);
        redPenButton = (ImageView) rootView.findViewById(IdRes.redPen);
        eraserButton = (ImageView) rootView.findViewById(IdRes.eraser);
        controllerButton = (ImageView) rootView.findViewById(IdRes.controller);
        controlPad = (LinearLayout) rootView.findViewById(IdRes.controlPad);

        previewButton = (ImageView) rootView.findViewById(IdRes.preview);
        uploadButton = (ImageView) rootView.findViewById(IdRes.upload);

        timerLayout = (LinearLayout) rootView.findViewById(IdRes.timerLayout);
        clockText = (TextView) rootView.findViewById(IdRes.clock);
        
        helpLayout = (RelativeLayout) rootView.findViewById(IdRes.help);
        // A null listener still makes these layouts clickable, so taps on them are consumed
        // instead of falling through to views underneath.
        timerLayout.setOnClickListener(null);
        toolBar.setOnClickListener(null);

        cancelButton.setOnClickListener(new CancelClickListener(this));
        blackPenButton.setOnClickListener(new BlackPenClickListener(this));
        bluePenButton.setOnClickListener(new BluePenClickListener(this));
        redPenButton.setOnClickListener(new RedPenClickListener(this));
        eraserButton.setOnClickListener(new PenResetClickListener(this));
        controllerButton.setOnClickListener(new ControllerClickListener(this));
        previewButton.setOnClickListener(new DrawActionClickListener(this));
        uploadButton.setOnClickListener(new SecondActionClickListener(this));

        // The service is started on every onCreateView, with the receiver built on handler placed
        // in the extras under "receiver" next to the audio path.
        Intent intent = new Intent(getActivity(), WBWritingFileService.class);
        intent.setAction("com.melravan.service.action.write");

        Bundle bundle = new Bundle();
        bundle.putParcelable("receiver", receiver);// 将结果接收器跟随Bundle传递
        bundle.putString("audio", WhiteboardUtils.getAudioFile());
        intent.putExtras(bundle);
        getActivity().startService(intent);
        
        // The help overlay appears until the preference reports the guide as shown; its tap
        // listener is attached only when the overlay is visible.
        if (AppPreferences.isGuideShown(getActivity())) {
            helpLayout.setVisibility(View.GONE);
        } else {
            helpLayout.setVisibility(View.VISIBLE);
            helpLayout.setOnClickListener(new HideViewClickListener(this));
        }
        return rootView;
    }
    
    // Returns the duration in ms for an mp3 longer than 5 s, -1 if too short, -2 if not mp3, -3 if no path
    private int checkAudio(String audiofile) {
        // A null or empty path returns -3 before the retriever is touched.
        if (TextUtils.isEmpty(audiofile)) {
            return -3;
        }
        
        retriever.setDataSource(audiofile);
        String mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        
        // Only the exact mime type audio/mpeg passes; a null mime type also gives -2.
        if (!"audio/mpeg".equals(mimeType)) {
            return -2;
        }
        
        String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Duration stays 0 when the metadata is missing or not numeric, since Long.parseLong
        // throws NumberFormatException on null, so such a file returns -1.
        Long duration = Long.valueOf(0);
        try {
            duration = Long.parseLong(durationText);
        }
        catch(NumberFormatException e) {
            
        }
        // The comparison is strict, so a file of exactly 5000 ms returns -1.
        if (duration > 5000) {
            return duration.intValue();
        } else {
            return -1;
        }
    }

    public void onResume() {
        super.onResume();
        DrawingCanvas.pauseHook();
    }

    @Override
    public void onPause() {
        DrawingCanvas.resumeHook();
        super.onPause();
    }
    
    /**
     * duration is in milliseconds and negative values are ignored. For example, 90000 is formatted
     * as 01:30 after the fixed text prefix.
     */
    public final void updateCountdown(long duration) {
        if (duration >= 0) {
            clockText.setText("距离提交还剩" + timeFormat.format(new Date(duration)));
        }
    }
    
    @Override
    public void onDestroy() {
        // Resumes the writing service if one exists, then drops all pending handler messages
        // and releases the metadata retriever.
        WBWritingFileService service = WBWritingFileService.getInstance();
        if (service != null) {
            service.resume();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public final DrawingCanvas getCanvas() {
        return drawingCanvas;
    }
    
    /**
     * The builder is made only while an activity is attached and not finishing. Otherwise nothing
     * is shown and the next call tries again.
     */
    public final void showLeaveDialog() {
        if (leaveDialogBuilder == null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                leaveDialogBuilder = new AlertDialog.Builder(getActivity());
                leaveDialogBuilder.setNegativeButton("取消录制", new FinishDrawClickListener(this))
                                  .setPositiveButton("继续录制", new NoopClickListener(this))
                                  .setMessage("确认离开当前页面?您录制的白版将丢失");
            }
        }
        if (leaveDialogBuilder != null) {
            leaveDialogBuilder.create().show();
        }
    }

    public final void showTipDialog() {
        if (tipDialogBuilder == null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                tipDialogBuilder = new AlertDialog.Builder(getActivity());
                tipDialogBuilder.setMessage("请在2分钟内提交讲解").setPositiveButton("我知道了", new NoopClickListener(this));
            }
        }
        if (tipDialogBuilder != null) {
            tipDialogBuilder.create().show();
        }
    }
    
    public final void showTimeUpDialog() {
        if (timeUpDialogBuilder == null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                timeUpDialogBuilder = new AlertDialog.Builder(getActivity());
                timeUpDialogBuilder.setMessage("时间到!").setPositiveButton("关闭", new FinishDrawClickListener(this));
                // The dialog cannot be dismissed with back, so its only exit is the button that
                // runs FinishDrawClickListener.
                timeUpDialogBuilder.setCancelable(false);
            }
        }
        if (timeUpDialogBuilder != null) {
            timeUpDialogBuilder.create().show();
        }
    }
}
