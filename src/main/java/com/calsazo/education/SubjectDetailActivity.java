/*
 * Shows one subject's detail inside a SubjectDetailFragment and routes activity results to that
 * fragment's controller. The subject id and author flag come from the launching intent. The title
 * depends on the static askMode flag, which is shared by every instance. Leaving through the back
 * key or the left button releases the controller before finishing.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.fragment.SubjectDetailFragment;

public class SubjectDetailActivity extends BaseFragmentActivity implements ApiListener {

    public static boolean askMode = false;
    public String subjectId;
    public boolean accepted = false;
    public SubjectDetailFragment detailFragment;
    public String author = "false";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_detail);
        detailFragment = new SubjectDetailFragment();
        // commitAllowingStateLoss does not throw if the state was already saved, but the
        // transaction can then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.subject_detail, detailFragment).commitAllowingStateLoss();

        Intent intent = getIntent();
        // If the extra is absent, author becomes null and the "false" default is lost.
        author = intent.getStringExtra("author");
        subjectId = intent.getStringExtra("_id");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller sees every result first, before the reload check below.
        detailFragment.controller.handleActivityResult(requestCode, resultCode, data);
        // Request 999 with RESULT_OK and accept "true" resets paging to page 1 and reloads this
        // subject from the first page.
        if (999 == requestCode && Activity.RESULT_OK == resultCode) {
            Bundle extras = data.getExtras();
            String accept = extras.getString("accept");
            if ("true".equals(accept)) {
                detailFragment.page = 1;
                detailFragment.loadData(1, detailFragment.page, subjectId);
            }
        }
    }

    @Override
    public final void onResult(Object result) {

    }

    @Override
    public final void onError(Object msg) {

    }

    @Override
    public int titleRes() {
        return askMode ? R.string.ask_detail : R.string.subject_detail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLeftClicked() {
        exit();
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        // The controller is released before finish so it is not left holding resources after the
        // screen closes.
        detailFragment.controller.release();
        finish();
    }
}
