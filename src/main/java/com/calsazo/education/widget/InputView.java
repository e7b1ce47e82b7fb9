package com.calsazo.education.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.CropActivity;
import com.calsazo.education.api.CircleApi;
import com.calsazo.education.model.BindModel;
import com.calsazo.education.request.RequestCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melravan.service.AudioRecService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 回复输入栏
 * Fills the given bar with a text field, a send button and, by type, an image button (types "1"
 * and "4") and a voice button (type "4"). The text is kept as a draft per type and key until it
 * is sent. A send goes to the InputListener (content, imageUrl, audio) and to the
 * MessageSendListener (the text); the host then reports the outcome with onSendResult.
 */
public final class InputView implements View.OnClickListener, TextWatcher {

    /**
     * Request code of the image pick, handled by handleActivityResult.
     */
    public static final int REQUEST_PICK_IMAGE = 0x1201;

    private static final String PREFS_NAME = "InputView";

    public EditText editText;
    /**
     * The text being sent
     */
    public String content;
    /**
     * The attached image: a cropped image's path or an uploaded image's url
     */
    public String imageUrl;
    /** The picked picture while it uploads. */
    private String uploadingImage;
    /**
     * Path of the recorded voice clip
     */
    public String audio;

    private final Activity activity;
    private final String draftKey;
    private final SharedPreferences prefs;
    private final Button sendButton;
    private final ImageView imagePreview;
    private final ImageView voiceButton;
    /** Type "4" (the chat with a teacher) sends the picked image through CropActivity. */
    private final boolean cropImage;
    private InputListener inputListener;
    private MessageSendListener messageSendListener;
    /** The mp3 AudioRecService records the voice clips into (type "4"). */
    private String recordingPath;
    private boolean recording;

    public InputView(Activity activity, RelativeLayout bar, String type, PullToRefreshBase<?> listView, String key) {
        this(activity, bar, type, listView, false, key);
    }

