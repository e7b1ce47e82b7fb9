package com.calsazo.education;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The mall page's calls into the app (service "Store" in res/xml/config.xml): getAuthInfo answers
 * with the user's credentials, setTitle puts the page's title in the title bar, runScript runs the page's script.
 */
public class StorePlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("getAuthInfo".equals(action)) {
            callbackContext.success(StoreActivity.getAuthInfo());
        } else if ("setTitle".equals(action)) {
            final String title = args.getString(0);
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StoreActivity.navTitleView.setText(title);
                }
            });
            callbackContext.success();
        } else if ("runScript".equals(action)) {
            StoreActivity.runScript(args);
            callbackContext.success();
        } else {
            return false;
        }
        return true;
    }
}
