/*
 * Wraps a ProgressDialog tied to one activity, with show and dismiss guarded so that a second show
 * or dismiss does nothing.
 */
package com.mm.sitterunion.common;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressDialogHelper {
    private Activity activity;
    private ProgressDialog dialog;

    public ProgressDialogHelper(Activity activity, CharSequence message) {
        this.activity = activity;
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
    }

    public void setMessage(CharSequence message) {
        dialog.setMessage(message);
    }

    public void show() {
        // Skips showing while the activity is finishing, and also when the dialog is already on
        // screen.
        if (!activity.isFinishing() && !dialog.isShowing())
            dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
