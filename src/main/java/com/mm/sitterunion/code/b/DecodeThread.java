/*
 * Runs a loop on its own thread. Each pass takes a frame from CameraManager and decodes it through
 * the screen's current handler when that handler is a ResultHandler. A code is posted to that
 * handler; no code means the next frame is requested. After a code this thread requests nothing,
 * so the loop blocks in takeFrame until onDecoded posts a request 1500 ms later on the main
 * thread. shutdown removes that pending request and interrupts the blocked wait.
 */
package com.mm.sitterunion.code.b;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.LuminanceSource;
import com.google.zxing.Result;
import com.mm.sitterunion.code.a.CameraManager;
import com.mm.sitterunion.ui.common.ScanCodeActivity;

/**
 * Decodes the scan screen's preview frames, one at a time, for as long as the screen lives. A frame
 * without a code asks for the next one; a code goes to the screen's handler, and scanning goes on
 * a moment after the screen has taken it (onDecoded), so that the same code is not read at once again.
 */
public class DecodeThread extends Thread {
    private static final long PAUSE_MS = 1500;

    private final ScanCodeActivity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            CameraManager.get().requestPreviewFrame();
        }
    };

    public DecodeThread(ScanCodeActivity activity) {
        this.activity = activity;
        // Starting in the constructor makes the thread run as soon as it exists. It waits in
        // takeFrame until a frame is requested.
        start();
    }

    @Override
    public void run() {
        try {
            while (true) {
                LuminanceSource frame = CameraManager.get().takeFrame();
                Handler handler = activity.getHandler();
                // The handler is read again for every frame, so a replaced handler is picked up. A
                // handler that is not a ResultHandler gives no result, and a new frame is
                // requested.
                Result result = handler instanceof ResultHandler ? ((ResultHandler) handler).decode(frame) : null;
                if (result != null) {
                    handler.obtainMessage(ResultHandler.DECODED, result).sendToTarget();
                } else {
                    CameraManager.get().requestPreviewFrame();
                }
            }
        } catch (InterruptedException e) {
            // shutdown
        }
    }

    public void onDecoded() {
        mainHandler.postDelayed(nextFrame, PAUSE_MS);
    }

    public void shutdown() {
        mainHandler.removeCallbacks(nextFrame);
        interrupt();
    }
}
