/*
 * Hosts a MyQuestionListFragment in a plain content frame, gives it the launching Intent's extras
 * as its arguments and takes the title from a string resource.
 */
package com.calsazo.education;

import android.content.Context;
import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.MyQuestionListFragment;

public class MyQuestionListActivity extends BaseFragmentActivity{

    private Context context;
    private MyQuestionListFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);

        context = this;

        fragment = new MyQuestionListFragment();

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                fragment).commitAllowingStateLoss();

        // This runs after commit, which is still in time because the transaction is only queued;
        // when the Intent has no extras, the arguments are null.
        fragment.setArguments(getIntent().getExtras());

    }


    @Override
    public int titleRes() {
        return R.string.myQuestionList;
    }


}
