/*
 * Shows one teacher–student interaction thread. onCreate copies the launch extras into public
 * fields, builds a cache directory for the student and offer, and hosts an
 * InteractionStudyDetailFragment. That fragment's inputView receives cropped images, forwarded
 * activity results and the final release call. The static instance is set in onCreate and cleared
 * in onDestroy, so getInstance returns null when no detail screen is alive. EventBus registration
 * in onCreate is paired with unregistration in onDestroy. Each CropResultEvent writes its image
 * under cacheDirectory before the input view is pointed at it.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.event.CropResultEvent;
import com.calsazo.education.fragment.InteractionStudyDetailFragment;
import com.calsazo.education.helper.AnswerSubmitter;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.ReplyItemNew;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 和老师互动学习
 */
public class InteractionStudyDetailActivity extends BaseFragmentActivity
        implements ApiListener {
    public static InteractionStudyDetailActivity instance = null;
    public InteractionStudyDetailFragment detailFragment = null;
    public String studentId;
    public String teacherId;
    public String teacherOfferType;
    public String teacherOfferId;
    public String teacherOfferDesc;
    public String cacheDirectory;
    public String timestamp;
    public String replyType;
    public String imageId;
    public ReplyItemNew replyItem = null;
    public String questionId;
    public String defaultState = "0";
    public String defaultOfferType = "2";

    public static InteractionStudyDetailActivity getInstance() {
        return instance;
    }

    @Override
    public final void onResult(Object result) {
    }

    @Override
    public final void onError(Object error) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so these fields already hold the launch values
        // while the base class's onCreate runs.
        final Intent intent = getIntent();
        instance = this;
        studentId = intent.getStringExtra("studentId");
        teacherId = intent.getStringExtra("teacherId");
        teacherOfferType = intent.getStringExtra("teacherOfferType");
        teacherOfferId = intent.getStringExtra("teacherOfferId");
        teacherOfferDesc = intent.getStringExtra("teacherOfferDesc");
        // A missing "type" extra gives the default 0, so replyType becomes "0"; a type of 3
        // becomes "3".
        replyType = "" + intent.getIntExtra("type", 0);
        imageId = intent.getStringExtra("image_id");
        super.onCreate(savedInstanceState);
        // Resolves to <external storage>/learnappinteraction/<studentId>/<teacherOfferId>/,
        // because the two literals are joined directly. It ends in a separator so a bare file name
        // can be appended, and a null studentId or teacherOfferId becomes the segment "null".
        cacheDirectory = Environment.getExternalStorageDirectory() + File.separator + "learnapp" + "interaction" + File.separator + studentId + File.separator + teacherOfferId + File.separator;
        setContentView(R.layout.interaction_study_detail);

        detailFragment = new InteractionStudyDetailFragment();
        // The fragment must exist before any crop event, activity result or close, because each of
        // those dereferences detailFragment.inputView.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.interaction_study_detail, detailFragment).commitAllowingStateLoss();
        replyItem = new ReplyItemNew();
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(CropResultEvent event) {
        // The current time in milliseconds names the file, and the same string is appended to
        // cacheDirectory to build the path given to the input view, so both refer to the directory
        // and name passed to saveBitmap.
        timestamp = System.currentTimeMillis() + "";
        AppUtils.saveBitmap(event.image, cacheDirectory, timestamp);
        detailFragment.inputView.setImagePath(cacheDirectory+timestamp);
        detailFragment.inputView.setImage(event.image);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the base class first and are then forwarded to the fragment's input view
        // for handling.
        detailFragment.inputView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int rightBtnRes() {
        return 0;
    }

    @Override
    public void onRightClicked() {
        // isFastClick filters rapid repeat taps, so a burst of taps does not start several
        // submissions.
        if (!AppUtils.isFastClick()) {
            new AnswerSubmitter(this, "1", questionId).submit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // The "type" extra is removed after logging, so the push-entry event is counted once per
        // launch intent rather than on every resume. replyType already captured the value in
        // onCreate.
        if (intent != null && intent.hasExtra("type")) {
            MobclickAgent.onEvent(InteractionStudyDetailActivity.this, "PushEnter_PreAnswer");
            TCAgent.onEvent(InteractionStudyDetailActivity.this, "PushEnter_PreAnswer");
            intent.removeExtra("type");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onLeftClicked() {
        closeDetail();
    }

    @Override
    public void onBackPressed() {
        closeDetail();
    }

    /**
     * Both the left title button and Back route here, so the input view is released before the
     * screen finishes on either path.
     */
    private void closeDetail() {
        detailFragment.inputView.release();
        finish();
    }
}
