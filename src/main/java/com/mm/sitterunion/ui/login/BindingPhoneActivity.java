/*
 * Binds a phone number to the user info passed in the launch intent, using two server calls.
 * Tapping the send control checks the number, stores it in pendingPhone and asks UserApi for a
 * code, then starts the VerifyCodeHelper countdown with the returned data. Tapping the login
 * button checks the entered code and sends the stored number, the code, the user info and the push
 * client id to bindPhone. A successful bind logs the user in through UserManager and finishes with
 * RESULT_OK, a blocked account gets a dialog showing its block end date, and other failures show
 * the server's message. Both calls share one LoadingDialogHelper, whose message is swapped before
 * each call.
 */
package com.mm.sitterunion.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.mm.sitterunion.R;
import com.mm.sitterunion.api.UserApi;
import com.mm.sitterunion.common.LoadingDialogHelper;
import com.mm.sitterunion.common.VerifyCodeHelper;
import com.mm.sitterunion.dialog.BlackListDialog;
import com.mm.sitterunion.dialog.DialogListener;
import com.mm.sitterunion.dialog.MessageTip;
import com.mm.sitterunion.entity.UserLoginVO;
import com.mm.sitterunion.entity.BlackListInfo;
import com.mm.sitterunion.entity.WxUserInfoVO;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.util.ImageLoaderUtils;
import com.mm.sitterunion.util.RequestUtils;
import com.mm.sitterunion.util.Validator;
import com.mm.sitterunion.util.UserManager;
import com.mm.sitterunion.ui.BaseActivity;
import com.mm.sitterunion.ui.web.WebActivity;
import com.mm.sitterunion.view.roundimage.RoundedImageView;
import com.umeng.fb.FeedbackAgent;

/**
 * 绑定手机号
 */
