/*
 * Shows the teachers that a given student follows. The studentId extra is passed to
 * FriendFollowedTeacherFragment.newInstance, and that fragment fills the screen's container. The
 * title is a fixed string returned from title().
 */
package com.calsazo.education;

import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.FriendFollowedTeacherFragment;

public class FriendFollowedTeacherActivity extends BaseFragmentActivity {

    private String studentId;
    private FriendFollowedTeacherFragment teacherFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_followed_teacher);
        studentId = getIntent().getStringExtra("studentId");
        teacherFragment = FriendFollowedTeacherFragment.newInstance(studentId);
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_friend_followed_teacher, teacherFragment).commitAllowingStateLoss();
    }

    @Override
    public String title() {
        return "Ta关注的老师";
    }
}
