// Stand-in for Apache Cordova 2.x: hands a plugin's answer back to the page's callback.
package org.apache.cordova.api;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;

public class CallbackContext {

    /** PluginResult.Status values the page's cordova.js knows. */
    static final int STATUS_OK = 1;
    static final int STATUS_ERROR = 9;

    private final String callbackId;
    private final CordovaWebView webView;
    private boolean finished;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void success() {
        send(true, STATUS_OK, null);
    }

    public void success(String message) {
        send(true, STATUS_OK, JSONObject.quote(message));
    }

    public void success(JSONObject message) {
        send(true, STATUS_OK, message.toString());
    }

    public void error(String message) {
        send(false, STATUS_ERROR, JSONObject.quote(message));
    }

    private void send(boolean ok, int status, String messageJson) {
        // A second answer for the same callback is dropped silently here, unlike Cordova, whose
        // CallbackContext also drops it but logs a warning.
        if (finished) {
            return;
        }
        finished = true;
        webView.sendJavascript("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + ok + ","
                + status + ",[" + (messageJson != null ? messageJson : "") + "],false);");
    }
}
