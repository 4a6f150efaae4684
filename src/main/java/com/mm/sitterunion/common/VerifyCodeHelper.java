/*
 * Drives the send-verification-code button and checks what the user typed. startCountdown stores
 * the expected code, disables the button and starts a 60-second VerifyCountdownTimer that rewrites
 * the button text each second. When the timer finishes, it re-enables the button, sets sendable so
 * the code counts as expired, and passes the code to the finished listener. checkCode ranks
 * failures in order: no code yet, wrong length, expired, then mismatch.
 */
package com.mm.sitterunion.common;

import android.app.Activity;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.sitterunion.R;

public class VerifyCodeHelper {
    /**
     * The code entered by the user is expired
     */
    public static final int CODE_EXPIRED = 1;
    /**
     * The code entered by the user is invalid
     */
    public static final int CODE_INVALID = 2;
    /**
     * The length of the code entered by the user is invalid
     */
    public static final int CODE_INVALID_LENGTH = 3;
    /**
     * User has not taken any code yet
     */
    public static final int CODE_NOT_YET = 4;
    /**
     * The verification is passed
     */
    public static final int RESULT_OK = 0;

    public interface OnCountdownFinishedListener {
        void onFinished(String checkCode);
    }

    /**
     * Null until startCountdown runs, and checkCode reports CODE_NOT_YET while it is empty.
     */
    private String expectedCode;
    CountDownTimer countdownTimer = null;
    /**
     * True before any countdown and again after one finishes; checkCode treats a true value as an
     * expired code.
     */
    boolean sendable = true;
    String sendingTextFormat;
    TextView sendButton;
    private EditText codeInput;
    OnCountdownFinishedListener onFinishedListener;

    public VerifyCodeHelper(Activity activity) {
        sendButton = (TextView)activity.findViewById(R.id.txt_verify_code);
        codeInput = (EditText)activity.findViewById(R.id.edit_verify_code);
        // The format is filled with one number, the remaining seconds.
        sendingTextFormat = activity.getResources().getString(R.string.number_send_verify_code);
    }

    /**
     * No input field is looked up here, so getCodeInput returns null for a helper built this way.
     */
    public VerifyCodeHelper(TextView sendButton, Resources resources) {
        this.sendButton = sendButton;
        sendingTextFormat = resources.getString(R.string.number_send_verify_code);
    }

    public EditText getCodeInput() {
        return codeInput;
    }

    public TextView getSendButton() {
        return sendButton;
    }

    public int checkCode(String code) {
        if (TextUtils.isEmpty(expectedCode))
            return CODE_NOT_YET;
        // Length is checked before expiry, so with expected code "1234", entering "12" after the
        // countdown ends gives CODE_INVALID_LENGTH, not CODE_EXPIRED.
        if (code.length() != expectedCode.length())
            return CODE_INVALID_LENGTH;
        if (sendable)
            return CODE_EXPIRED;

        return code.equals(expectedCode) ? RESULT_OK : CODE_INVALID;
    }

    /**
     * Verify the validity of the code automatically taken from the text input
     * @return int : RESULT_OK if correct, otherwise one of the CODE_* constants
     */
    public int checkEnteredCode() {
        return checkCode(codeInput.getText().toString());
    }

    /**
     * Get an error message that explain the reason why the code is refused
     * @param errorCode One of the CODE_* constants
     * @return A text message
     */
    public String getErrorMessage(int errorCode) {
        // Codes without a case, RESULT_OK included, return this initial value.
        String message = "";
        switch (errorCode) {
            case CODE_EXPIRED:
                message = "验证码已过期";
                break;
            case CODE_INVALID:
                message = "您输入的验证码错误";
                break;
            case CODE_INVALID_LENGTH:
                message = "验证码长度不正确";
                break;
            case CODE_NOT_YET:
                message = "您还没有获取验证码";
                break;
            default:
                break;
        }

        return message;
    }
    
    final void resetSendButton() {
        sendButton.setText(R.string.send_verify_code);
        sendButton.setEnabled(true);
    }

    public void startCountdown(String verifyCode) {
        expectedCode = verifyCode;
        // Sets the countdown text at once, so the button shows it before any tick arrives; each
        // tick then shows millisUntilFinished / 1000.
        sendButton.setText(String.format(sendingTextFormat, 59));
        sendButton.setEnabled(false);
        countdownTimer = new VerifyCountdownTimer(this, 60000, 1000, verifyCode);
        countdownTimer.start();
        // Only the timer's onFinish sets this back to true.
        sendable = false;
    }

    public void cancelCountdown() {
        // Cancelling does not run onFinish, so sendable stays false and the button stays disabled
        // until a later countdown ends.
        if (countdownTimer != null)
            countdownTimer.cancel();
    }

    public void setOnSendClickListener(View.OnClickListener listener) {
        sendButton.setOnClickListener(listener);
    }

    public void setOnCountdownFinishedListener(OnCountdownFinishedListener listener) {
        onFinishedListener = listener;
    }

    public boolean isSendable() {
        return sendable;
    }
}
