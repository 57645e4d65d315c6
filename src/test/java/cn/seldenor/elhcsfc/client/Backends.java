package cn.seldenor.elhcsfc.client;

import android.os.Looper;

import java.util.concurrent.Callable;

import server.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend replacement once for the run, and waits for the app's io work on the main looper. */
public final class Backends {
    private static Backend backend;

    private Backends() {
    }

    /** The running backend replacement; the app's base URL setting points at it. */
    public static synchronized Backend get() {
        if (backend == null) {
            try {
                backend = new Backend();
                backend.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.base.url", backend.baseUrl());
        }
        return backend;
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    fail("timed out waiting for the app");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
