// Test helper: the backend stand-in (stubs.server.MenyaServer) for the app's tests.
package com.norlavio.menya;

import android.content.Context;

import com.koushikdutta.ion.Ion;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.Envelope;
import stubs.server.MenyaServer;

/** Starts the backend stand-in once per JVM on a free port and points the app at it (menya.server). */
public final class TestServer {

    /**
     * One server per JVM, created lazily and reached only through the synchronized get.
     */
    private static MenyaServer server;

    private TestServer() {
    }

    public static synchronized MenyaServer get() {
        if (server == null) {
            // Port 0 lets the system pick any free port.
            server = MenyaServer.start(0);
        }
        // The property is rewritten on every call, so it always carries the running server's
        // address.
        System.setProperty("menya.server", server.getAddress());
        return server;
    }

    /** Reloads the seed data and signs everyone out. */
    public static void reset() {
        get().reset();
    }

    /**
     * Runs the steps while the backend stand-in refuses the endpoint (method and resource as
     * MenyaServer.route names them) with the reason, as a server in trouble would; then the
     * endpoint's own handler answers again.
     */
    public static void refusing(String method, String resource, String reason, Runnable steps) {
        // A latch with count zero is already open, so each refusal is sent at once.
        refusing(method, resource, reason, new CountDownLatch(0), steps);
    }

    /** As refusing above, but each refusal is sent only once the gate is open. */
    public static void refusing(String method, String resource, String reason, CountDownLatch gate, Runnable steps) {
        try {
            // handlers is private, so the current handler is read by reflection to be put back
            // afterwards; its key is the method and resource joined by one space.
            Field field = MenyaServer.class.getDeclaredField("handlers");
            field.setAccessible(true);
            Map<String, MenyaServer.Handler> handlers = (Map<String, MenyaServer.Handler>) field.get(get());
            MenyaServer.Handler own = handlers.get(method + " " + resource);
            get().route(method, resource, request -> {
                try {
                    // The wait lasts at most 10 s; if the gate never opens, the refusal is still
                    // sent when the wait ends.
                    gate.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and the request is still refused.
                    Thread.currentThread().interrupt();
                }
                // The refusal is made by throwing Envelope.Failure with the given reason from the
                // handler.
                throw new Envelope.Failure(reason);
            });
            // The endpoint's own handler is put back even when the steps throw.
            try {
                steps.run();
            } finally {
                get().route(method, resource, own);
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test.
            throw new AssertionError(e);
        }
    }

    /** Whether every request the app sent through its API has its answer handled. */
    public static boolean answered() {
        Context app = RuntimeEnvironment.getApplication();
        // Counts the requests still pending on Ion's default instance for the app; zero means
        // every answer was handled.
        return Ion.getDefault(app).getPendingRequestCount(app) == 0;
    }

    /**
     * Runs the main looper, moving its clock on 50 ms a turn (so animations and delayed posts run
     * too), until done holds; fails after about 10 s.
     */
    public static void await(BooleanSupplier done) {
        // The deadline is wall-clock time. Each turn moves the looper 50 ms and then sleeps 20 ms
        // so background threads can deliver answers, which allows roughly 500 turns at most.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the backend stand-in");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
