/*
 * Collects a text reply for a forum post and sends it through ForumService, using the group, topic
 * and post ids passed in as string extras. The send button refuses empty input, and submitReply
 * guards with a submitting flag and a progress dialog so only one request runs at a time. The
 * screen closes on an accepted reply and stays open otherwise.
 */
package com.mm.sitterunion.ui.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mm.sitterunion.R;
import com.mm.sitterunion.service.ForumService;
import com.mm.sitterunion.api.ImageUploadApi;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.entity.PostItem;
import com.mm.sitterunion.entity.ReplyResult;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.util.AppUtils;
import com.mm.sitterunion.ui.BaseActivity;

public class ReplayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * All three ids travel as strings and are read back with getString; the caller gets its result
     * under requestCode.
     */
    public static void start(Activity activity, int requestCode, String gid, String tid, String pid) {
        Intent intent = new Intent(activity, ReplayActivity.class);
        intent.putExtra("gid",gid);
        intent.putExtra("tid",tid);
        intent.putExtra("pid",pid);
        activity.startActivityForResult(intent, requestCode);
    }

    private ImageUploadApi uploadService;
    private ProgressDialog progressDialog;
    private String groupId;
    private String topicId;
    private String postId;
    private ImageView backImage;
    private TextView sendButton;
    private EditText messageInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_replay);
        initData();
        initViews();
    }

    @Override
    protected void initViews() {
        backImage = (ImageView) findView(R.id.img_left);
        backImage.setOnClickListener(this);
        sendButton = (TextView) findView(R.id.create_view);
        sendButton.setOnClickListener(this);
        messageInput = (EditText) findView(R.id.message_info);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Absent extras leave these ids null, and they are passed to replyPost unchanged.
        groupId = arguments.getString("gid");
        topicId = arguments.getString("tid");
        postId = arguments.getString("pid");
    }

    @Override
    protected void initData() {
        progressDialog = new ProgressDialog(this);
        uploadService = new ImageUploadApi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_left:
                finish();
                break;
            case R.id.create_view:
                // Only an exactly empty field is refused; any other text, spaces included, goes on
                // to submitReply.
                if ("".equals(messageInput.getText().toString())) {
                    showToast("请输入回复内容");
                } else {
                    submitReply();
                }
                break;
        }
    }


    /**
     * Guards submitReply. It is set before the request and cleared in either callback, so repeat
     * taps while a request is pending do nothing.
     */
    private boolean submitting;

    private void submitReply() {
        if (!submitting) {
            submitting = true;
            progressDialog.setMessage("正在提交数据...");
            progressDialog.show();
            PostItem postItem = new PostItem();
            postItem.setGid(String.valueOf(groupId));
            postItem.setGroupname(messageInput.getText().toString());
            ForumService postService=new ForumService();
            // The reply text is read again from the input at call time; the ids go in the order
            // topic, group, then post.
            postService.replyPost(topicId,groupId,messageInput.getText().toString(), postId, new ResponseListener<ApiResponse<ReplyResult>>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure closes the dialog and clears submitting, so the user can
                    // retry with the text still in place; no message is shown.
                    progressDialog.dismiss();
                    submitting = false;
                }

                @Override
                public void onResponse(ApiResponse<ReplyResult> data) {
                    // An accepted reply closes the screen; with no setResult call the caller gets
                    // RESULT_CANCELED. A refused one shows the server's message and keeps the text.
                    progressDialog.dismiss();
                    submitting = false;
                    if (data.getErrorCode() == 0) {
                        finish();
                    } else {
                        showToast(data.getErrorMsg());
                    }
                }
            });
        }
    }
}
