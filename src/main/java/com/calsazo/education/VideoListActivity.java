/*
 * Lists the videos of one chapter. The chapter id and name come from the intent, and the id goes
 * to a VideoFragment that shows the list. A header shows the grade, subject, publisher and
 * textbook choices stored in AppPrefs, plus the chapter name when one was given.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.VideoFragment;
import com.calsazo.education.prefs.AppPrefs;

/**
 * 视频列表页
 */
public class VideoListActivity extends BaseFragmentActivity implements View.OnClickListener {

    private VideoFragment videoFragment;

    private TextView gradeView;// 年级

    private TextView subjectView;// 学科

    private TextView pressView;// 出版社

    private TextView bookView;// 教材

    private TextView chapterNameView;// 章节


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_video);

        // -1 is the id used when there is no intent or no "chapter_id" extra, and it is passed on
        // to the fragment as is.
        int chapterId = -1;
        String chapterName = "";
        Intent intent = getIntent();
        if (intent != null) {
            chapterId = intent.getIntExtra("chapter_id", -1);
            // getStringExtra returns null when the extra is missing, which is why the name is
            // checked with TextUtils.isEmpty below.
            chapterName = intent.getStringExtra("chapter_name");
        }

        videoFragment = VideoFragment.newInstance(1, chapterId);

        // commitAllowingStateLoss adds the list fragment without throwing if state was already
        // saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_video, videoFragment)
                .commitAllowingStateLoss();

        gradeView = (TextView) findViewById(R.id.tv_selected_grade);
        subjectView = (TextView) findViewById(R.id.tv_selected_subject);
        pressView = (TextView) findViewById(R.id.tv_selected_press);
        bookView = (TextView) findViewById(R.id.tv_selected_book);

        // The header mirrors the current knowledge selections saved in AppPrefs, read once when
        // the screen is created.
        gradeView.setText(AppPrefs.getKnowledgeGrade(this));
        subjectView.setText(AppPrefs.getKnowledgeSubject(this));
        pressView.setText(AppPrefs.getKnowledgePress(this));
        bookView.setText(AppPrefs.getKnowledgeBook(this));


        chapterNameView = (TextView) findViewById(R.id.tv_chapter_name);
        // Without a name, the chapter view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(chapterName)) {
            chapterNameView.setText(chapterName);
        }
    }

    @Override
    public String title() {
        return "视频列表";
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
