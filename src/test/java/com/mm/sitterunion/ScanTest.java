/*
 * Robolectric tests of the QR scanner screen opened from the home page. Before each test the
 * scanner is set up, its surfaceCreated is called by hand and the camera held by CameraManager is
 * read by reflection. show() then feeds that camera one preview frame drawn from a QR code, as a
 * camera would deliver it. After each test the screen is paused, stopped and destroyed, so the
 * next test starts with a fresh scanner.
 */
package com.mm.sitterunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mm.sitterunion.code.a.CameraManager;
import com.mm.sitterunion.ui.common.ScanCodeActivity;
import com.mm.sitterunion.ui.web.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private ActivityController<ScanCodeActivity> controller;
    private ScanCodeActivity scan;
    private Camera camera;

    /** The scanner as a user opens it, from the home page's entry; its preview surface is then made. */
    @Before
    public void openScanner() throws Exception {
        // Every media source reports a 100 ms duration and no preparation delay, so a sound the
        // scanner plays can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.entry_scan).performClick();
        controller = Robolectric.buildActivity(ScanCodeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        scan = controller.get();
        // Robolectric makes no preview surface, so the holder callback is called directly; after
        // it, the camera field is read.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
        // The field is private, and reflection gives the test the camera instance to push frames
        // into.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        camera = (Camera) field.get(CameraManager.get());
    }

    @After
    public void closeScanner() {
        controller.pause().stop().destroy();
    }

    /** A preview frame (NV21: its brightness plane first) showing a QR code of the text. */
    private void show(String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is a square whose side is the preview height, drawn in the left height×height
        // part of the frame.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21 holds width×height luminance bytes followed by half as many chroma bytes, so a
        // 640×480 frame is 307200 + 153600 = 460800 bytes. Only luminance is written and chroma
        // stays 0.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules are written as 0, and light modules and the area to the right of
                // the code as 255; x < height is tested first, so code.get is only asked inside
                // the square.
                frame[y * size.width + x] = x < size.height && code.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void otherCodeShowsTheTipAndScanningGoesOnUntilAMothersCodeOpensTheBindPage() throws Exception {
        show("https://app.example/mom.jsp?uid=U7&isbind=1");
        // A code with isbind=1 is not accepted: a dialog shows its tip and the scanner stays open.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("请扫妈妈的二维码", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString());
        assertFalse(scan.isFinishing());

        // Advancing 1.5 s lets the scanner's delayed work after the tip run before the next frame
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        show("https://app.example/mom.jsp?uid=U7&isbind=2");
        TestSupport.waitFor(() -> scan.isFinishing());
        Intent web = shadowOf(scan).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The page URL carries the code's parameters in a new order, with isbind before uid.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("&isbind=2&uid=U7&"));
    }

    @Test
    public void theDisplayOrientationFollowsTheBackCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        // Camera 0 is registered as a back camera mounted at 90 degrees, and the display
        // orientation computed for it must also be 90.
        ShadowCamera.addCameraInfo(0, back);
        assertEquals(90, scan.getCameraDisplayOrientation());
    }

    @Test
    public void backLeaves() {
        scan.findViewById(R.id.img_left).performClick();
        assertTrue(scan.isFinishing());
    }
}
