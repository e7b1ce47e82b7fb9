/*
 * Lists nearby teachers in a NearbyTeacherFragment and lets the user refresh the current position.
 * On start it shows the address cached in EDUApplication, if there is one. The refresh icon
 * creates a LocationHelper with this activity as its LocationListener and shows a progress dialog.
 * onLocationReceived closes the dialog, stores a non-null fix in EDUApplication, updates the
 * address text and reloads the teacher list, then stops and drops the helper; onDestroy also stops
 * any helper still running.
 */
package com.calsazo.education;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.amap.api.location.AMapLocation;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.location.LocationHelper;
import com.calsazo.education.location.LocationListener;
import com.calsazo.education.fragment.NearbyTeacherFragment;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.helper.Logger;

/**
 * @className: NearbyTeacherActivity
 */

public class NearbyTeacherActivity extends BaseFragmentActivity implements View.OnClickListener, LocationListener {

    private ImageView refreshButton;
    private Context   context;

    private LinearLayout layout;
    private TextView     locationText;

    private LocationHelper     locator;
    private ProgressDialog     progressDialog;
    private NearbyTeacherFragment teacherFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_teacher_nearby);

        // The dialog is built once and reused for every refresh tap.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在定位，请稍候...");

        rightTv.setVisibility(View.GONE);

        layout = (LinearLayout) findViewById(R.id.layout_nearby_teacher);

        locationText = (TextView) findViewById(R.id.tv_nearby_teacher_location);
        refreshButton = (ImageView) findViewById(R.id.iv_nearby_teacher_refresh_location);
        // The application-wide location is null before any fix, and in that case the address text
        // keeps its layout default.
        AMapLocation location = EDUApplication.getInstance().getLocation();
        if (location != null) {
            locationText.setText(location.getAddress());
        }
        refreshButton.setOnClickListener(this);

        //附近老师fragment
        teacherFragment = new NearbyTeacherFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_nearby_teacher, teacherFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (refreshButton == v) {
            // An earlier helper is stopped before it is replaced, so it is not left running
            // alongside the new one.
            if (locator != null) {
                locator.stopLocation();
            }
            locator = new LocationHelper(this, this);
            // Skipped while the activity is finishing, because its window is going away.
            if (progressDialog != null && !this.isFinishing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public int rightBtnRes() {
        return R.drawable.search_click;
    }

    @Override
    public int rightInnerBtnRes() {
        return R.drawable.selector_qr_btn;
    }

    @Override
    public String title() {
        return "名师";
    }

    @Override
    public void onRightClicked() {
        if(!AppUtils.isFastClick()){
            startActivity(new Intent(NearbyTeacherActivity.this, SearchTeacherActivity.class));
        }
    }

    @Override
    public void onRightInnerClicked() {
        if (!AppUtils.isFastClick()) {
            startActivity(new Intent(this, QRCodeActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping here ends location updates for a screen that no longer exists.
        if (locator != null) {
            locator.stopLocation();
            locator = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final void onLocationReceived(AMapLocation aMapLocation) {
        // The dialog is dismissed even for a null result, so a failed fix does not leave the
        // spinner on screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (aMapLocation != null) {
            // Storing the fix in EDUApplication makes it the address shown the next time this
            // screen is created.
            EDUApplication.getInstance().setLocation(aMapLocation);
            locationText.setText(aMapLocation.getAddress());
            Logger.e("EDUApplication", "获取位置成功" +
                    " 纬度 : " + aMapLocation.getLatitude() +
                    " 经度 : " + aMapLocation.getLongitude());
            if(null != teacherFragment) {
                teacherFragment.refreshData();
            }
        }
        // The helper is released after its first callback, so each refresh tap yields at most one
        // result; a new tap builds a fresh helper.
        if (locator != null) {
            locator.stopLocation();
            locator = null;
        }
    }
}
