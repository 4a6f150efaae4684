/*
 * Bottom-anchored, full-width chooser with boy, girl and cancel buttons that all share one
 * SexClickListener. The listener set through setListener receives the chosen code; the dialog
 * closes itself after any button tap, so callers need only setListener and show.
 */
package com.mm.sitterunion.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.mm.sitterunion.R;

public class SexDialog extends Dialog {

    /**
     * Created in the field initializer, before the constructor body runs; it only stores the
     * dialog reference, so the early this is not used yet.
     */
    private View.OnClickListener clickListener = new SexClickListener(this);
    OnSexSelectedListener listener;

    public SexDialog(Context context) {
        this(context, R.style.custom_dialog_style);
    }

    public SexDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected SexDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context ctx) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_sex);

        setupWindow();

        findViewById(R.id.btn_boy).setOnClickListener(clickListener);
        findViewById(R.id.btn_girl).setOnClickListener(clickListener);
        findViewById(R.id.btn_cancel).setOnClickListener(clickListener);

    }

    private void setupWindow() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        if (null == attributes) {
            attributes = new WindowManager.LayoutParams();
        }
        // WRAP_CONTENT height lets the layout decide, while width is the display's pixel width so
        // the sheet spans the screen.
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = getContext().getResources().getDisplayMetrics().widthPixels;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
    }

    public void setListener(OnSexSelectedListener l) {
        listener = l;
    }

    public interface OnSexSelectedListener {
        /**
         * SexClickListener sends only 1 for boy and 2 for girl.
         */
        void onSexSelected(int sex);
    }

}
