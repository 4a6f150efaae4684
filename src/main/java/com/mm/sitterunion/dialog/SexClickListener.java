/*
 * Click handler for SexDialog: boy reports 1 and girl reports 2 to the dialog's listener when one
 * is set; cancel reports nothing, and every click dismisses the dialog.
 */
package com.mm.sitterunion.dialog;

import android.view.View;

import com.mm.sitterunion.R;

class SexClickListener implements View.OnClickListener {

    final SexDialog dialog;

    SexClickListener(SexDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_boy:
                if (null != dialog.listener) {
                    dialog.listener.onSexSelected(1);
                }
                break;
            case R.id.btn_girl:
                if (null != dialog.listener) {
                    dialog.listener.onSexSelected(2);
                }
                break;
        }
        dialog.dismiss();
    }

}
