package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Getui push SDK: the push service itself is not rebuilt. It hands out a client id
 * made on this device and records the feedback calls the app makes for received messages.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    /** Each feedback call as "taskid/messageid/actionid", in call order. */
    public final List<String> feedbacks = new ArrayList<String>();
    private String clientId;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        getClientid(context);
    }

    public synchronized String getClientid(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        return clientId;
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        feedbacks.add(taskid + "/" + messageid + "/" + actionid);
        return taskid != null && messageid != null;
    }
}
