package com.jalvavik.watchvideo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs stubs/server/BackendServer.java as a child process on a free loopback port and points the
 * app's settings (watchvideo.firebase.url, watchvideo.webservice.url, watchvideo.api.url) at it.
 */
public class Backend {

    private static Process process;
    private static String baseUrl;

    /** Starts the server unless it runs already, points the settings at it and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (process == null)
            launch();
        System.setProperty("watchvideo.firebase.url", baseUrl);
        System.setProperty("watchvideo.webservice.url", baseUrl + "/Webservice/generalize_data.php");
        System.setProperty("watchvideo.api.url", baseUrl + "/Api/");
        return baseUrl;
    }

    private static void launch() throws IOException {
        final Process started = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "stubs/server/BackendServer.java", "0")
                .directory(new File(System.getProperty("user.dir")))
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .start();
        // The server's first line is "BackendServer listening on <base URL>".
        String line = new BufferedReader(new InputStreamReader(started.getInputStream(), "UTF-8")).readLine();
        baseUrl = line.substring(line.indexOf("http://"));
        process = started;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
    }

    /** Stops the server, so the settings point at a closed port; a later start() starts anew. */
    public static synchronized void stop() throws InterruptedException {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
    }
}
