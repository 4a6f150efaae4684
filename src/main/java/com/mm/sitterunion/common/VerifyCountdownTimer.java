package com.mm.sitterunion.common;

import android.os.CountDownTimer;

class VerifyCountdownTimer extends CountDownTimer {
    final VerifyCodeHelper owner;
    final String phone;

    VerifyCountdownTimer(VerifyCodeHelper parent, long millisInFuture, long countdownInterval, String phoneNumber) {
        super(millisInFuture, countdownInterval);
        owner = parent;
        phone = phoneNumber;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        owner.sendButton.setText(String.format(owner.sendingTextFormat, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        owner.sendable = true;
        owner.resetSendButton();
        owner.countdownTimer = null;
        if (owner.onFinishedListener != null)
            owner.onFinishedListener.onFinished(phone);
    }
}
