package com.mm.sitterunion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.entity.VideoCategory;
import com.mm.sitterunion.util.ImageLoaderUtils;

import java.util.List;

/**
 * Rows of video categories: picture and name. The list is the pager's, filled in place.
 */
public class VideoListAdapter extends BaseAdapter {
    private final Context context;
    private final List<VideoCategory> items;

    public VideoListAdapter(Context context, List<VideoCategory> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public VideoCategory getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_video, null);
        }
        VideoCategory item = getItem(position);
        ImageLoaderUtils.displayImage(item.getImgUrl(), (ImageView) convertView.findViewById(R.id.img_video), R.mipmap.img_default);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(item.getName());
        return convertView;
    }
}
