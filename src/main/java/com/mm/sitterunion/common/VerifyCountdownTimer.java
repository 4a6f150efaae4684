/*
 * Counts down for VerifyCodeHelper, writing the remaining seconds into its send button. At the end
 * it restores the button, marks the code expired and notifies the finished listener with the code
 * this timer was started for.
 */
package com.mm.sitterunion.common;

import android.os.CountDownTimer;

class VerifyCountdownTimer extends CountDownTimer {
    final VerifyCodeHelper owner;
    final String verifyCode;

    VerifyCountdownTimer(VerifyCodeHelper parent, long millisInFuture, long countdownInterval, String code) {
        super(millisInFuture, countdownInterval);
        owner = parent;
        verifyCode = code;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down; for example, 58400 ms left shows 58.
        owner.sendButton.setText(String.format(owner.sendingTextFormat, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        owner.sendable = true;
        owner.resetSendButton();
        // Cleared so that a later cancelCountdown has no finished timer to cancel.
        owner.countdownTimer = null;
        if (owner.onFinishedListener != null)
            owner.onFinishedListener.onFinished(verifyCode);
    }
}
