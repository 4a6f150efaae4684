/*
 * Callback interface with a single hook, onConfirm, for a dialog's confirm action.
 */
package com.mm.sitterunion.dialog;

public interface DialogListener {
    void onConfirm();
}
