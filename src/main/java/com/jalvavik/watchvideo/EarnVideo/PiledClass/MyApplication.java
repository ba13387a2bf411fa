/*
 * Application subclass that installs MultiDex in attachBaseContext, then in onCreate initializes
 * Firebase and stores itself in static fields reached through getInstance and getContext.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.firebase.FirebaseApp;

public class MyApplication extends Application {

    public static final String ANDROID_CHANNEL_ID = "video.get.offer.song.ANDROID";

    private String TAG = getClass().getSimpleName();

    /**
     * Both fields stay null until onCreate has run, so getInstance or getContext called earlier
     * return null.
     */
    private static MyApplication mInstance;
    private static Context context;

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // firebase
        FirebaseApp.initializeApp(this);

        // Assigned only while still null, so the first value stored in the process is kept.
        if (context == null) {
            context = this;
        }

        mInstance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Before any other work, so classes from secondary dex files load on legacy devices.
        MultiDex.install(this);
    }


    /**
     * @return application context
     */
    public static Context getContext() {
        return context;
    }

}
