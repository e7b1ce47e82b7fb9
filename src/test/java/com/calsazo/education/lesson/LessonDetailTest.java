/*
 * Builds a hot lesson model by hand and passes it to the lesson detail screen in the
 * hot_lesson_model extra. Checks the name, the reserved count with its limit and the purchase
 * label. Then checks that the purchase button starts a call intent to the lesson's reservation
 * number.
 */
package com.calsazo.education.lesson;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calsazo.education.LessonDetailActivity;
import com.calsazo.education.model.HotLessonDbModel;

import cc.senior.oe.st.edy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A hot lesson's details, and 立即报名 dials the reservation number. */
@RunWith(RobolectricTestRunner.class)
public class LessonDetailTest {

    @Test
    public void showsTheLessonAndDialsToReserve() {
        HotLessonDbModel lesson = new HotLessonDbModel();
        lesson.lessonName = "初二数学暑期班";
        lesson.suitablePeople = "初二学生";
        lesson.lessonDesc = "全等三角形专题";
        lesson.teacherName = "王老师";
        lesson.reserveNum = "128";
        lesson.limit = 300;
        lesson.reserveTelNum = "01012345678";
        // putExtra only takes the model if HotLessonDbModel is Serializable or Parcelable; the
        // screen reads it back from that extra.
        LessonDetailActivity a = Robolectric.buildActivity(LessonDetailActivity.class,
                new Intent().putExtra("hot_lesson_model", lesson)).setup().get();

        assertEquals("初二数学暑期班", text(a, R.id.tv_lesson_name));
        assertEquals("128", text(a, R.id.courseware_money));
        // The reserved count 128 shows alone in courseware_money. The limit 300 fills the gray
        // text after the fixed words 人已预约/.
        assertEquals("人已预约/300人", text(a, R.id.tv_gray_text));
        assertEquals("立即报名", text(a, R.id.courseware_purchase));

        a.findViewById(R.id.courseware_purchase).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        // The call goes straight to the tel: URI built from reserveTelNum, with no dialer step.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01012345678", call.getDataString());
    }

    /**
     * Reads a TextView's text as a String so it can be compared with assertEquals.
     */
    private static String text(LessonDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