public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener{

    private TextView titleView;
    private ImageView backButton;
    private RoundedImageView headImageView;
    private EditText phoneEditText;
    private LoadingDialogHelper loadingDialog;
    private VerifyCodeHelper verifyCodeHelper;

    /**
     * Set only by requestVerifyCode, and later read by submitBinding as the number to bind.
     */
    private String pendingPhone;
    /**
     * Never null once initData has run: it holds either the intent extra or an empty instance.
     */
    private WxUserInfoVO wxUserInfo;

    /**
     * Starts the screen without expecting a result and without putting a user extra.
     */
    public  static void launch(Context context) {
        context.startActivity(new Intent(context, BindingPhoneActivity.class));
    }

    /**
     * Under requestCode, the caller gets RESULT_OK after a successful bind or RESULT_CANCELED from
     * the back button.
     */
    public static void launchForResult(Activity activity, int requestCode, WxUserInfoVO wxuser) {
        Intent intent = new Intent(activity, BindingPhoneActivity.class);
        intent.putExtra("wxUserInfoVO", wxuser);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        // initData must run first, because initViews reads wxUserInfo for the head image and would
        // fail on a null value.
        initData();
        initViews();
    }

    @Override
    protected void initViews() {
        verifyCodeHelper = new VerifyCodeHelper(this);

        phoneEditText = findView(R.id.edit_phone_number);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The left icon switches to the selected variant as soon as the field holds any
                // text, and switches back when the field is cleared.
                if(TextUtils.isEmpty(phoneEditText.getText().toString())){
                    Drawable drawable= getResources().getDrawable(R.mipmap.login_phone_icon);
                    // setCompoundDrawables draws with the drawable's own bounds, which start
                    // empty, so the bounds are set to its minimum size first or the icon would not
                    // show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    phoneEditText.setCompoundDrawables(drawable, null, null, null);
                }else{
                    Drawable drawable= getResources().getDrawable(R.mipmap.login_phone_select_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    phoneEditText.setCompoundDrawables(drawable, null, null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clicks on the helper's send control arrive at this activity's onClick.
        verifyCodeHelper.setOnSendClickListener(this);
        findView(R.id.btn_login).setOnClickListener(this);

        headImageView = findView(R.id.img_head_portrait);

        backButton = findView(R.id.img_left);
        backButton.setOnClickListener(this);
        titleView = findView(R.id.txt_title);
        titleView.setText("绑定手机");

        // wxUserInfo comes from the "wxUserInfoVO" extra that launchForResult passes; launch passes
        // none and shows the default head.
        ImageLoaderUtils.displayImage(wxUserInfo.getHeadimgurl(), headImageView, R.mipmap.bg_default_head_small);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            wxUserInfo = (WxUserInfoVO) extras.getSerializable("wxUserInfoVO");
        }
        // launch passes no WeChat user: the screen then binds an empty one.
        if (wxUserInfo == null) {
            wxUserInfo = new WxUserInfoVO();
        }

        // Created with the code-request message; requestVerifyCode and bindPhone each reset the
        // message before they show the dialog.
        loadingDialog = new LoadingDialogHelper(this, "正在获取验证码···");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                // Nothing was bound: the caller gets RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_login:
                submitBinding();
                break;
            case R.id.txt_verify_code:
                // A code is requested only for a non-empty number that passes
                // Validator.isValidPhone.
                if (validatePhoneNumber()) {
                    requestVerifyCode(phoneEditText.getText().toString());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any countdown that requestVerifyCode started, once the screen is destroyed.
        verifyCodeHelper.cancelCountdown();
    }

    private void submitBinding() {
        // checkEnteredCode() returns RESULT_OK when the code input is acceptable. Any other value is
        // an error code for getErrorMessage.
        int errorCode = verifyCodeHelper.checkEnteredCode();
        if (errorCode == VerifyCodeHelper.RESULT_OK) {
            // The number bound is pendingPhone from the last code request, not the field's current
            // text, so editing the field afterwards does not change which number is sent.
            bindPhone(pendingPhone, verifyCodeHelper.getCodeInput().getText().toString());
        } else {
            showToast(verifyCodeHelper.getErrorMessage(errorCode));
        }
    }

    /**
     * Shows a toast for the first check that fails; for example, an empty field gives the
     * enter-number message and never reaches Validator.
     */
    private boolean validatePhoneNumber() {
        boolean valid = false;
        if (TextUtils.isEmpty(phoneEditText.getText())) {
            showToast("请输入手机号");
        } else if (!Validator.isValidPhone(phoneEditText.getText().toString())) {
            showToast("手机号格式不正确");
        } else {
            valid = true;
        }
        return valid;
    }

    private void requestVerifyCode(String number) {
        loadingDialog.setMessage("正在获取验证码···");
        // Stored before the request is sent, so it keeps the new number even if the request then
        // fails.
        pendingPhone = number;
        UserApi api = new UserApi();
        // Both paths of the listener dismiss the loading dialog, whether the request succeeds or
        // fails.
        api.requestBindCode(wxUserInfo.getUnionid(), number, RequestUtils.wrapWithErrorHandler(
                this,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((ApiResponse) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoading();
                    }

                    public void handleResponse(ApiResponse<String> verifyCodeResponse) {
                        dismissLoading();
                        // The response data goes to the countdown unchanged.
                        verifyCodeHelper.startCountdown(verifyCodeResponse.getData());
                    }

                    private void dismissLoading() {
                        loadingDialog.dismiss();
                    }
                }
        ));
        // The dialog is shown after the request is queued, and the listener dismisses it on either
        // response or error.
        loadingDialog.show();
    }

    private void bindPhone(String number, String code) {
        loadingDialog.setMessage("正在绑定···");

        UserApi api = new UserApi();
        // Sends the whole user info object together with the number, this device's push client id
        // and the entered code.
        api.bindPhone(wxUserInfo, number, PushManager.getInstance().getClientid(BindingPhoneActivity.this), code, RequestUtils.wrapWithErrorHandler(
                this,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((ApiResponse) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoading();
                    }

                    public void handleResponse(ApiResponse<UserLoginVO> loginResponse) {
                        dismissLoading();
                        // Error code 0 means success and 2 means a blocked account; any other code
                        // shows the server's error message in a MessageTip.
                        if (loginResponse.getErrorCode() == 0) {
                            UserManager.getInstance().login(loginResponse.getData());
                            // The feedback contact is set to the phone number returned by the
                            // server, not to the typed one.
                            Validator.setFeedbackContact(new FeedbackAgent(BindingPhoneActivity.this),loginResponse.getData().getPhone());
                            // Both branches finish with RESULT_OK; a first login also opens the
                            // nickname web page before finishing.
                            if(loginResponse.getData().isFirstLogin()){
                                // 跳到昵称输入界面
                                WebActivity.start(getActivityContext(), "https://app.portal.example/appserver/page/me/setNickName.jsp", "");
                                setResult(RESULT_OK);
                                finish();
                            }else {
                                setResult(RESULT_OK);
                                finish();
                            }
                        } else if (loginResponse.getErrorCode() == 2) {
                            BlackListDialog blackTip = new BlackListDialog(getActivityContext(), new DialogListener() {
                                @Override
                                public void onConfirm() {
                                }
                            });
                            blackTip.show();
                            // The dialog is shown before its info is set, and only the block end
                            // date from the response is filled in.
                            BlackListInfo blackListInfo = new BlackListInfo();
                            blackListInfo.setEndDate(loginResponse.getData().getEndBlackDate());
                            blackTip.setBlackListInfo(blackListInfo);
                        } else {
                            new MessageTip(getActivityContext()).show(loginResponse.getErrorMsg());
                        }
                    }

                    private void dismissLoading() {
                        loadingDialog.dismiss();
                    }
                }
        ));

        loadingDialog.show();
    }

    /**
     * Returns the activity itself for use inside the anonymous listeners, where this would refer
     * to the listener.
     */
    private Activity getActivityContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from a started activity, whatever its request or result code, ends this
        // screen with RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
