/*
 * A guide dialog tied to CreatePostActivity. However it closes, whether by the confirm button or
 * any other dismissal, its dismiss listener calls the activity's showPostTypeLayout.
 */
package com.mm.sitterunion.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.mm.sitterunion.R;
import com.mm.sitterunion.ui.home.CreatePostActivity;

/**
 * The first post's guide: how to write one. Closing it shows the board picker again.
 */
public class GuideDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private final CreatePostActivity activity;

    public GuideDialog(CreatePostActivity activity) {
        super(activity, R.style.custom_dialog_style);
        this.activity = activity;
        setContentView(R.layout.dialog_guide);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        // The dialog registers itself as its own dismiss listener, so every dismissal reaches
        // showPostTypeLayout, not only the button's.
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.showPostTypeLayout();
    }
}
