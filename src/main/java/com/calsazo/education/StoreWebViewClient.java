package com.calsazo.education;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links on the store page open in the same page.
 */
final class StoreWebViewClient extends WebViewClient {

    final StoreFragment fragment;

    StoreWebViewClient(StoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
