/*
 * Forwards adapter change notices to its AdapterContainer, which drops and rebuilds all child
 * views on each change.
 */
package com.mm.sitterunion.common;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {
    final AdapterContainer owner;

    AdapterDataObserver(AdapterContainer parent) {
        owner = parent;
    }

    @Override
    public void onChanged() {
        owner.recycleChildViews();
        owner.fillFromAdapter();
    }
}
