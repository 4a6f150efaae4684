/*
 * Bottom sheet that saves one image URL. The save button starts a background thread that downloads
 * the image into ImageCacheDir, broadcasts a media scan for the new file and posts a toast back to
 * the UI thread. The file is named after the URL's last path segment, or gets a timestamped JPEG
 * name when the URL has none. Any exception during download or writing ends in a failure toast
 * instead.
 */
package com.mm.sitterunion.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.mm.sitterunion.R;
import com.mm.sitterunion.util.ImageCacheDir;
import com.mm.sitterunion.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Offers to save an image of a page: "保存图片" downloads it into the image folder, under the name
 * its address ends with, and lets the gallery know.
 */
public class SaveImageDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final String imageUrl;

    public SaveImageDialog(Activity activity, String imageUrl) {
        super(activity, R.style.custom_dialog_style);
        this.activity = activity;
        this.imageUrl = imageUrl;
        setContentView(R.layout.dialog_save_image);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btn_save) {
            // The network and file work runs off the UI thread, because Android forbids network
            // calls on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    save();
                }
            }).start();
        }
    }

    private void save() {
        String message;
        try {
            String name = Uri.parse(imageUrl).getLastPathSegment();
            // Example: an address ending in /pics/a.png is saved as a.png, and an existing file
            // with that name is overwritten.
            File file = new File(ImageCacheDir.getImageCacheDir(), name != null ? name : "IMG_" + System.currentTimeMillis() + ".jpg");
            InputStream in = new URL(imageUrl).openStream();
            OutputStream out = new FileOutputStream(file);
            // The streams are closed even when the copy fails, and the exception still reaches the
            // catch, which gives the failure toast.
            try {
                StreamUtils.copyStream(in, out);
            } finally {
                in.close();
                out.close();
            }
            // Asks the media scanner to index the new file so that it shows up in the gallery.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            message = "图片已保存到" + file.getPath();
        } catch (Exception e) {
            message = "图片保存失败";
        }
        final String text = message;
        // Toasts must be shown on the UI thread, so the result message is posted back to it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
