/*
 * Dialog with hour and minute NumberPickers. The confirm button reports both values to the
 * OnTimeSetListener, which is left to dismiss the dialog itself.
 */
package com.mm.sitterunion.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.mm.sitterunion.R;

/**
 * Picks a duration in hours (0-23) and minutes (0-59); "确定" hands both to the listener, which
 * dismisses the dialog.
 */
public class TimePickerDialog extends Dialog implements View.OnClickListener {
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private OnTimeSetListener listener;

    public interface OnTimeSetListener {
        void onTimeSet(int hours, int minutes);
    }

    public TimePickerDialog(Context context) {
        super(context, R.style.custom_dialog_style);
        setContentView(R.layout.dialog_time_picker);
        hourPicker = (NumberPicker) findViewById(R.id.picker_hour);
        // Only the maximum values are set, so the NumberPicker default minimum of 0 gives ranges
        // of 0-23 hours and 0-59 minutes.
        hourPicker.setMaxValue(23);
        minutePicker = (NumberPicker) findViewById(R.id.picker_minute);
        minutePicker.setMaxValue(59);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // setOnTimeSetListener must be called before the button is tapped. The dialog does not
        // dismiss itself here.
        listener.onTimeSet(hourPicker.getValue(), minutePicker.getValue());
    }
}
