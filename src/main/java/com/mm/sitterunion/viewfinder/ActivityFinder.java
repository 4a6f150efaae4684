/*
 * Looks up views by id across the whole Activity window and supplies the Activity itself as the
 * Context.
 */
package com.mm.sitterunion.viewfinder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Activity find View and get corresponding Context
 */

public class ActivityFinder implements Finder{

    private Activity activity;
    public ActivityFinder(Activity activity){
        this.activity = activity;
    }

    @Override
    public <T extends View> T findView(int id) {
        // The cast is unchecked, so a wrong expected type fails with ClassCastException at the
        // caller.
        return (T) activity.findViewById(id);
    }

    @Override
    public Context getContext() {
        return activity;
    }
}
