/*
 * Lets the user edit a single note stored on the server. initData fetches the note into the edit
 * box, and the title bar's save text sends the box's whole text back. The back image finishes with
 * RESULT_OK, and fetch and save problems are reported by toast.
 */
package com.mm.sitterunion.ui.treasure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mm.sitterunion.R;
import com.mm.sitterunion.service.ActivityRecordService;
import com.mm.sitterunion.common.LoadingDialogHelper;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.ui.BaseActivity;

public class NotepadActivity extends BaseActivity implements View.OnClickListener {
    /** 视图组件 */
    private EditText noteEdit;
    private ImageView leftImage;//返回
    private TextView titleText;//标题
    private TextView saveText;//保存

    private LoadingDialogHelper loadingDialog;//提交加载

    private ActivityRecordService noteService;

    public static void launch(Context context) {
        Intent intent = new Intent(context, NotepadActivity.class);
        context.startActivity(intent);
    }

    /**
     * The caller's request code comes back with RESULT_OK when the back image is tapped.
     */
    public static void launchForResult(Activity context, int code) {
        Intent intent = new Intent(context, NotepadActivity.class);
        context.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notepad);
        initData();
        initViews();
    }

    @Override
    protected void initViews() {
        leftImage = (ImageView) findView(R.id.img_left);
        leftImage.setOnClickListener(this);
        titleText = (TextView) findView(R.id.txt_title);
        titleText.setText("记事本");
        noteEdit = (EditText) findView(R.id.edit_info);
        // Turns the shared title bar's right-hand text into a visible save button.
        saveText = (TextView) findView(R.id.txt_right);
        saveText.setText("保存");
        saveText.setOnClickListener(this);
        saveText.setVisibility(View.VISIBLE);

        // Lets a tap focus the box so the note can be typed into.
        noteEdit.setFocusableInTouchMode(true);
    }

    @Override
    protected void initData() {
        // Created here but never shown in this class; saveNote uses a dialog of its own.
        loadingDialog = new LoadingDialogHelper(this, "正在获取验证码···");
        noteService = new ActivityRecordService();

        noteService.getNote(new ResponseListener<ApiResponse<String>>(){
            @Override
            public void onResponse(ApiResponse<String> response) {
                // A null note leaves the edit box unchanged; a refusal shows the server's message.
                if(response.getData() != null) {
                    noteEdit.setText(response.getData());
                } else if (response.getErrorCode() != 0) {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures show a fixed retry message instead.
                showToast("网络不给力，加载失败，请重新再试");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.txt_right:
                saveNote();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 保存记事本
     */
    private void saveNote(){
        // A new dialog is created for every save, so each response hides the dialog that its own
        // save showed.
        final LoadingDialogHelper savingDialog = new LoadingDialogHelper(this, "正在提交数据···");
        savingDialog.show();
        // Sends the box's text exactly as typed, including an empty string.
        noteService.saveNote(noteEdit.getText().toString(),new ResponseListener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                savingDialog.dismiss();
                // Error code 0 means saved. Any other code shows a generic busy message instead of
                // the server's message.
                if(response.getErrorCode() == 0) {
                    showToast("保存成功");
                }else{
                    showToast("系统繁忙,请稍后再试");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure only hides the dialog and shows no message.
                savingDialog.dismiss();
            }
        });
    }
}
