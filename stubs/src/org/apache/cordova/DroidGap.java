// Stand-in for Apache Cordova 2.x DroidGap: the activity that hosts a Cordova page in its appView.
package org.apache.cordova;

import android.app.Activity;

import org.apache.cordova.api.CordovaInterface;

public class DroidGap extends Activity implements CordovaInterface {

    public CordovaWebView appView;

    /** As in Cordova, a property is kept in the activity's intent extras (loadUrlTimeoutValue, splashscreen). */
    public void setIntegerProperty(String name, int value) {
        getIntent().putExtra(name, value);
    }

    public void loadUrl(String url) {
        appView.loadUrl(url);
    }

    public void sendJavascript(String statement) {
        appView.sendJavascript(statement);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onDestroy() {
        if (appView != null) {
            appView.destroy();
        }
        super.onDestroy();
    }
}
