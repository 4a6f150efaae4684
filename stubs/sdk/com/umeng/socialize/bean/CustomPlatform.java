package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK (v4): an entry of the app's own in the share panel.
 */
public class CustomPlatform {
    public interface OnClickListener {
        void onClick();
    }

    private final String name;
    private final OnClickListener listener;

    public CustomPlatform(String name, OnClickListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    /** The user taps the entry (a test's own call: the stand-in has no panel to tap). */
    public void click() {
        listener.onClick();
    }
}
