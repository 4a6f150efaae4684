/*
 * Fills each item_video row of the collection list: the picture through ImageLoaderUtils with
 * img_default as its placeholder, and the title as text. Both views are set on every bind because
 * RowAdapter reuses rows.
 */
package com.mm.sitterunion.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.entity.VideoEntity;
import com.mm.sitterunion.util.ImageLoaderUtils;

import java.util.List;

/**
 * Rows of videos: picture and title. The list is the pager's, filled in place.
 */
public class CollectionAdapter extends RowAdapter<VideoEntity> {

    public CollectionAdapter(Context context, List<VideoEntity> items) {
        super(context, items, R.layout.item_video);
    }

    @Override
    protected void bindView(View row, VideoEntity item) {
        // The picture comes from imgUrl. img_default is shown while it loads.
        ImageLoaderUtils.displayImage(item.getImgUrl(), (ImageView) row.findViewById(R.id.img_video), R.mipmap.img_default);
        ((TextView) row.findViewById(R.id.txt_name)).setText(item.getTitle());
    }
}
