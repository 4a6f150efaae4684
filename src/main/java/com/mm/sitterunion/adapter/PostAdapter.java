/*
 * Fills post rows. The HTML body is shown as plain text, only the first picture appears, and the
 * circle name is hidden in a circle's own list. Every view is set or hidden on each bind, so a
 * reused row keeps nothing from its previous post.
 */
package com.mm.sitterunion.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.entity.PostItem;
import com.mm.sitterunion.util.ImageLoaderUtils;

import java.util.List;

/**
 * Rows of posts: title, text, first picture, author, date and replies. Outside a circle's own list
 * a row also names its circle.
 */
public class PostAdapter extends RowAdapter<PostItem> {
    private final boolean inGroup;

    public PostAdapter(Context context, List<PostItem> items, boolean inGroup) {
        super(context, items, R.layout.item_post);
        this.inGroup = inGroup;
    }

    public PostAdapter(Context context, List<PostItem> items) {
        this(context, items, false);
    }

    @Override
    protected void bindView(View row, PostItem item) {
        ((TextView) row.findViewById(R.id.txt_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.txt_message)).setText(item.getMessage() == null ? "" : Html.fromHtml(item.getMessage()).toString());
        ImageView picture = (ImageView) row.findViewById(R.id.img_picture);
        // A null or empty fileurl list hides the picture view, so a reused row shows no stale
        // image.
        boolean hasPicture = item.getFileurl() != null && item.getFileurl().size() > 0;
        picture.setVisibility(hasPicture ? View.VISIBLE : View.GONE);
        if (hasPicture) {
            ImageLoaderUtils.displayImage(item.getFileurl().get(0), picture, R.mipmap.img_default);
        }
        TextView group = (TextView) row.findViewById(R.id.txt_group);
        // inGroup true hides the circle name. The two-argument constructor passes false, which
        // shows it.
        group.setVisibility(inGroup ? View.GONE : View.VISIBLE);
        group.setText(item.getGroupname());
        ((TextView) row.findViewById(R.id.txt_uname)).setText(item.getUname());
        ((TextView) row.findViewById(R.id.txt_time)).setText(item.getCreatedDate());
        ((TextView) row.findViewById(R.id.txt_reply_count)).setText("回复 " + item.getReplyCount());
    }
}
