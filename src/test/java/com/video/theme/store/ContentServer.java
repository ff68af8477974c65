/*
 * Test helper that serves files under stubs/server over a JDK HttpServer bound to a free loopback
 * port, and records each requested path. The constructor starts the server and only then sets
 * content.server, and close() stops it and clears the property. Tests therefore hold it in
 * try-with-resources, so that no later test reads a dead address. online() makes the app see a
 * validated network. waitFor() pumps Robolectric's paused main looper while the server and
 * download threads do real work.
 */
package com.video.theme.store;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * Serves the content server's data (stubs/server) on a free loopback port and points the
 * `content.server` setting at it. The lists name the default address; they are served with this
 * server's address instead.
 */
public final class ContentServer implements AutoCloseable {
    static final String DEFAULT_BASE = "http://127.0.0.1:8000";
    private final HttpServer server;
    public final String base;
    /** The paths asked for, in order. */
    public final List<String> requested = new CopyOnWriteArrayList<>();

    public ContentServer() throws IOException {
        File root = new File("stubs/server");
        // Port 0 lets the system pick a free port, so repeated runs don't collide. Backlog 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The base is read after binding, because only then is the chosen port known.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            // The path is recorded before the file is looked up, so requests that end in 404 are
            // recorded too.
            requested.add(exchange.getRequestURI().getPath());
            File file = new File(root, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            if (body != null && file.getName().endsWith(".json")) {
                body = new String(body, StandardCharsets.UTF_8).replace(DEFAULT_BASE, base).getBytes(StandardCharsets.UTF_8);
            }
            // A length of -1 sends a 404 with no body. A 200 sends the exact byte count.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            // The exchange is closed so the client sees the response end.
            exchange.close();
        });
        // A cached pool lets several requests, such as a list and a zip, be served at once.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // The property is set last, once the server is listening.
        System.setProperty("content.server", base);
    }

    @Override
    public void close() {
        // Delay 0 stops at once, without waiting for open exchanges.
        server.stop(0);
        System.clearProperty("content.server");
    }

    /** Marks the active network as validated, which AppState.hasInternetCapability asks for. */
    public static void online(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The capabilities hold only VALIDATED, and they are attached to whatever network
        // Robolectric reports as active.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** Runs the main looper until the background work has delivered what the condition checks. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each pass gives up to 20 seconds overall. It advances the paused main looper by 20 ms of
        // fake time, so posted and delayed callbacks run, then sleeps 10 ms of real time so worker
        // threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
