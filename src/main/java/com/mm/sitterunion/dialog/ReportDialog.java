/*
 * Bottom sheet that reports a post. Every child of report_reasons becomes a tappable reason, and
 * the tapped view's text is sent with the post id through ForumService.reportPost. The result
 * appears as a toast: a fixed success text when errorCode is 0, otherwise the server's errorMsg. A
 * Volley error shows a fixed network-failure text instead.
 */
package com.mm.sitterunion.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mm.sitterunion.R;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.service.ForumService;

/**
 * Reports a post: the reason tapped is sent for the post id.
 */
public class ReportDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final String postId;

    public ReportDialog(Activity activity, String postId) {
        super(activity, R.style.custom_dialog_style);
        this.activity = activity;
        this.postId = postId;
        setContentView(R.layout.dialog_report);
        getWindow().setGravity(Gravity.BOTTOM);
        // Full width and content height, so the sheet spans the bottom edge of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ViewGroup reasons = (ViewGroup) findViewById(R.id.report_reasons);
        // Every child gets the click listener, so adding a reason in the layout needs no code
        // change. Each child must be a TextView, because onClick casts the tapped view to one.
        for (int i = 0; i < reasons.getChildCount(); i++) {
            reasons.getChildAt(i).setOnClickListener(this);
        }
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btn_cancel) {
            return;
        }
        // The callbacks toast through the activity, because the dialog is already dismissed by the
        // time the answer arrives.
        new ForumService().reportPost(postId, ((TextView) v).getText().toString(), new ApiCallback<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Toast.makeText(activity, response.getErrorCode() == 0 ? "举报成功" : response.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, "网络不给力，加载失败，请重新再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
