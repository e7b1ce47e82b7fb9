package com.calsazo.education;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.helper.Logger;

public class CopyrightActivity extends BaseFragmentActivity {

    @Override
    public int titleRes() {
        return R.string.copyright;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.copyright);
        super.onCreate(savedInstanceState);

        TextView verTv = (TextView) findViewById(R.id.ver_tv);
        try {
            PackageInfo packetInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (null != packetInfo && !TextUtils.isEmpty(packetInfo.versionName)) {
                // A versionName of 2.1 shows as 版本 V2.1, while a null or empty name leaves the
                // text unchanged.
                verTv.setText("版本 V" + packetInfo.versionName);
            }
        } catch (Exception e) {
            Logger.info("CopyRightActivity", "empty packetInfo");
        }
    }
}
