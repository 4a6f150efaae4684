/*
 * Handles the answer to the captcha request by reaching into LoginActivity's loading dialog and
 * verification-code helper.
 */
package com.mm.sitterunion.ui.login;

import com.android.volley.VolleyError;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.net.ApiCallback;

/**
 * Callback for the captcha request. It always dismisses the loading dialog, and on success starts
 * the resend countdown.
 */
class VerifyCodeResponseHandler extends ApiCallback {

	/**
	 * Both loadingDialog and verifyCodeHelper of this activity are used, so they must be set
	 * before the request is sent.
	 */
	final LoginActivity activity;

	VerifyCodeResponseHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		// Unchecked cast: the response is expected to be an ApiResponse whose data is a String.
		handleVerifyCode((ApiResponse) response);
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		// On error only the dialog closes and no countdown starts.
		hideLoading();
	}

	public void handleVerifyCode(ApiResponse<String> stringApiResponse) {
		hideLoading();
		// The response data is passed to the countdown as a String.
		activity.verifyCodeHelper.startCountdown(stringApiResponse.getData());
	}

	private void hideLoading() {
		activity.loadingDialog.dismiss();
	}

}
