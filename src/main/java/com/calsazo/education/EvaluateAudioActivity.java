/*
 * Lets the user rate an audio answer or an exercise as one of three levels, add an optional
 * comment of up to 200 characters, and send it through AudioPurchase. onCreate reads the ids and
 * from_type from the intent extras, wires the three level layouts and the confirm button to
 * onClick, and preselects the first level. Choosing the third level opens a ConfirmDialog instead
 * of selecting it at once. On success, onResult posts ExerciseEvaluatedEvent when from_type is
 * "ExercisesListActivity". Otherwise it marks the answer row as commented and posts
 * CommentPostedEvent. Either way it then finishes.
 */
package com.calsazo.education;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.AudioPurchase;
import com.calsazo.education.event.CommentPostedEvent;
import com.calsazo.education.event.ExerciseEvaluatedEvent;
import com.calsazo.education.model.Answer;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 语音评级页面
 */
public class EvaluateAudioActivity extends BaseFragmentActivity implements View.OnClickListener, ApiListener {
    /**
     * layouts and imageViews are parallel arrays: index 0 is the good option, 1 the so-so option
     * and 2 the bad option, and selectLevel styles both entries at the same index together.
     */
    private LinearLayout[] layouts = new LinearLayout[3];
    private ImageView[] imageViews = new ImageView[3];
    EditText etContent;
    TextView lengthView;
    Button confirmButton;
    private String audioId = "";
    private String image_id = "";
    private String exercisesId = "";
    private String teacherId = "";
    /**
     * Defaults to an empty string, so when no from_type extra is given, onClick and onResult take
     * the audio branch without a null check.
     */
    private String from_type = "";
    private int questionIndex = 0;

    /**
     * One-based rating sent to the server and used as the activity result code: index 0, 1, 2
     * become level 1, 2, 3.
     */
    int level;
    /**
     * Kept from the confirm tap so onResult can put the submitted text into
     * ExerciseEvaluatedEvent.
     */
    private String comment;

