/*
 * Shows one operation page in a WebView, with zoom controls and JavaScript on. The page address
 * comes from the "imageUrl" extra and the bar title from the "title" extra. onDestroy takes the
 * WebView out of its layout and destroys it, and reports any error instead of letting it stop the
 * teardown.
 */
package com.calsazo.education;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

public class OpsDetailActivity extends BaseFragmentActivity {

	private WebView webView;
	private LinearLayout contentLayout;

	/**
	 * 初始化控件
	 * @param savedInstanceState
	 */
	@SuppressLint("SetJavaScriptEnabled")
  @Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ops_detail);


		contentLayout = (LinearLayout) findViewById(R.id.ll_ops_detail);
		webView = (WebView) findViewById(R.id.webView_ops);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		
		String imgUrl = getIntent().getStringExtra("imageUrl");
		String title = getIntent().getStringExtra("title");
		
		// mTitleTv is the title view supplied by the base activity.
		mTitleTv.setText(title);
        
		webView.setWebViewClient(new DetailWebViewClient(this));
		
		// With an empty or missing "imageUrl" nothing is loaded, and the WebView stays blank.
		if (!TextUtils.isEmpty(imgUrl)) {
			webView.loadUrl(imgUrl);
		}
	}

	/**
	 * 释放资源。
	 */
	@Override protected void onDestroy() {
		try {
			// The views are detached from the layout before the WebView is destroyed. The catch
			// lets super.onDestroy still run if either step throws.
			if (contentLayout != null) {
				contentLayout.removeAllViews();
			}
			if (webView != null) {
				webView.destroy();
			}
		} catch (Throwable e) {
			MobclickAgent.reportError(this, "ops detail destroy error");
		}
		super.onDestroy();
	}

}
