/*
 * Builds the store screen from an inflated layout whose web view loads a fixed remote page through
 * StoreWebViewClient. initData and refresh do nothing, so the page loads only when the content
 * view is created.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.widget.FrameFragment;

public class StoreFragment extends FrameFragment {

	private View rootView;

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedinstanceState) {
		this.rootView = inflater.inflate(R.layout.store, null);

		WebView webView = (WebView) rootView.findViewById(R.id.webview);
		webView.setWebViewClient(new StoreWebViewClient(this));
		webView.loadUrl("http://www.baidu.com");
		
		return rootView;
	}

	@Override
	protected final void initData() {
	}

	@Override
	public final void refresh() {
	}

}
