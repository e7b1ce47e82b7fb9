/*
 * Hosts a MyTeacherFragment under a fixed title and reloads it whenever a result arrives for
 * request code 102.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.MyTeacherFragment;

public class MyTeacherActivity extends BaseFragmentActivity {
    private MyTeacherFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_teacher);
        fragment = new MyTeacherFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_my_teacher, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public String title() {
        return "我的老师";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked, so the list refreshes even when the launched screen
        // was cancelled. The fragment is set in onCreate, which runs before any result is
        // delivered.
        if(102 == requestCode) {
            fragment.refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
