/*
 * Fills notification rows. The message body is treated as HTML and shown as plain text:
 * Html.fromHtml parses it and toString drops its styling. A null body shows as empty.
 */
package com.mm.sitterunion.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.entity.MessageItem;

import java.util.List;

/**
 * Rows of notifications: title, text and date.
 */
public class MessageAdapter extends RowAdapter<MessageItem> {

    public MessageAdapter(Context context, List<MessageItem> items) {
        super(context, items, R.layout.item_message);
    }

    @Override
    protected void bindView(View row, MessageItem item) {
        ((TextView) row.findViewById(R.id.txt_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.txt_message)).setText(item.getMessage() == null ? "" : Html.fromHtml(item.getMessage()).toString());
        ((TextView) row.findViewById(R.id.txt_time)).setText(item.getCreatedDate());
    }
}
