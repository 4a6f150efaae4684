/*
 * Shows a share info's title and description in a dialog. Tapping share dismisses the dialog and
 * passes the title, description, logo and link to ShareHelper. Tapping cancel only dismisses it.
 */
package com.mm.sitterunion.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.entity.ShareInfo;

import mm.umeng.ShareHelper;

/**
 * Shows an exam result as its share info tells it, and offers to share it.
 */
public class ExamResultDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final ShareInfo shareInfo;

    public ExamResultDialog(Activity activity, ShareInfo shareInfo) {
        super(activity, R.style.custom_dialog_style);
        this.activity = activity;
        this.shareInfo = shareInfo;
        setContentView(R.layout.dialog_exam_result);
        ((TextView) findViewById(R.id.txt_title)).setText(shareInfo.getTitle());
        ((TextView) findViewById(R.id.txt_message)).setText(shareInfo.getDesc());
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss first, so cancel needs no branch of its own.
        dismiss();
        if (v.getId() == R.id.btn_share) {
            // The share call gets the stored activity, not the dialog's own context.
            ShareHelper.getInstance().share(activity, shareInfo.getTitle(), shareInfo.getDesc(), shareInfo.getLogo(), shareInfo.getLinkurl());
        }
    }
}
