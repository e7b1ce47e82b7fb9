/*
 * Hosts PersonalDetailFragment in the content frame and passes the serializable "userInfo" extra
 * to it as an argument. Without that extra, no fragment is added and the frame stays empty.
 */
package com.calsazo.education;

import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.PersonalDetailFragment;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.widget.FrameFragment;

/**
 * 个人信息详细设置
 *
 */
public class PersonalDetailActivity extends BaseFragmentActivity {

    private UserInfo userInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);

        if (getIntent().getSerializableExtra("userInfo") != null) {
            // The extra is read twice; the second read supplies the value after the null check.
            userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        }
        if (userInfo != null) {

            FrameFragment mainFragment = new PersonalDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("userInfo", userInfo);
            mainFragment.setArguments(bundle);//为 mainFragment 指定参数

            // Each onCreate replaces the frame with a new fragment. commitAllowingStateLoss
            // commits even after the state has been saved, instead of throwing.
            getSupportFragmentManager()//获得Fragment管理器
                    .beginTransaction()//开启一个事务
                    .replace(R.id.content_frame, mainFragment)//替换指定Fragment
                    .commitAllowingStateLoss();//提交事务
        }

    }

    /**
     * 页面title名称
     * @return
     */
    @Override
    public int titleRes() {
        return R.string.personal_detail;
    }

}