    public InputView(Activity activity, RelativeLayout bar, String type, PullToRefreshBase<?> listView, boolean showKeyboard, String key) {
        this.activity = activity;
        this.draftKey = PREFS_NAME + "_" + type + "_" + key;
        this.prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        View.inflate(activity, R.layout.input_view, bar);
        editText = (EditText) bar.findViewById(R.id.input_edit);
        sendButton = (Button) bar.findViewById(R.id.input_send);
        imagePreview = (ImageView) bar.findViewById(R.id.input_image_preview);
        ImageView imageButton = (ImageView) bar.findViewById(R.id.input_image_button);
        voiceButton = (ImageView) bar.findViewById(R.id.input_voice_button);
        imageButton.setVisibility("1".equals(type) || "4".equals(type) ? View.VISIBLE : View.GONE);
        voiceButton.setVisibility("4".equals(type) ? View.VISIBLE : View.GONE);
        cropImage = "4".equals(type);
        imagePreview.setVisibility(View.GONE);
        if ("4".equals(type)) {
            launchRecorder();
        }

        editText.setText(prefs.getString(draftKey, ""));
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(this);
        sendButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        imagePreview.setOnClickListener(this);
        if (listView != null) {
            // Touching the list closes the keyboard and lets the list scroll as usual.
            listView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard();
                    return false;
                }
            });
        }
        if (showKeyboard) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void setInputListener(InputListener listener) {
        this.inputListener = listener;
    }

    public void setMessageSendListener(MessageSendListener listener) {
        this.messageSendListener = listener;
    }

    /**
     * @param hint shown in the empty field
     * @param sendText the send button's label
     */
    public void setTexts(String hint, String sendText) {
        editText.setHint(hint);
        sendButton.setText(sendText);
    }

    /**
     * Starts the field with the prefix, for example "回复3#", and puts the cursor after it.
     */
    public void setReplyPrefix(String prefix) {
        editText.setText(prefix);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Replaces the bar's text and attached image.
     */
    public void setDraft(String text, String imageUrl) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        this.imageUrl = TextUtils.isEmpty(imageUrl) ? null : imageUrl;
        if (this.imageUrl == null) {
            imagePreview.setImageDrawable(null);
            imagePreview.setVisibility(View.GONE);
        }
    }

    public void setImagePath(String path) {
        this.imageUrl = path;
    }

    public void setImage(Bitmap image) {
        imagePreview.setImageBitmap(image);
        imagePreview.setVisibility(image == null ? View.GONE : View.VISIBLE);
    }

    /**
     * The host's answer to a send: on success the bar is emptied and its draft dropped, on
     * failure the text stays so the user can send again.
     */
    public void onSendResult(boolean success) {
        if (success) {
            editText.setText("");
            content = null;
            audio = null;
            imageUrl = null;
            imagePreview.setImageDrawable(null);
            imagePreview.setVisibility(View.GONE);
            prefs.edit().remove(draftKey).apply();
            if (inputListener != null) {
                inputListener.onReset();
            }
        }
    }

    /**
     * Takes the image picked through the image button.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            String path = copyToCache(uri);
            if (path == null) {
                return;
            }
            if (cropImage) {
                // The chat crops the picked photo first; CropActivity posts a CropResultEvent.
                activity.startActivity(new Intent(activity, CropActivity.class).putExtra("image-path", path));
                return;
            }
            imageUrl = null;
            uploadingImage = path;
            imagePreview.setImageBitmap(BitmapFactory.decodeFile(uploadingImage));
            imagePreview.setVisibility(View.VISIBLE);
            // A reply names its picture by its address on the server: it is uploaded as a post's pictures are.
            CircleApi api = new CircleApi(activity);
            api.setListener(new ImageUploadCallback(this, uploadingImage));
            api.uploadImageSilently(uploadingImage, "3");
        }
    }

    /** The uploaded picture's address becomes the bar's image, if the bar still holds that picture; a failed upload drops it. */
    private static final class ImageUploadCallback implements RequestCallback {
        final InputView view;
        final String path;

        ImageUploadCallback(InputView view, String path) {
            this.view = view;
            this.path = path;
        }

        @Override
        public void onResult(Object result) {
            if (path.equals(view.uploadingImage) && result instanceof BindModel && ((BindModel) result).result != null) {
                view.imageUrl = ((BindModel) result).result.url;
                view.uploadingImage = null;
            } else {
                onError(result);
            }
        }

        @Override
        public void onError(Object error) {
            if (path.equals(view.uploadingImage)) {
                view.uploadingImage = null;
                view.imagePreview.setImageDrawable(null);
                view.imagePreview.setVisibility(View.GONE);
                Toast.makeText(view.activity, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called when the screen closes: stops a recording and closes the keyboard. The draft is
     * already saved.
     */
    public void release() {
        stopRecording();
        hideKeyboard();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.input_send) {
            send();
        } else if (id == R.id.input_image_button) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(pick, REQUEST_PICK_IMAGE);
        } else if (id == R.id.input_image_preview) {
            // Tapping the attached image removes it.
            imageUrl = null;
            uploadingImage = null;
            imagePreview.setImageDrawable(null);
            imagePreview.setVisibility(View.GONE);
        } else if (id == R.id.input_voice_button) {
            AudioRecService service = AudioRecService.getInstance();
            if (recording) {
                service.stop();
            } else if (service != null && service.recorder != null) {
                service.togglePlayPause();
                recording = service.isPlaying();
                voiceButton.setSelected(recording);
            }
        }
    }

    private void send() {
        content = editText.getText().toString();
        if (uploadingImage != null) {
            Toast.makeText(activity, "图片上传中，请稍候", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(content.trim()) && TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(audio)) {
            Toast.makeText(activity, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        hideKeyboard();
        if (inputListener != null) {
            inputListener.sendReply();
        }
        if (messageSendListener != null) {
            messageSendListener.sendMessage(content);
        }
    }

    /**
     * Has AudioRecService make its mp3 recorder, as the recording screen does when it opens; the
     * voice button then starts the recording and stops it. Once a stop has finished the recording
     * (result 996, state 2) the clip is sent.
     */
    private void launchRecorder() {
        recordingPath = new File(activity.getCacheDir(), "voice_" + System.currentTimeMillis() + ".mp3").getAbsolutePath();
        final Handler handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 996 && ((Bundle) msg.obj).getInt("state") == 2 && recording) {
                    recording = false;
                    voiceButton.setSelected(false);
                    audio = recordingPath;
                    send();
                }
            }
        };
        // The results go on to the handler as messages, as the recording screen's receiver does.
        ResultReceiver receiver = new ResultReceiver(handler) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                handler.obtainMessage(code, data).sendToTarget();
            }
        };
        activity.startService(new Intent(activity, AudioRecService.class).setAction("com.melravan.service.action.rec")
                .putExtra("audio", recordingPath).putExtra("receiver", receiver));
    }

    /** Stops a recording without sending it. */
    private void stopRecording() {
        if (recording) {
            recording = false;
            AudioRecService.getInstance().stop();
        }
    }

    /** The picked image as a file CropActivity can read, or null if it cannot be read. */
    private String copyToCache(Uri uri) {
        File file = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            Toast.makeText(activity, "图片读取失败", Toast.LENGTH_SHORT).show();
            file.delete();
            return null;
        }
        return file.getPath();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        prefs.edit().putString(draftKey, s.toString()).apply();
    }
}
