/*
 * Fills each item_bbs row of a circle list. The logo loads through ImageLoaderUtils with
 * img_default as its placeholder, and the name and description go into their text views.
 * RowAdapter reuses rows, so each call sets all three views again.
 */
package com.mm.sitterunion.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.entity.BbsItem;
import com.mm.sitterunion.util.ImageLoaderUtils;

import java.util.List;

/**
 * Rows of circles: logo, name and description. The list is the pager's, filled in place.
 */
public class BbsListAdapter extends RowAdapter<BbsItem> {

    public BbsListAdapter(Context context, List<BbsItem> items, int listType) {
        super(context, items, R.layout.item_bbs);
    }

    @Override
    protected void bindView(View row, BbsItem item) {
        ImageLoaderUtils.displayImage(item.getLogo(), (ImageView) row.findViewById(R.id.img_logo), R.mipmap.img_default);
        ((TextView) row.findViewById(R.id.txt_name)).setText(item.getName());
        ((TextView) row.findViewById(R.id.txt_desc)).setText(item.getDescription());
    }
}
