/*
 * Receives a Bundle describing content the user asked to share.
 */
package com.calsazo.education;

import android.os.Bundle;

public interface ShareCallback {

    void onShareRequested(Bundle b);
}
