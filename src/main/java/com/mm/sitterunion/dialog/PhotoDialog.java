/*
 * Bottom sheet offering camera or gallery as the image source. Each instance owns an ImagePicker
 * whose result goes through PhotoPickedListener to the listener set with setListener. The buttons
 * only start the picker and dismiss the sheet; the host forwards its onActivityResult calls here
 * to the picker, so it must keep this object after the sheet is dismissed.
 */
package com.mm.sitterunion.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.mm.sitterunion.R;
import com.mm.sitterunion.util.ImagePicker;

public class PhotoDialog extends Dialog {


    private View.OnClickListener clickListener = new PhotoClickListener(this);
    ImagePicker photoPicker;
    ImagePicker.PickListener pickedListener;
    /**
     * The constructor's context, kept because PhotoClickListener casts it to Activity; getContext
     * can be a theme wrapper rather than the Activity itself.
     */
    Context context;
    /**
     * How many images the page asked for; the dialog picks one at a time.
     */
    private int maxCount;

    public PhotoDialog(Context context) {
        this(context, R.style.custom_dialog_style);
    }

    private PhotoDialog(Context context, int themeResId) {
        super(context, themeResId);
        initPicker(context);
    }

    protected PhotoDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initPicker(context);
    }

    private void initPicker(Context ctx) {
        // The picker exists from construction, so onActivityResult and setPickerMode work even
        // before the dialog is first shown.
        photoPicker = new ImagePicker(new PhotoPickedListener(this));
        context = ctx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_take_photo);

        setupWindow();

        findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        findViewById(R.id.btn_camera).setOnClickListener(clickListener);
        findViewById(R.id.btn_gallery).setOnClickListener(clickListener);

    }

    private void setupWindow() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        if (null == attributes) {
            attributes = new WindowManager.LayoutParams();
        }
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = getContext().getResources().getDisplayMetrics().widthPixels;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setListener(ImagePicker.PickListener l) {
        pickedListener = l;
    }

    /**
     * Called from the host's own onActivityResult; the picker receives the dialog's context rather
     * than the stored one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        photoPicker.onActivityResult(getContext(), requestCode, resultCode, data);
    }

    /**
     * The mode is passed on unchanged to the picker.
     */
    public void setPickerMode(int mode) {
        photoPicker.setMode(mode);
    }
}
