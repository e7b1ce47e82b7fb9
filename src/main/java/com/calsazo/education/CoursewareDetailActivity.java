/*
 * Shows courseware details by placing a new CoursewareDetailFragment in the courseware_detail
 * container under the courseware detail title. No arguments are passed to the fragment.
 */
package com.calsazo.education;

import android.os.Bundle;

import cc.senior.oe.st.edy.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.CoursewareDetailFragment;

public class CoursewareDetailActivity extends BaseFragmentActivity {

    private CoursewareDetailFragment detailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.courseware_detail_activity);

        detailFragment = new CoursewareDetailFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.courseware_detail, detailFragment).commitAllowingStateLoss();
    }

    @Override
    public int titleRes() {
        return R.string.courseware_detail;
    }
}
