/*
 * Main screen of the study circle. It builds a three-tab pager ("动态", "我的老师", "好友") from
 * CirclePagerAdapter, sets the title to "学习圈" and offers a right button that opens
 * NearbyPeopleActivity. When a result with refreshRequestCode returns, the teacher tab is
 * refreshed through MyTeacherFragment.getInstance. This happens only if that fragment exists and
 * reports itself ready.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.CirclePagerAdapter;
import com.calsazo.education.fragment.MyTeacherFragment;
import com.calsazo.education.widget.TabPageViewLearnCircle;

/**
 * 学习圈主界面
 */
public class LearnCircleActivity extends BaseFragmentActivity
{
    /**
     * The request code that triggers the teacher-list refresh in onActivityResult. It is a mutable
     * static, so a change to it applies to every instance.
     */
    public static int refreshRequestCode = 1;
    private TabPageViewLearnCircle tabView;
    private CirclePagerAdapter pagerAdapter;

    private String[] tabTitles = new String[]{"动态", "我的老师", "好友"};

    /**
     * The context must be an Activity; any other Context fails the cast with ClassCastException.
     */
    public static void start(Context context) {
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, LearnCircleActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup mainView = (ViewGroup) View.inflate(this, R.layout.learn_circle_activity, null);
        pagerAdapter = new CirclePagerAdapter(getSupportFragmentManager(), this);
        tabView = new TabPageViewLearnCircle(this, tabTitles, pagerAdapter);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mainView.addView(tabView.getView(), 0, params);
        tabView.setCurrentTab(0);
        setContentView(mainView);
        // Writes straight into the base class's title view; this class overrides neither title()
        // nor titleRes().
        mTitleTv.setText("学习圈");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == refreshRequestCode) {
            MyTeacherFragment teacherFragment = MyTeacherFragment.getInstance();
            // A missing or not-ready fragment skips the refresh. Each path calls
            // super.onActivityResult exactly once, because the early return makes its own call.
            if(teacherFragment == null || !teacherFragment.isReady()) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            teacherFragment.refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int rightBtnRes() {
        return R.drawable.location_circle_selector;
    }

    /**
     * The right button, whose icon comes from rightBtnRes, opens the nearby-people screen.
     */
    @Override
    public void onRightClicked() {
        startActivity(new Intent(this, NearbyPeopleActivity.class));
    }
}
