// Stand-in for Apache Cordova 2.x: what a plugin may ask of the activity that hosts the page.
package org.apache.cordova.api;

import android.app.Activity;

public interface CordovaInterface {
    Activity getActivity();
}
