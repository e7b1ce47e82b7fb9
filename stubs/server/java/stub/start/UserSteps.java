// The app's start under Robolectric (not app code): what the phone's user does besides tapping.
package stub.start;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import java.util.List;
import java.util.Map;

import stub.server.State;
import stub.server.StubServer;

/** The back key as a phone presses it, and the codes a user reads: an SMS on the phone, a picture on the screen. */
final class UserSteps {

    private UserSteps() {
    }

    /**
     * Presses back, down then up, in the window that has the focus: a focusable popup that shows, else a
     * dialog that shows, else the screen (whose onKeyDown and onKeyUp, and so onBackPressed, get it).
     */
    static void back(PopupWindow popup, Dialog dialog, Activity top) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(now, now, action, KeyEvent.KEYCODE_BACK, 0);
            if (popup != null && popup.isFocusable()) {
                popup.getContentView().getRootView().dispatchKeyEvent(key);
            } else if (dialog != null && dialog.isShowing()) {
                dialog.dispatchKeyEvent(key);
            } else if (top != null) {
                top.dispatchKeyEvent(key);
            }
        }
    }

    /** The last SMS code the server sent to the mobile, as its owner reads it on the phone. */
    static String smsCode(String mobile) {
        State s = StubServer.state();
        synchronized (s) {
            List<State.SmsCode> log = s.smsLog();
            for (int i = log.size() - 1; i >= 0; i--) {
                if (log.get(i).mobile.equals(mobile)) {
                    return log.get(i).code;
                }
            }
        }
        throw new IllegalArgumentException("no SMS sent to " + mobile);
    }

    /** The code the server drew last into a picture code (the one the screen shows). */
    static String pictureCode() {
        State s = StubServer.state();
        synchronized (s) {
            String last = null;
            for (Map.Entry<String, String> c : s.captchas().entrySet()) {
                last = c.getValue();
            }
            if (last == null) {
                throw new IllegalArgumentException("no picture code drawn");
            }
            return last;
        }
    }
}
