package com.mm.sitterunion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.entity.ReplyItem;

import java.util.List;

/**
 * Rows of replies: who replied, the reply, the post it answers and the date.
 */
public class ReplyAdapter extends BaseAdapter {
    private final Context context;
    private final List<ReplyItem> items;

    public ReplyAdapter(Context context, List<ReplyItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ReplyItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_reply, null);
        }
        ReplyItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_uname)).setText(item.getUname());
        ((TextView) convertView.findViewById(R.id.txt_message)).setText(item.getMessage());
        ((TextView) convertView.findViewById(R.id.txt_topic)).setText(item.getTopics() == null ? "" : "原帖：" + item.getTopics().getTitle());
        ((TextView) convertView.findViewById(R.id.txt_time)).setText(item.getCreatedDate());
        return convertView;
    }
}