    /**
     * Set just before the request in onClick and cleared in both onResult and onError, so the user
     * can submit again after a failure.
     */
    private boolean submitting = false; //防止重复提交

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_audio);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("from_type")) {
                    from_type = intent.getStringExtra("from_type");
                }
                if (extras.containsKey("audio_id")) {
                    audioId = intent.getStringExtra("audio_id");
                }
                if (extras.containsKey("image_id")) {
                    image_id = intent.getStringExtra("image_id");
                }
                if (extras.containsKey("index")) {
                    questionIndex = intent.getIntExtra("index", 0);
                }
                if (extras.containsKey("exercises_id")) {
                    exercisesId = intent.getStringExtra("exercises_id");
                }
                // Read without a containsKey check, so it is null when absent; it is only sent on
                // the exercise path.
                teacherId = intent.getStringExtra("teacher_id");
            }
        }

        level = 1;
        layouts[0] = (LinearLayout) findViewById(R.id.evaluate_good_layout);
        layouts[1] = (LinearLayout) findViewById(R.id.evaluate_soso_layout_1);
        layouts[2] = (LinearLayout) findViewById(R.id.evaluate_bad_layout);

        imageViews[0] = (ImageView) findViewById(R.id.ic_evluate_good_image);
        imageViews[1] = (ImageView) findViewById(R.id.ic_evluate_soso_image);
        imageViews[2] = (ImageView) findViewById(R.id.ic_evluate_bad_image);

        etContent = (EditText) findViewById(R.id.evaluate_content);
        confirmButton = (Button) findViewById(R.id.evaluate_confirm);
        lengthView = (TextView) findViewById(R.id.evaluate_content_lenth);

        layouts[1].setOnClickListener(this);
        layouts[2].setOnClickListener(this);
        layouts[0].setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        etContent.addTextChangedListener(new ContentTextWatcher(this));
        // The counter shows the current text length in blue over a fixed 200, e.g. 15 characters
        // reads 15/200.
        lengthView.setText(Html.fromHtml("<font color='#0091ff'>" + etContent.getText().toString().length() + "</font>" + "/200"));

        // Preselects the good option, which sets level to 1 and enables the confirm button.
        onLevelTabClicked(0);
    }

    @Override
    public int titleRes() {
        return R.string.evaluate_title;
    }

    @Override
    public boolean isBackBtnShow() {
        return false;
    }

    @Override
    public void onLeftClicked() {
    }

    @Override
    public int leftBtnRes() {
        return 0;
    }

    @Override
    public int rightBtnRes() {
        return R.drawable.close_click;
    }

    @Override
    public int rightBtnClickRes() {
        return R.drawable.close_click_yes;
    }

    @Override
    public void onRightClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public final void onResult(Object result) {
        submitting = false;
        // The success payload is treated as the message text shown in the toast.
        String message = (String) result;
        if (from_type.equals("ExercisesListActivity")) {
            ToastUtil.show(this, message);
            ExerciseEvaluatedEvent event = new ExerciseEvaluatedEvent();
            event.exercisesId = exercisesId;
            event.type = level;
            event.comment = comment;
            EventBus.getDefault().post(event);
            // Returns level 1 to 3 as the result code; ExerciseBookDetailActivity maps these codes
            // to its evaluation text for request code 2.
            setResult(level);
        } else {
            // Flags the stored answer for this image and question index as having an audio comment
            // before the event is posted.
            markAudioHasComment(this, image_id, questionIndex);
            CommentPostedEvent event = new CommentPostedEvent();
            event.success = true;
            event.level = level;
            event.audioId = audioId;
            EventBus.getDefault().post(event);
            ToastUtil.show(this, message);
        }
        finish();
    }

    @Override
    public final void onError(Object result) {
        // Clearing the flag re-enables submission; error payloads that are not strings give no
        // feedback.
        submitting = false;
        if (result != null) {
            // Error messages are shown for every selected rating.
            if (result instanceof String) {
                String message = (String) result;
                ToastUtil.show(this, message);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == layouts[0]) {
            onLevelTabClicked(0);
            // Switching to good or so-so discards the typed text and swaps the hint; the bad
            // option leaves the text alone until the dialog is answered.
            etContent.setText("");
            etContent.setHint("你的认可是老师们最大的动力，快写下你的赞美吧~");
        } else if (v == layouts[1]) {
            onLevelTabClicked(1);
            etContent.setText("");
            etContent.setHint("请如实输入中评原因，我们会尽快核实并做相应处理。");
        } else if (v == layouts[2]) {
            onLevelTabClicked(2);
        } else if (v == confirmButton) {
            if (!submitting) {
                submitting = true;
                // A new presenter is built for each submission, with this activity receiving the
                // callbacks.
                AudioPurchase presenter = new AudioPurchase(this);
                presenter.setListener(this);

                comment = etContent.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    comment = "";
                }

                // On the exercise path an empty comment is replaced by a default string for the
                // level, e.g. level 2 sends evaluate_soso; on the audio path an empty comment is
                // sent as "".
                if (from_type.equals("ExercisesListActivity")) {
                    if (TextUtils.isEmpty(comment)) {
                        if (level == 1) {
                            comment = getResources().getString(R.string.evaluate_good);
                        } else if (level == 2) {
                            comment = getResources().getString(R.string.evaluate_soso);
                        } else if (level == 3) {
                            comment = getResources().getString(R.string.evaluate_bad);
                        }
                    }
                    presenter.submitEvaluate(exercisesId, teacherId, level, comment);
                } else {
                    presenter.submitEvaluate(audioId, level, comment);
                }
            }
        }
    }

    /**
     * Indexes 0 and 1 select the level and enable the confirm button; index 2 only shows a dialog,
     * and BadEvaluateDialogListener receives this activity and the index.
     */
    private void onLevelTabClicked(int index) {
        switch (index) {
            case 0:
            case 1:
                selectLevel(index);

                confirmButton.setClickable(true);
                confirmButton.setTextColor(getResources().getColorStateList(R.color.text_color_press));
                confirmButton.setBackgroundResource(R.drawable.textview_style);
                break;
            case 2:
                ConfirmDialog confirmDialog = new ConfirmDialog(this,
                        "你的差评会对老师的评级有一定影响", "我再想想", "确定差评", new BadEvaluateDialogListener(this, index), (byte) 0);
                confirmDialog.show();
                break;
        }
    }

    /**
     * Example: index 2 sets level 3, marks layouts[2] selected and gives imageViews[2] a light
     * gray background (245, 245, 245), while the other two get shape_evaluate_no.
     */
    void selectLevel(int index) {
        level = index + 1;
        for (int i = 0; i < 3; i++) {
            if (index == i) {
                layouts[i].setSelected(true);
            } else {
                layouts[i].setSelected(false);
            }

            if (layouts[i].isSelected()) {
                imageViews[i].setBackgroundColor(Color.rgb(245, 245, 245));
            } else {
                imageViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_evaluate_no));
            }
        }
    }

    // 标记该题的语音已有评价
    private static void markAudioHasComment(Context context, String imageId, int index) {
        if (context != null && imageId != null) {
            // Single quotes are stripped from the image id before it is used as a selection
            // argument.
            String id = imageId.replaceAll("'", "");
            ContentValues values = new ContentValues();
            values.put("audio_has_comment", Integer.valueOf(1));
            String[] selectionArgs = {id, String.valueOf(index)};
            // The row is matched on both image_id and question_index, with the index passed as a
            // string argument.
            context.getContentResolver().update(Answer.Columns.URI, values, "image_id = ? and question_index= ?", selectionArgs);
        }
    }
}
