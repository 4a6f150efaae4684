/*
 * Four timer slots stored as a flat set of fields: slot n uses timeN, hourOfDayN and minuteN.
 * timeN is the display text, while hourOfDayN and minuteN are the numbers. The class keeps no link
 * between the text and the numbers, so a caller updating a slot has to set all three fields
 * itself.
 */
package com.mm.sitterunion.entity;

/**
 * The timer's four slots, kept on the device: each slot's text ("HH时MM分" or "MM分"), hour and minute.
 */
public class TimerVo {
    /**
     * Display text of slot 1, for example "01时30分", or "30分" in the short form.
     */
    private String time1;
    private int hourOfDay1;
    private int minute1;
    /**
     * Slot 2, with its text, hour and minute in the same form as slot 1.
     */
    private String time2;
    private int hourOfDay2;
    private int minute2;
    /**
     * Slot 3, with its text, hour and minute in the same form as slot 1.
     */
    private String time3;
    private int hourOfDay3;
    private int minute3;
    /**
     * Slot 4, with its text, hour and minute in the same form as slot 1.
     */
    private String time4;
    private int hourOfDay4;
    private int minute4;

    public String getTime1() {
        return time1;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    public int getHourOfDay1() {
        return hourOfDay1;
    }

    public void setHourOfDay1(int hourOfDay1) {
        this.hourOfDay1 = hourOfDay1;
    }

    public int getMinute1() {
        return minute1;
    }

    public void setMinute1(int minute1) {
        this.minute1 = minute1;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public int getHourOfDay2() {
        return hourOfDay2;
    }

    public void setHourOfDay2(int hourOfDay2) {
        this.hourOfDay2 = hourOfDay2;
    }

    public int getMinute2() {
        return minute2;
    }

    public void setMinute2(int minute2) {
        this.minute2 = minute2;
    }

    public String getTime3() {
        return time3;
    }

    public void setTime3(String time3) {
        this.time3 = time3;
    }

    public int getHourOfDay3() {
        return hourOfDay3;
    }

    public void setHourOfDay3(int hourOfDay3) {
        this.hourOfDay3 = hourOfDay3;
    }

    public int getMinute3() {
        return minute3;
    }

    public void setMinute3(int minute3) {
        this.minute3 = minute3;
    }

    public String getTime4() {
        return time4;
    }

    public void setTime4(String time4) {
        this.time4 = time4;
    }

    public int getHourOfDay4() {
        return hourOfDay4;
    }

    public void setHourOfDay4(int hourOfDay4) {
        this.hourOfDay4 = hourOfDay4;
    }

    public int getMinute4() {
        return minute4;
    }

    public void setMinute4(int minute4) {
        this.minute4 = minute4;
    }
}
