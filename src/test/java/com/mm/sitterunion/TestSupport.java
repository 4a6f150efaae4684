package com.mm.sitterunion;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Shared test helpers: the backend replacement the app talks to, and waiting for Volley's answers,
 * which arrive on other threads and are posted to the paused main looper.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the backend replacement (once per sandbox) and points the app at it. */
    public static BackendServer server() {
        return BackendServer.start();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 5000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out waiting");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
