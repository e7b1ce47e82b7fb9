// Stand-in for Apache Cordova 2.x: the WebView that shows the page and takes its cordova.exec calls
// (window._cordovaNative.exec(service, action, callbackId, argsJson)) to the plugins.
package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.api.CordovaInterface;

public class CordovaWebView extends WebView {

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        if (context instanceof CordovaInterface) {
            addJavascriptInterface(new ExposedJsApi(new PluginManager(this, (CordovaInterface) context)),
                    "_cordovaNative");
        }
    }

    /** Runs a statement in the page, on the UI thread. */
    public void sendJavascript(final String statement) {
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:" + statement);
            }
        });
    }

    static final class ExposedJsApi {
        private final PluginManager pluginManager;

        ExposedJsApi(PluginManager pluginManager) {
            this.pluginManager = pluginManager;
        }

        @JavascriptInterface
        public void exec(final String service, final String action, final String callbackId, final String arguments) {
            pluginManager.exec(service, action, callbackId, arguments);
        }
    }
}
