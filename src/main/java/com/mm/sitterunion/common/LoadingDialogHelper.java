/*
 * Shows a full-screen, non-cancelable dialog with an animated GIF while work runs. The dialog is
 * built once in the constructor from the loading layout and style. show and dismiss only pass
 * through to it, and setDismissible can make it cancelable again.
 */
package com.mm.sitterunion.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ant.liao.GifView;
import com.mm.sitterunion.R;

public class LoadingDialogHelper {
    private Activity activity;
    private Dialog dialog;

    public LoadingDialogHelper(Activity activity, CharSequence message) {
        this.activity = activity;
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);
        LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.dialog_view);
        dialog = new Dialog(activity, R.style.LoadingDialog);
        dialog.setCancelable(false);
        // The dialog_view layout is taken out of the inflated tree and set as content, filling the
        // dialog in both directions.
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        //设置加载gif
        GifView gifView = (GifView)dialogView.findViewById(R.id.loading_gif);
        // The GIF view is found in the same inflated tree, so it appears inside the dialog
        // content.
        gifView.setGifImage(R.mipmap.loading);

    }

    public void setMessage(CharSequence message) {
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setDismissible(boolean dismissible) {
        dialog.setCancelable(dismissible);
    }
}
