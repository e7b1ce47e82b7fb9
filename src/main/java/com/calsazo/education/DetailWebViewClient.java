package com.calsazo.education;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links on an activity page open in the same page.
 */
final class DetailWebViewClient extends WebViewClient {

    final OpsDetailActivity activity;

    DetailWebViewClient(OpsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
