package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Working replacement of the multi-image-selector library: picks up to count images with the
 * system's picker (MultiImageSelectorActivity) and returns their file paths to the activity under
 * "select_result". The system's picker has no camera entry, so showCamera changes nothing.
 */
public class MultiImageSelector {
    public static final String EXTRA_RESULT = "select_result";
    private int count = 9;

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /**
     * Ignored; the real library adds a camera entry to its picker when true.
     */
    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra("count", count);
        activity.startActivityForResult(intent, requestCode);
    }
}
