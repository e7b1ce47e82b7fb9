/*
 * Hosts a MySubjectBookFragement in the shared content frame layout, and supplies the action bar
 * title from a string resource.
 */
package com.calsazo.education;

import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.MySubjectBookFragement;

public class MySubjectBookActivity extends BaseFragmentActivity{

    private MySubjectBookFragement fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);

        fragment = new MySubjectBookFragement();
        // replace drops any fragment already in the container, so a restored copy is not shown
        // next to the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                fragment).commitAllowingStateLoss();
    }

    @Override
    public int titleRes() {
        return R.string.mysubjectbook;
    }




}
