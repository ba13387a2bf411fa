package com.jalvavik.watchvideo;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waits for work that background threads post to the main looper; answers the app with a set reply. */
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

    /**
     * Serves reply to every video web service request on a free loopback port, and a Firebase
     * read that names this server as that service; points the settings at it until the next
     * Backend.start(). The caller stops the server.
     */
    public static HttpServer answer(String reply) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        String webService = base + "/Webservice/generalize_data.php";
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().endsWith(".json")
                    ? "{\"name\":\"" + webService + "\",\"namedata\":\"" + webService + "\"}" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("watchvideo.firebase.url", base);
        System.setProperty("watchvideo.webservice.url", webService);
        return server;
    }
}
