package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Umeng feedback SDK: the feedback service is not rebuilt. The user's contact is
 * kept on the device, where updateUserInfo stores it.
 */
public class FeedbackAgent {
    private final SharedPreferences prefs;
    private String contact;

    public FeedbackAgent(Context context) {
        prefs = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
        contact = prefs.getString("contact", null);
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void updateUserInfo() {
        prefs.edit().putString("contact", contact).commit();
    }
}
