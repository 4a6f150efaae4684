/*
 * Gets an image from the camera or the gallery through startActivityForResult, and the host
 * activity must forward its onActivityResult here. With mode 1, the image goes through the system
 * crop screen, which writes its output to a new file in the image cache directory. Otherwise the
 * camera file or the gallery file path is returned directly. The camera target path is also saved
 * in DefaultPrefs, so it can be read back if imagePath is empty. The final path reaches
 * PickListener.onImagePicked.
 */
package com.mm.sitterunion.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagePicker {
    /**
     * Computed when the class loads, which also creates the directory.
     */
    private final static String IMAGE_DIR = ImageCacheDir.getImageCacheDir();
    private static final int REQUEST_CAMERA = 1000;
    private static final int REQUEST_PHOTO = 1001;
    private static final int REQUEST_CROP = 1002;
    private PickListener listener;
    /**
     * Target file of the current camera or crop request.
     */
    private String imagePath;
    private Activity activity;
    /**
     * 1 enables cropping; any other value, including the default 0, skips it.
     */
    private int mode;

    public String getImageDir() {
        return IMAGE_DIR;
    }

    public ImagePicker(PickListener listener) {
        this.listener = listener;
    }

    public void start(PickSource source, Activity act) {
        // Kept for startCrop, which launches the crop screen from the same activity.
        this.activity = act;
        if (source == PickSource.TAKE_FROM_CAMERA) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File dir = new File(IMAGE_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File imageFile = new File(dir, createImageFileName());
            imagePath = imageFile.getPath();
            // Saved so onActivityResult can still find the file if this field is empty when the
            // camera returns.
            DefaultPrefs.putString("imgPath", imagePath);
            // EXTRA_OUTPUT makes the camera write the full image to this file, so the result
            // Intent is not read for the camera.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            act.startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            act.startActivityForResult(intent, REQUEST_PHOTO);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String createImageFileName() {
        // The timestamp is to the second, so two names made within the same second match, and the
        // later file overwrites the earlier.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";
        return imageFileName;
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or results that are not OK, fall through and are
        // ignored.
        if (mode == 1) {
            if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
                if (TextUtils.isEmpty(imagePath)) {
                    imagePath = DefaultPrefs.getString("imgPath");
                }
                // The camera file becomes the crop input; startCrop then points imagePath at a new
                // output file.
                startCrop(Uri.fromFile(new File(imagePath)));
            } else if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK) {
                startCrop(data.getData());
            } else if (requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK) {
                // Falls back to the saved camera path if the field is empty.
                if (TextUtils.isEmpty(imagePath)) {
                    imagePath = DefaultPrefs.getString("imgPath");
                }
                if (listener != null) listener.onImagePicked(imagePath);
            }
        } else {
            if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
                if (TextUtils.isEmpty(imagePath)) {
                    imagePath = DefaultPrefs.getString("imgPath");
                }
                if (listener != null) listener.onImagePicked(imagePath);
            } else if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK) {
                // A gallery result returns a content Uri, and its DATA column gives a file path on
                // disk.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = context.getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // Only the first row is read.
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                if (listener != null) listener.onImagePicked(picturePath);
            }
        }
    }


    private void startCrop(Uri imageUri) {
        // Implicit intent: startActivityForResult throws ActivityNotFoundException if nothing on
        // the device handles this action.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX,aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        // This also asks for the bitmap in the result Intent, but only the EXTRA_OUTPUT file path
        // is ever reported.
        intent.putExtra("return-data", true);

        File dir = new File(IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File imageFile = new File(dir, createImageFileName());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        // Replaces the camera path, so the REQUEST_CROP branch reports the cropped file.
        imagePath = imageFile.getPath();
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public enum PickSource {
        TAKE_FROM_CAMERA, TAKE_FROM_PHOTO
    }

    public static interface PickListener {
        void onImagePicked(String imagePath);
    }
}
