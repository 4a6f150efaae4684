/*
 * A DatePickerDialog whose two constructors pass every argument through to the platform class; the
 * only change in behavior is the empty onStop override below.
 */
package com.mm.sitterunion.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

public class CustomDatePickerDialog extends DatePickerDialog {

    /**
     * monthOfYear follows the platform's zero-based months, so January is 0.
     */
    public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }

    public CustomDatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
    }

    // Deliberately skips the default onStop handling.
    @Override
    protected void onStop() {
    }
}
