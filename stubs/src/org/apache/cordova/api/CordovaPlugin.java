// Stand-in for Apache Cordova 2.x: a plugin that answers the page's cordova.exec calls for one service.
package org.apache.cordova.api;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public abstract class CordovaPlugin {
    public CordovaInterface cordova;
    public CordovaWebView webView;

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    /** Runs one action; false when the plugin has no such action. */
    public abstract boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException;
}
