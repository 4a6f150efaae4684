/*
 * Runnable that clears the pending flag on the given MainActivity when it runs.
 */
package com.mm.sitterunion;

class ResetFlagTask implements Runnable {
    final MainActivity activity;

    ResetFlagTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        activity.pending = false;
    }
}
