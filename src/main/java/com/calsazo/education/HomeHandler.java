/*
 * Handler for HomeActivity messages. What code 4 starts a MessageLoadTask on the static
 * HomeActivity instance when one exists; every other code is ignored.
 */
package com.calsazo.education;

import android.os.Handler;
import android.os.Message;

import com.calsazo.education.task.MessageLoadTask;

final class HomeHandler extends Handler {
    final HomeActivity activity;

    HomeHandler(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                if (HomeActivity.instance != null) {
                    new MessageLoadTask().execute(HomeActivity.instance);
                    return;
                }
                break;
        }
    }
}
