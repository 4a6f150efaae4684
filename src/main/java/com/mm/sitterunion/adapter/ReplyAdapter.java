/*
 * Binds one row of layout item_reply from a ReplyItem: the replier's name, the message, the
 * answered post's title after the label 原帖：, and the creation date.
 */
package com.mm.sitterunion.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.entity.ReplyItem;

import java.util.List;

/**
 * Rows of replies: who replied, the reply, the post it answers and the date.
 */
public class ReplyAdapter extends RowAdapter<ReplyItem> {

    public ReplyAdapter(Context context, List<ReplyItem> items) {
        super(context, items, R.layout.item_reply);
    }

    /**
     * A reply with no topics gets an empty topic line instead of the bare label; the row must
     * contain all four ids looked up here.
     */
    @Override
    protected void bindView(View row, ReplyItem item) {
        ((TextView) row.findViewById(R.id.txt_uname)).setText(item.getUname());
        ((TextView) row.findViewById(R.id.txt_message)).setText(item.getMessage());
        ((TextView) row.findViewById(R.id.txt_topic)).setText(item.getTopics() == null ? "" : "原帖：" + item.getTopics().getTitle());
        ((TextView) row.findViewById(R.id.txt_time)).setText(item.getCreatedDate());
    }
}
