package com.mm.sitterunion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.entity.BbsItem;
import com.mm.sitterunion.util.ImageLoaderUtils;

import java.util.List;

/**
 * Rows of circles: logo, name and description. The list is the pager's, filled in place.
 */
public class BbsListAdapter extends BaseAdapter {
    private final Context context;
    private final List<BbsItem> items;

    public BbsListAdapter(Context context, List<BbsItem> items, int listType) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BbsItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_bbs, null);
        }
        BbsItem item = getItem(position);
        ImageLoaderUtils.displayImage(item.getLogo(), (ImageView) convertView.findViewById(R.id.img_logo), R.mipmap.img_default);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.txt_desc)).setText(item.getDescription());
        return convertView;
    }
}
