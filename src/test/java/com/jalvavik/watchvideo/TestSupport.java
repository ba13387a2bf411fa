package com.jalvavik.watchvideo;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waits for work that background threads post to the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until done says true, for 15 s at most. */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out", done.call());
    }
}
