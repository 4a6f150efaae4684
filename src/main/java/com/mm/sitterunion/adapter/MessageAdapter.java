package com.mm.sitterunion.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.entity.MessageItem;

import java.util.List;

/**
 * Rows of notifications: title, text and date.
 */
public class MessageAdapter extends BaseAdapter {
    private final Context context;
    private final List<MessageItem> items;

    public MessageAdapter(Context context, List<MessageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MessageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_message, null);
        }
        MessageItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.txt_message)).setText(item.getMessage() == null ? "" : Html.fromHtml(item.getMessage()).toString());
        ((TextView) convertView.findViewById(R.id.txt_time)).setText(item.getCreatedDate());
        return convertView;
    }
}
