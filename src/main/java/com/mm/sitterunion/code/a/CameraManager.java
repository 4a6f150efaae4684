/*
 * Keeps one process-wide camera for scanning. init creates the instance, openDriver opens the
 * default camera on the surface, and startPreview registers this object as the preview callback.
 * Frames are handed over through a request-and-take handshake under the object's monitor.
 * requestPreviewFrame arms a flag, the next onPreviewFrame stores that frame and wakes waiters,
 * and takeFrame blocks until a frame is stored and then clears it. closeDriver stops the preview
 * before releasing the camera.
 */
package com.mm.sitterunion.code.a;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The scan screen's camera: opens it on the preview surface, runs the preview, and hands a preview
 * frame to the decoding thread each time one is asked for.
 */
public final class CameraManager implements Camera.PreviewCallback {
    /**
     * Null until init runs, so get returns null before then. init ignores its context.
     */
    private static CameraManager cameraManager;

    private Camera camera;
    private Camera.Size previewSize;
    private boolean previewing;
    private boolean frameRequested;
    private byte[] frame;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open opens the first back-facing camera and returns null when the device has
            // none, hence the check.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back-facing camera");
            }
            camera.setPreviewDisplay(holder);
            // Read once when the camera opens. takeFrame uses it as every frame's width and
            // height.
            previewSize = camera.getParameters().getPreviewSize();
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            // The callback is set before the preview starts, so the first frames already reach
            // onPreviewFrame.
            camera.setPreviewCallback(this);
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Removes this object as the callback before stopping, so no further frames are
            // delivered.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** Asks for the next preview frame, which takeFrame then returns. */
    public synchronized void requestPreviewFrame() {
        frameRequested = true;
    }

    @Override
    public synchronized void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive when none was asked for are dropped. At most one frame is held at a
        // time, and the decoder sets the pace.
        if (frameRequested) {
            frameRequested = false;
            frame = data;
            notifyAll();
        }
    }

    /** Waits for a requested frame and returns its brightness plane (the Y of the NV21 preview). */
    public synchronized LuminanceSource takeFrame() throws InterruptedException {
        // The loop waits again after a wakeup that stored no frame. An interrupt ends the wait
        // with InterruptedException, which is how DecodeThread is stopped.
        while (frame == null) {
            wait();
        }
        byte[] data = frame;
        frame = null;
        // The crop is the whole frame from 0,0, and false means the frame is not mirrored.
        // Example: a 640×480 preview gives a 640×480 source over the first 307200 bytes, which are
        // the Y plane.
        return new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height, 0, 0,
                previewSize.width, previewSize.height, false);
    }
}
