/*
 * Shows a three-tab pager titled "我的", "习题集" and "视频", built from DetailPagerAdapter inside the
 * learn_circle_activity layout that LearnCircleActivity also uses. The tab view is inserted as the
 * root layout's first child and opens on tab 0. Results with request code 1 are handed to
 * AppUtils.handlePayResult. The remaining lifecycle overrides only call the superclass.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.DetailPagerAdapter;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.widget.TabPageViewLearnCircle;

public class KnowledgePointActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TabPageViewLearnCircle tabView;
    private DetailPagerAdapter pagerAdapter;
    private String[] tabTitles = new String[]{"我的","习题集","视频"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup mainView = (ViewGroup) View.inflate(this, R.layout.learn_circle_activity, null);
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), this);
        tabView = new TabPageViewLearnCircle(this, tabTitles, pagerAdapter);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Index 0 makes the tab view the first child, so it is drawn beneath the layout's other
        // children; the params make it fill the parent.
        mainView.addView(tabView.getView(), 0, params);
        // Tab 0 is "我的", the first entry of tabTitles.
        tabView.setCurrentTab(0);
        setContentView(mainView);

    }

    @Override
    public String title() {
        return "讲解宝典";
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 carries a payment result; any other request code only reaches the
            // superclass.
            case 1:
                AppUtils.handlePayResult(this, resultCode, data);
                break;
        }
    }

}
