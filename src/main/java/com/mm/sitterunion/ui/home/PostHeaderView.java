/*
 * Inflates the header shown above a circle's post list and fills it from a BbsItem. getView can be
 * added to the list before setData, which may be called again to refresh it.
 */
package com.mm.sitterunion.ui.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.entity.BbsItem;
import com.mm.sitterunion.util.ImageLoaderUtils;

/**
 * The head of a circle's post list: its logo, description and number of posts.
 */
public class PostHeaderView {
    private final View view;

    public PostHeaderView(Context context, int gid) {
        view = View.inflate(context, R.layout.view_post_header, null);
    }

    public View getView() {
        return view;
    }

    public void setData(BbsItem bbs) {
        // Views are looked up on each call; a logo that fails to load shows the default image.
        ImageLoaderUtils.displayImage(bbs.getLogo(), (ImageView) view.findViewById(R.id.img_logo), R.mipmap.img_default);
        ((TextView) view.findViewById(R.id.txt_desc)).setText(bbs.getDescription());
        ((TextView) view.findViewById(R.id.txt_post_count)).setText("帖子 " + bbs.getPostCount());
    }
}
