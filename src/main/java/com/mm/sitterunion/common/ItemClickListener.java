/*
 * Maps a clicked child view to its position in the selector's container and selects that position;
 * a view outside the container yields -1, which clears the selection.
 */
package com.mm.sitterunion.common;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ItemSelector selector;

    ItemClickListener(ItemSelector parent) {
        selector = parent;
    }

    @Override
    public void onClick(View view) {
        int index = selector.container.indexOfChild(view);
        selector.selectItem(index);
    }
}
