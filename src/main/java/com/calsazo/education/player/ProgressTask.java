package com.calsazo.education.player;

import java.util.TimerTask;

/**
 * The controller's once-a-second tick: asks its handler, on the main thread, to show the position.
 */
final class ProgressTask extends TimerTask {
    final PlayerController controller;

    ProgressTask(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.isPlaying() && !controller.seekBar.isPressed()) {
            controller.progressHandler.sendEmptyMessage(0);
        }
    }
}
