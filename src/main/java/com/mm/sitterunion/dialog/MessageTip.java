/*
 * A reusable one-message dialog: show(String) sets the text and then shows the dialog, and the
 * confirm button dismisses it.
 */
package com.mm.sitterunion.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mm.sitterunion.R;

/**
 * A short message with a button that closes it.
 */
public class MessageTip extends Dialog implements View.OnClickListener {
    private final TextView messageView;

    public MessageTip(Context context) {
        super(context, R.style.custom_dialog_style);
        setContentView(R.layout.dialog_message_tip);
        messageView = (TextView) findViewById(R.id.txt_message);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    /**
     * The text is set before showing, so one instance can be shown again later with a different
     * message.
     */
    public void show(String message) {
        messageView.setText(message);
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
