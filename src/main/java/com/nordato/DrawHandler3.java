/*
 * Handles messages for a DrawFragment by their what code, acting on its canvas, control views and
 * countdown. Unknown codes are ignored. Codes 996, 998 and 1000 expect a Bundle in message.obj.
 */
package com.nordato;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melravan.utils.ImageUtils;
import com.melravan.utils.WhiteboardUtils;

public final class DrawHandler3 extends Handler {

    final DrawFragment fragment;


    public DrawHandler3(DrawFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void handleMessage(Message message) {

        switch (message.what) {
            case 966:
                DrawingCanvas canvas = this.fragment.drawingCanvas;
                // Captures the canvas into a bitmap and saves it to the screenshot file path.
                Bitmap bitmap = canvas.captureBitmap(canvas);
                ImageUtils.saveBitmap(WhiteboardUtils.getScreenShotFile(), bitmap);
                break;

            case 988:
                this.fragment.drawingCanvas.markStartTime();
                break;

            case 996:
                int state = ((Bundle) message.obj).getInt("state");
                // Only states 2 and 3 change views; any other state leaves them as they are.
                if (state == 2) {
                    this.fragment.controlPad.setVisibility(View.VISIBLE);
                    this.fragment.controllerButton.setVisibility(View.GONE);
                } else if (state == 3) {
                    this.fragment.controlPad.setVisibility(View.INVISIBLE);
                    this.fragment.controllerButton.setImageResource(DrawableRes.control_press);
                }
                break;

            case 998:
                Bundle bundle = (Bundle) message.obj;
                long current = bundle.getLong("current");
                // Shows the remaining time: a duration of 60000 with a current of 15000 passes
                // 45000.
                this.fragment.updateCountdown(bundle.getLong("duration") - current);
                break;

            case 1000:
                long duration = ((Bundle) message.obj).getLong("duration");
                // Passes the duration unchanged, unlike 998, which subtracts current.
                this.fragment.updateCountdown(duration);
                break;

            default:
                break;
        }
    }
}
