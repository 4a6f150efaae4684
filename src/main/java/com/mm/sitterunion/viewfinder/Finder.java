/*
 * Abstracts where views are found by id and which Context backs them.
 */
package com.mm.sitterunion.viewfinder;

import android.content.Context;
import android.view.View;

/**
 * Find View and get Context
 */

public interface Finder {
    public <T extends View> T findView(int id);

    public Context getContext();
}
