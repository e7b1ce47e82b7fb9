/*
 * Hosts the courseware purchase fragment and turns the title bar's right button into a filter
 * entry. A tap that is not flagged as a repeat logs a Pre_Filter_Start event to both analytics
 * agents. It then opens the grade and subject picker for a result, and that result is passed on to
 * the base class without further handling here.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;

import cc.senior.oe.st.edy.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.fragment.CoursePurchaseFragment;
import com.calsazo.education.helper.AppUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class CourseWarePurchaseActivity extends BasePayActivity implements ApiListener {

    private CoursePurchaseFragment purchaseFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_purchase_activity);

        purchaseFragment = new CoursePurchaseFragment();
        // commitAllowingStateLoss lets the transaction run even after the activity state was
        // saved, at the cost of it possibly being lost when the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.course_purchase, purchaseFragment).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public int titleRes() {
        return R.string.courseware_purchase;
    }

    @Override
    public void onRightClicked() {
        // Repeat taps flagged by isFastClick are dropped, so the filter screen is not opened
        // twice.
        if(AppUtils.isFastClick()) {
            return;
        }
        MobclickAgent.onEvent(this, "Pre_Filter_Start");
        TCAgent.onEvent(this, "Pre_Filter_Start");
        Intent intent = new Intent(this, GradeSubjectActivity.class);
        intent.putExtra("answer_earn_filter", true);
        // Request code 11 identifies this launch when its result comes back through
        // onActivityResult.
        startActivityForResult(intent, 11);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int rightBtnRes() {
        return 0;
    }

    @Override
    public int rightBtnClickRes() {
        // Only the pressed-state drawable is given here, while the normal-state resource above is
        // 0.
        return R.drawable.filter_click;
    }

    @Override
    public final void onResult(Object result) {

    }

    @Override
    public final void onError(Object error) {

    }
}
