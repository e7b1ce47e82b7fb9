/*
 * Holds the main education tab: a camera entry, a tab indicator and an upload entry for question
 * images that failed to upload, with the history list in an AllHistoryFragment shown through
 * selectTab. createContentView wires the click handlers, reads the network state into AppFlags and
 * networkState, and posts a NetworkStateRunnable with that value to the UI thread. A tap on the
 * upload entry either offers bulk actions on the failed uploads or, offline, opens system
 * settings; uploadFailedImages hands every failed image id to UploadService.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.alexbbb.uploadservice.UploadService;
import com.calsazo.education.data.ImageCache;
import com.calsazo.education.data.UploadImageObserver;
import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.ListChoiceDialog;
import com.calsazo.net.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator2;

import java.util.ArrayList;

public class NewEducationFragment extends FrameFragment implements View.OnClickListener, TabPageIndicator2.TabListener {

    protected final static int[] iconRes = { R.drawable.perm_group_calendar };
    protected final static int[] titleRes = { R.string.resolved };

    protected TabPageIndicator2 tabIndicator;
    public FrameFragment  historyFragment;

    /**
     * This field is static, so the chosen tab is shared by every instance and is restored into the
     * indicator whenever a view is created.
     */
    private static int    selectedTab       = 0;
    private        ImageView coverImage;
    private        ImageView cameraButton;
    private        int    currentTab        = 0;
    private final  String uploadFailedMsg   = "题目上传失败";
    /**
     * The %d receives ImageCache.getFailedCount; with 3 failures, the dialog title begins with 3.
     */
    private final  String uploadFailedFormat = "%d道题目上传失败";
    private final  String noNetworkMsg      = "没有网络了，检查一下吧！";
    private        String[] menuItems        = new String[] { "全部上传", "全部删除" };
    private final  String recognizingMsg    = "道题正在识别中...";
    TextView recognizingText;
    TextView uploadText;
    RelativeLayout uploadEntrance;
    private UploadImageObserver uploadObserver      = null;
    private int                 pendingCount        = 0;
    private int                 uploadCount         = 0;
    // 1 when the network is connected, 0 otherwise
    int                 networkState        = 0;
    Animation           animation           = null;
    final Animation.AnimationListener animationListener = new AnimationListenerImpl(this);
    Runnable                          refreshRunnable   = new DelayedRunnable(this);

    // Starts the upload service for all failed images and returns how many were queued
    static int uploadFailedImages(NewEducationFragment fragment) {
        ArrayList<String> list = ImageCache.getFailedUuids(fragment.getActivity());
        int size;
        if (list.size() > 0) {
            Intent intent = new Intent(fragment.getActivity(), UploadService.class);
            intent.setAction("com.alexbbb.uploadservice.action.upload");
            intent.putExtra("image_uuids", list);
            fragment.getActivity().startService(intent);
            size = list.size();
        } else {
            size = 0;
        }
        return size;
    }

    public final CharSequence getTitle() {
        return this.getResources().getString(titleRes[0]);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.education2, null);

        coverImage = (ImageView) view.findViewById(R.id.cover_take_image);
        coverImage.setOnClickListener(this);

        cameraButton = (ImageView) view.findViewById(R.id.camera_ib);
        cameraButton.setOnClickListener(this);

        tabIndicator = (TabPageIndicator2) view.findViewById(R.id.indicator);
        tabIndicator.setCurrentItem(selectedTab);
        tabIndicator.setTabListener(this);

        recognizingText = (TextView) view.findViewById(R.id.recognizing);
        recognizingText.setVisibility(View.GONE);

        uploadEntrance = (RelativeLayout) view.findViewById(R.id.upload_enterance);
        uploadText = (TextView) view.findViewById(R.id.upload_textview);
        uploadEntrance.setOnClickListener(this);
        uploadText.setText(uploadFailedMsg);

        // The result is written to the global AppFlags as well as to networkState, which onClick
        // reads to choose between the dialog and the settings path.
        AppFlags.isNetConnected = NetworkUtil.isNetworkAvailable(getActivity());
        networkState = (AppFlags.isNetConnected) ? 1 : 0;
        Boolean isNetConnect = AppFlags.isNetConnected;
        // When the fragment is detached, getActivity() is null and the network-state update is not
        // posted.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new NetworkStateRunnable(this, isNetConnect));
        }
        return view;
    }

    @Override
    protected final void onAfterCreate() {
    }

    @Override
    public final void onResumeView2() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cover_take_image:
            case R.id.camera_ib:
                // While historyFragment is null, before selectTab first runs, camera taps do
                // nothing. A value of any other type would make this cast throw.
                AllHistoryFragment fragment = (AllHistoryFragment) historyFragment;
                if (fragment != null) {
                    MobclickAgent.onEvent(HomeActivity.getInstance(), "Sub_Cam_Open");
                    TCAgent.onEvent(HomeActivity.getInstance(), "Sub_Cam_Open");
                    AppUtils.openCamera(HomeActivity.getInstance());
                }
                break;
            default:
                break;
        }
        // This check runs after the switch on every click, and it also requires the entrance text
        // to be non-empty; createContentView sets that text to the failed-upload message.
        if (getActivity() != null && uploadEntrance == view && !TextUtils.isEmpty(uploadText.getText().toString())) {
            if (networkState == 1) {
                // With the network up, the dialog offers the two menuItems, upload all and delete
                // all, and UploadChoiceCallback handles the choice.
                int failedCount = ImageCache.getFailedCount(getActivity());
                String message = String.format(uploadFailedFormat, failedCount);
                UploadChoiceCallback listener = new UploadChoiceCallback(this);
                ListChoiceDialog dialog = new ListChoiceDialog(getActivity(), message, menuItems, listener);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            } else if (networkState == 0) {
                ToastUtil.show(getActivity(), noNetworkMsg);
                if (HomeActivity.getInstance() != null) {
                    Logger.e("点击绑定", "绑定3");
                    HomeActivity.getInstance().showPromo();
                }
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause must stay paired so that time on this page is
        // recorded for each visit.
        MobclickAgent.onPageStart(NewEducationFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(NewEducationFragment.class.getName());
    }

    @Override
    public void onDestroy() {
        // The observer is unregistered through the application context's resolver. The call is
        // skipped when the fragment is detached or no observer exists.
        if (getActivity() != null && uploadObserver != null) {
            getActivity().getApplicationContext().getContentResolver().unregisterContentObserver(uploadObserver);
        }
        super.onDestroy();
    }

    /**
     * A single fragment backs every tab, so index only updates currentTab. The first call adds a
     * new AllHistoryFragment; later calls hide and then show that same fragment in one
     * transaction, which leaves it visible.
     */
    public final void selectTab(int index) {
        currentTab = index;
        // The transaction uses the activity's fragment manager, not a child manager; when the
        // fragment is detached, only currentTab changes.
        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            if (historyFragment != null) {
                transaction.hide(historyFragment);
            }
            if (historyFragment == null) {
                historyFragment = new AllHistoryFragment();
                transaction.add(R.id.content_education_2, historyFragment);
            } else {
                transaction.show(historyFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }
}
