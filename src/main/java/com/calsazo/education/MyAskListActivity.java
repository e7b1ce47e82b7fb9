/*
 * Screen listing the user's questions. It places an AnswerEarnScoreFragment with listType 3 in the
 * my_ask_list container and exposes the list and empty layouts as public fields. The right title
 * button opens MessageListActivity on section 1, and both back paths finish with result 103. A
 * static instance reference is set on create and cleared on destroy.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.AnswerEarnScoreFragment;

public class MyAskListActivity extends BaseFragmentActivity {

    /**
     * Set in onCreate and set back to null in onDestroy.
     */
    private static MyAskListActivity instance;
    private TextView numberTip;
    /**
     * True from onResume until onStop, so it also stays true while the screen is paused.
     */
    private boolean resumed = false;
    public RelativeLayout emptyLayout;

    private AnswerEarnScoreFragment earnScoreFragment;
    public RelativeLayout askListLayout;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.myask);

        askListLayout = (RelativeLayout)this.findViewById(R.id.my_ask_list);
        emptyLayout = (RelativeLayout)this.findViewById(R.id.my_ask_empty_new);
        
        earnScoreFragment = new AnswerEarnScoreFragment();
        // Set before the commit so the fragment has it when it starts. The answer list uses 2.
        earnScoreFragment.listType = 3;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.my_ask_list, earnScoreFragment)
				.commitAllowingStateLoss();
    }

    @Override
    public int titleRes() {
        return R.string.my_ask_list;
    }

    @Override
    public int rightBtnRes() {
        return 0;
    }

	@Override
	public int rightBtnClickRes() {
		return 0;
	}

    @Override
    public void onRightClicked()
    {
        // needRefresh is reset before the message list opens.
        MessageListActivity.needRefresh = false;
        Intent intent = new Intent(MyAskListActivity.this, MessageListActivity.class);
        // Section 1 gives the message list its ask title.
        intent.putExtra("section", 1);
        startActivity(intent);
    }

    @Override
    public void initCustom(View rootView) {
        if (rootView != null) {
            // numberTip stays null when the base passes no root view.
            numberTip = (TextView) rootView.findViewById(R.id.right_btn_number_tip);
        }
    }

    @Override
    public void onLeftClicked() {
        finishWithResult();
    }

    @Override
    public void onBackPressed() {
        // Back shares the left button's path, so the caller always receives 103 rather than the
        // default result.
        finishWithResult();
    }

    private void finishWithResult() {
        setResult(103);
        finish();
    }

}
