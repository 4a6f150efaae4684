/*
 * Looks up views by id within one View's subtree and supplies that view's Context, so lookup code
 * can run on a view as well as an Activity.
 */
package com.mm.sitterunion.viewfinder;

import android.content.Context;
import android.view.View;

/**
 * View find corresponding View and get Context
 */

public class ViewFinder implements Finder{

    private View view;
    public ViewFinder(View view){
        this.view = view;
    }


    @Override
    public <T extends View> T findView(int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }
}
