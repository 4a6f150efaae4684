/*
 * Turns a date picked in a DatePickerDialog into a string, using the supplied SimpleDateFormat,
 * and hands that string to the page's JsCallback.
 */
package com.mm.sitterunion.web;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.mm.sitterunion.webview.JsCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择事件监听器
 */
final class JsDateSetListener implements DatePickerDialog.OnDateSetListener {

    // JS回调
    final JsCallback jsCallback;
    // 时间格式
    final SimpleDateFormat dateFormat;

    JsDateSetListener(JsCallback jsCallback, SimpleDateFormat format) {
        this.jsCallback = jsCallback;
        this.dateFormat = format;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Only the date fields are set, so the time of day keeps the current clock. Any exception
        // from apply is swallowed.
        calendar.set(year, monthOfYear, dayOfMonth);
        try {
            jsCallback.apply(dateFormat.format(calendar.getTime()));
        } catch (Exception e) {
            // 忽略
        }
    }

}
