// Stand-in for Firebase's DatabaseReference: a path in the database, read once over REST
// (see FirebaseDatabase for the URL setting).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONTokener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class DatabaseReference {

    // Slash-separated, without a leading slash; empty for the root.
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * GETs <URL>/<path>.json on a background thread, then calls the listener on the main thread:
     * onDataChange with the parsed value, or onCancelled when the URL is unset, the connection
     * fails, the status is not 200 or the body is not JSON.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String base = System.getProperty(FirebaseDatabase.URL_PROPERTY);
                    if (base == null) {
                        throw new IOException(FirebaseDatabase.URL_PROPERTY + " is not set");
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(base + "/" + path + ".json").openConnection();
                    try {
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new IOException("HTTP " + connection.getResponseCode());
                        }
                        String body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                        final DataSnapshot snapshot = new DataSnapshot(DataSnapshot.toJava(new JSONTokener(body).nextValue()));
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDataChange(snapshot);
                            }
                        });
                    } finally {
                        connection.disconnect();
                    }
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(new DatabaseError(e.toString()));
                        }
                    });
                }
            }
        }).start();
    }
}
