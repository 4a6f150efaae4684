/*
 * Click handler shared by the three PhotoDialog buttons: camera and gallery start the dialog's
 * ImagePicker with the matching source, and every click, cancel included, then dismisses the
 * dialog.
 */
package com.mm.sitterunion.dialog;

import android.app.Activity;
import android.view.View;

import com.mm.sitterunion.R;
import com.mm.sitterunion.util.ImagePicker;

class PhotoClickListener implements View.OnClickListener {

    final PhotoDialog dialog;

    PhotoClickListener(PhotoDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera:
                // The cast requires the dialog to have been built with an Activity context; any
                // other context throws ClassCastException here.
                dialog.photoPicker.start(ImagePicker.PickSource.TAKE_FROM_CAMERA, (Activity) dialog.context);
                break;
            case R.id.btn_gallery:
                dialog.photoPicker.start(ImagePicker.PickSource.TAKE_FROM_PHOTO, (Activity) dialog.context);
                break;
        }
        dialog.dismiss();
    }

}
