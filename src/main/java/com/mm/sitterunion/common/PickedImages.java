/*
 * Keeps picked images in picking order and shows each one as a thumbnail. The add button starts
 * MultiImageSelector with request code 102, so the activity's result handling must pass each
 * chosen image to add; nothing here reads the result.
 */
package com.mm.sitterunion.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mm.sitterunion.R;
import com.mm.sitterunion.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * The images picked on a screen (as addresses the image loader reads), shown in its
 * layout_picked_images row before the add button, which picks more (request 102).
 */
public class PickedImages<T> {
    private final Activity activity;
    private final LinearLayout container;
    private final List<T> images = new ArrayList<T>();

    public PickedImages(final Activity activity) {
        this.activity = activity;
        container = (LinearLayout) activity.findViewById(R.id.layout_picked_images);
        activity.findViewById(R.id.btn_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiImageSelector.create(activity).start(activity, 102);
            }
        });
    }

    public void add(T image) {
        images.add(image);
        ImageView view = (ImageView) LayoutInflater.from(activity).inflate(R.layout.item_picked_image, container, false);
        // Inserted before the last child, which must stay the add button, so thumbnails keep
        // picking order. Example: with only the button present, the index is 0 and the thumbnail
        // goes first.
        container.addView(view, container.getChildCount() - 1);
        // String.valueOf turns any T into the address handed to the loader, so T's string form
        // must be an address the loader can read.
        ImageLoaderUtils.displayImage(String.valueOf(image), view, R.mipmap.img_default);
    }

    public List<T> getImages() {
        // Returns the live list in picking order.
        return images;
    }
}
