/*
 * Made while the camera is open. The constructor builds the decode hints, starts the preview,
 * redraws the viewfinder and asks for the first frame, which DecodeThread then takes. decode runs
 * on that thread. handleMessage runs on the looper this handler was made on, and found codes
 * travel back to it as DECODED messages. quit drops codes still queued and stops the preview.
 */
package com.mm.sitterunion.code.b;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mm.sitterunion.code.a.CameraManager;
import com.mm.sitterunion.ui.common.ScanCodeActivity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * The scan screen's handler while its camera is open: starts the preview and the viewfinder and
 * asks for a frame; decodes frames for the DecodeThread with the formats and character set it is
 * given (null: all formats, the default set); hands each code found to the screen.
 */
public class ResultHandler extends Handler {
    /**
     * Message code for a found code. obj holds the Result, and DecodeThread sends it.
     */
    static final int DECODED = 1;

    private final ScanCodeActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();

    public ResultHandler(ScanCodeActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        // When both arguments are null the hints stay empty, and the reader keeps its defaults.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (decodeFormats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        CameraManager.get().startPreview();
        activity.drawViewfinder();
        CameraManager.get().requestPreviewFrame();
    }

    /** The code in a frame, or null. Runs on the DecodeThread. */
    Result decode(LuminanceSource frame) {
        try {
            // decodeWithState reuses the hints set in the constructor. HybridBinarizer turns the
            // brightness frame into black and white for the reader.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(frame)));
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Runs after every attempt, found or not, so no reader state carries over to the next
            // frame.
            reader.reset();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == DECODED) {
            // No picture of the code is kept: handleDecode reads only the text.
            activity.handleDecode((Result) message.obj, null);
        }
    }

    public void quit() {
        // Removes codes already posted but not yet handled, so none reaches the screen after
        // quitting.
        removeMessages(DECODED);
        CameraManager.get().stopPreview();
    }
}
