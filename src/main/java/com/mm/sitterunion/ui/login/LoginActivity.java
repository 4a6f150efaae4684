/*
 * Phone login screen built on VerifyCodeHelper. Requesting a code validates the number, keeps it
 * in pendingPhone and calls UserApi.sendCaptcha. Pressing login checks the entered code, then
 * calls UserApi.login with pendingPhone, the code and the push client id, and LoginSuccessHandler
 * finishes the screen with RESULT_OK. Both requests show the one shared loadingDialog, which the
 * response handlers dismiss.
 */
package com.mm.sitterunion.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.mm.sitterunion.R;
import com.mm.sitterunion.api.ApiBase;
import com.mm.sitterunion.api.UserApi;
import com.mm.sitterunion.common.ProgressDialogHelper;
import com.mm.sitterunion.common.VerifyCodeHelper;
import com.mm.sitterunion.ui.BaseActivity;
import com.mm.sitterunion.ui.web.WebActivity;
import com.mm.sitterunion.util.RequestUtils;
import com.mm.sitterunion.util.Validator;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneInput;

	private ImageView leftButton;

	private TextView titleView;

	VerifyCodeHelper verifyCodeHelper;

	ProgressDialogHelper loadingDialog;

	/**
	 * Holds the number a code was last requested for, not the current input, so editing the field
	 * afterwards does not change which number logs in; it is null until a code is requested.
	 */
	private String pendingPhone;

	public static void start(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	public static void startForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(
				new Intent(activity, LoginActivity.class), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initData();
		initViews();
	}

	@Override
	protected void initViews() {
		verifyCodeHelper = new VerifyCodeHelper(this);
		phoneInput = (EditText) findView(R.id.edit_phone_number);
		verifyCodeHelper.setOnSendClickListener(this);
		findView(R.id.btn_login).setOnClickListener(this);
		findView(R.id.txt_disclaimer).setOnClickListener(this);
		leftButton = (ImageView) findView(R.id.img_left);
		leftButton.setOnClickListener(this);
		titleView = (TextView) findView(R.id.txt_title);
		titleView.setText("登录");
	}

	@Override
	protected void initData() {
		loadingDialog = new ProgressDialogHelper(this, "正在获取验证码···");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left:
			// Nobody logged in: the caller gets RESULT_CANCELED.
			setResult(RESULT_CANCELED);
			finish();
			break;
		// Clicks on txt_verify_code arrive here only through the listener handed to verifyCodeHelper.
		case R.id.txt_verify_code:
			if (validatePhone()) {
				requestVerifyCode(phoneInput.getText().toString());
			}
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.txt_disclaimer:
			WebActivity.start(this, ApiBase.protocolUrl(), "月嫂联盟用户协议");
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// verifyCodeHelper is created in initViews, so this relies on onCreate having completed.
		verifyCodeHelper.cancelCountdown();
	}

	private void login() {
		// Any result other than RESULT_OK is turned into toast text by the helper.
		int errorCode = verifyCodeHelper.checkEnteredCode();
		if (errorCode == VerifyCodeHelper.RESULT_OK) {
			doLogin(pendingPhone, verifyCodeHelper.getCodeInput().getText()
					.toString());
		} else {
			showToast(verifyCodeHelper.getErrorMessage(errorCode));
		}
	}

	private boolean validatePhone() {
		boolean isValid = false;
		// Empty input is checked first, so it gets its own message instead of the format one.
		if (TextUtils.isEmpty(phoneInput.getText())) {
			showToast("请输入手机号");
		} else if (!Validator.isValidPhone(phoneInput.getText().toString())) {
			showToast("手机号格式不正确");
		} else {
			isValid = true;
		}
		return isValid;
	}

	private void requestVerifyCode(String phoneNumber) {
		// The message is reset before each show because the same dialog serves both requests.
		loadingDialog.setMessage("正在获取验证码···");
		// Stored before the request is sent, so it is kept even if the request fails.
		pendingPhone = phoneNumber;
		new UserApi().sendCaptcha(pendingPhone, RequestUtils
				.wrapWithErrorHandler(this, new VerifyCodeResponseHandler(this)));
		loadingDialog.show();
	}

	private void doLogin(String phoneNumber, String code) {
		loadingDialog.setMessage("正在登录···");
		new UserApi().login(phoneNumber, code,
				PushManager.getInstance().getClientid(this), RequestUtils.wrapWithErrorHandler(this,
						new LoginSuccessHandler(this)));
		loadingDialog.show();
	}
}
