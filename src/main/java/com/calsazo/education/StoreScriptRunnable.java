package com.calsazo.education;

/**
 * Runs a script the mall page asked for in the page, while the mall is open.
 */
final class StoreScriptRunnable implements Runnable {

    final String script;

    StoreScriptRunnable(String script) {
        this.script = script;
    }

    @Override
    public void run() {
        if (StoreActivity.instance != null) {
            StoreActivity.instance.appView.loadUrl("javascript:" + script);
        }
    }
}
