/*
 * Runnable that asks the given FeedbackAgent to update user info when it runs, so the call can be
 * posted to a Handler or a thread.
 */
package com.mm.sitterunion.util;

import com.umeng.fb.FeedbackAgent;

final class FeedbackUpdater implements Runnable {
    final FeedbackAgent agent;

    FeedbackUpdater(FeedbackAgent agent) {
        this.agent = agent;
    }

    @Override
    public void run() {
        agent.updateUserInfo();
    }
}
