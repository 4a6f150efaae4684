/*
 * Shows a message with the block's end date from BlackListInfo, and one confirm button. Until
 * setBlackListInfo runs, the text is whatever the layout holds. Confirming dismisses the dialog
 * before calling the listener's onConfirm, so the listener runs after the dialog is closed.
 */
package com.mm.sitterunion.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.entity.BlackListInfo;

/**
 * Tells a blacklisted user until when the account is blocked.
 */
public class BlackListDialog extends Dialog implements View.OnClickListener {
    private final DialogListener listener;
    private final TextView messageView;

    public BlackListDialog(Context context, DialogListener listener) {
        super(context, R.style.custom_dialog_style);
        this.listener = listener;
        setContentView(R.layout.dialog_message_tip);
        messageView = (TextView) findViewById(R.id.txt_message);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    public void setBlackListInfo(BlackListInfo info) {
        messageView.setText("您的账号已被限制使用，" + info.getEndDate() + " 后解除");
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // listener must be non-null, because it is called without a check.
        listener.onConfirm();
    }
}
