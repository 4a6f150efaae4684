/*
 * Keeps a process-wide list of activities in push order, plus the one pushed most recently, and
 * can finish them all at once.
 */
package com.mm.sitterunion.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
    private static ActivityStack instance;
    private List<Activity> stack;
    private Activity current;

    private ActivityStack() {
        stack = new LinkedList<>();
    }

    public static ActivityStack getInstance() {
        // Created on first use; after clearAll this builds a fresh, empty instance.
        if (instance == null)
            instance = new ActivityStack();
        return instance;
    }

    public void push(Activity act) {
        // remove leaves current unchanged, so current can still point at an activity no longer in
        // the list.
        current = act;
        stack.add(act);
    }

    public void remove(Activity act) {
        stack.remove(act);
    }

    public List<Activity> getStack() {
        return stack;
    }

    public Activity getCurrent() {
        return current;
    }

    public void clearAll() {
        for (Activity activity : stack) {
            // Each activity is given result code -3 before it finishes, and callers that used
            // startActivityForResult receive that code.
            activity.setResult(-3);
            activity.finish();
        }
        // With the instance dropped, getInstance builds a new stack; any reference still held to
        // this old object now has a null list.
        stack = null;
        instance = null;
        current = null;
    }
}
