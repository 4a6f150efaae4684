/*
 * Callback for the login request. On success it dismisses LoginActivity's loading dialog, stores
 * the returned user in UserManager, finishes with RESULT_OK and sets the user's phone as the
 * feedback contact; on error it only dismisses the dialog.
 */
package com.mm.sitterunion.ui.login;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.UserInfo;
import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.util.UserManager;
import com.mm.sitterunion.util.Validator;
import com.umeng.fb.FeedbackAgent;

class LoginSuccessHandler extends ApiCallback<ApiResponse<UserInfo>> {

	final LoginActivity activity;

	LoginSuccessHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse<UserInfo> response) {
		handleLoginResponse(response);
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		hideLoading();
	}

	public void handleLoginResponse(ApiResponse<UserInfo> userInfoApiResponse) {
		hideLoading();
		UserManager.getInstance().login(userInfoApiResponse.getData());
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		// Runs after finish(), which does not stop this method, so the activity still serves as a
		// Context here.
		Validator.setFeedbackContact(new FeedbackAgent(activity),
				userInfoApiResponse.getData().getPhone());
	}

	private void hideLoading() {
		activity.loadingDialog.dismiss();
	}

}
