/*
 * Shows the feature introduction by loading a fixed web page into the layout's WebView, with the
 * screen title supplied by titleRes.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.webkit.WebView;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;

/**
 * 功能说明页 webview
 */
public class FeaturesActivity extends BaseFragmentActivity {
  @Override
  public int titleRes() {
    return R.string.function_introduce;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.features);

    WebView webview = (WebView) this.findViewById(R.id.webview);
    webview.loadUrl("http://www.studyapp.example/app/f_3.0.html");
  }
}
