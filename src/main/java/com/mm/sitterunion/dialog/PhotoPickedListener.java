/*
 * Relays each image path from the dialog's ImagePicker to the PhotoDialog's current listener; with
 * no listener set, the path is dropped.
 */
package com.mm.sitterunion.dialog;

import com.mm.sitterunion.util.ImagePicker;

class PhotoPickedListener implements ImagePicker.PickListener {

    final PhotoDialog dialog;

    PhotoPickedListener(PhotoDialog d) {
        dialog = d;
    }

    @Override
    public void onImagePicked(String imgPath) {
        if (null != dialog.pickedListener) {
            dialog.pickedListener.onImagePicked(imgPath);
        }
    }

}
