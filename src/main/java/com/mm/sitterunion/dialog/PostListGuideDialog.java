/*
 * A hint dialog with only a confirm button, which dismisses it. Unlike GuideDialog, closing it
 * triggers nothing else.
 */
package com.mm.sitterunion.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.mm.sitterunion.R;

/**
 * The first visit's hint on a circle: where to write a post. The button closes it.
 */
public class PostListGuideDialog extends Dialog implements View.OnClickListener {

    /**
     * Takes any Activity, because nothing is called back when the dialog closes.
     */
    public PostListGuideDialog(Activity activity) {
        super(activity, R.style.custom_dialog_style);
        setContentView(R.layout.dialog_guide2);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
