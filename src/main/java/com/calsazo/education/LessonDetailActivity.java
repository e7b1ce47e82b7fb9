/*
 * Displays one HotLessonDbModel passed as the "hot_lesson_model" parcelable extra: photo, name,
 * audience, date range, description, teacher and reservation counts. The expand controls appear
 * only when the description reaches three lines. Taps on the description or its label toggle
 * between three lines and full length. The purchase button calls the lesson's reservation phone
 * number through ToastUtil.callPhone.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.helper.TimeUtils2;
import com.calsazo.education.model.HotLessonDbModel;
import com.calsazo.util.ToastUtil;

public class LessonDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView photoView;
    private TextView nameText;
    TextView contentText, expandText;
    ImageView expandIcon;
    private TextView suitableText, timeText, teacherSummaryText, teacherDescText;
    private View bottomBar;
    private TextView moneyText, reserveText;
    private Button purchaseButton;
    private HotLessonDbModel lesson = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_detail);
        photoView = (ImageView) findViewById(R.id.iv_lesson_detail_photo);
        nameText = (TextView) findViewById(R.id.tv_lesson_name);
        contentText = (TextView) findViewById(R.id.tv_lesson_content);
        expandText = (TextView) findViewById(R.id.tv_all);
        expandIcon = (ImageView) findViewById(R.id.iv_all);
        // The line count is checked in a posted task because getLineCount reports 0 until the
        // TextView has a layout. By then the description set further down in onCreate is already
        // in place.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                if (contentText.getLineCount() >= 3) {
                    expandIcon.setVisibility(View.VISIBLE);
                    expandText.setVisibility(View.VISIBLE);
                } else {
                    expandIcon.setVisibility(View.GONE);
                    expandText.setVisibility(View.GONE);
                }
            }
        });
        contentText.setOnClickListener(this);
        expandText.setOnClickListener(this);
        suitableText = (TextView) findViewById(R.id.tv_lesson_suitable_people);
        timeText = (TextView) findViewById(R.id.tv_lesson_time_range);
        teacherSummaryText = (TextView) findViewById(R.id.tv_teacher_summary);
        teacherDescText = (TextView) findViewById(R.id.tv_teacher_summary_content);
        bottomBar = findViewById(R.id.layout_bottom_lesson_purchase);
        bottomBar.setBackgroundColor(getResources().getColor(R.color.gap));
        moneyText = (TextView) bottomBar.findViewById(R.id.courseware_money);
        reserveText = (TextView) bottomBar.findViewById(R.id.tv_gray_text);
        // Placeholder text kept when no lesson is passed. With a lesson it becomes
        // "人已预约/<limit>人", so a limit of 50 gives "人已预约/50人".
        reserveText.setText("人已预约/300人");
        purchaseButton = (Button) bottomBar.findViewById(R.id.courseware_purchase);
        purchaseButton.setText("立即报名");
        purchaseButton.setOnClickListener(this);
        purchaseButton.setBackgroundResource(R.drawable.textview_style);

        // Without the extra, lesson stays null and the views keep their layout defaults and the
        // placeholder texts set above.
        if (getIntent() != null) {
            this.lesson = getIntent().getParcelableExtra("hot_lesson_model");
            if (this.lesson != null) {
                ImageLoader.getInstance().displayImage(lesson.lessonPhoto, photoView, EDUApplication.imageOptions, null);
                nameText.setText(lesson.lessonName);
                suitableText.setText(lesson.suitablePeople);
                // Both ends go through TimeUtils2.formatDate and are joined with "--".
                timeText.setText(TimeUtils2.formatDate(lesson.startTime) + "--" + TimeUtils2.formatDate(lesson.endTime));
                contentText.setText(lesson.lessonDesc);
                teacherSummaryText.setText(lesson.teacherName);
                teacherDescText.setText(lesson.teacherDesc);
                moneyText.setText(lesson.reserveNum);
                reserveText.setText("人已预约/" + lesson.limit + "人");
            }
        }
    }

    @Override
    public String title() {
        return "课程详情";
    }

    @Override
    public void onClick(View view) {

        if (view == purchaseButton) {
            ToastUtil.callPhone(this, lesson.reserveTelNum);
        }

        if (view == contentText || view == expandText || view == expandIcon) {
            // The label text doubles as the state: with at least three lines and "全文" showing, the
            // text expands; otherwise it is clamped. A five-line description expands on the first
            // tap to up to 1000 lines with no ellipsis. The next tap collapses it back to three
            // lines with a trailing ellipsis.
            if (contentText.getLineCount() >= 3 && expandText.getText().toString().equals("全文")) {
                contentText.setMaxLines(1000);
                expandText.setText("收起");
                contentText.setEllipsize(null);
                expandIcon.setBackgroundResource(R.drawable.icon_collapsed_all);
            } else {
                // The collapse branch also runs for text shorter than three lines, where the
                // maximum of three lines leaves the text as it is.
                contentText.setMaxLines(3);
                expandText.setText("全文");
                contentText.setEllipsize(TextUtils.TruncateAt.END);
                expandIcon.setBackgroundResource(R.drawable.icon_expand_all);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
