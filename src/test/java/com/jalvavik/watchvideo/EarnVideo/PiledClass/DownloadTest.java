/*
 * Exercises downloads started from VideoPlayerActivity against a local HTTP server that
 * Backend.start() opens, whose base URL builds each test video. Downloader tracks running tasks by
 * video id. The tests tap the download button, poll real time until the id is gone, then check the
 * saved file, the favourites row, the progress views and the posted notification. setUp grants
 * storage permission and resets the static database and application context, so each test writes
 * through its own application. Other tests check the installed-app guard on sharing and that the
 * shared stream reads back the file, and send the notification's PendingIntent with storage broken
 * and then restored.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.jalvavik.watchvideo.Backend;
import com.jalvavik.watchvideo.R;
import com.jalvavik.watchvideo.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads from the player (Downloader), sharing a downloaded video and the notification's tap. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Base URL of the local server; every test video's address is built from it.
     */
    private String base;
    private Application app;
    /**
     * Records the notifications posted through this application's manager, so a test can check
     * their count and content.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // Backend.start() is package-private.
        base = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Lets Downloader write the file to external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The favourites database and the application context are static, kept from the first
        // test; each test has a new application and files.
        ReflectionHelpers.setStaticField(DatabaseHandler.class, "db", null);
        // Points the static context at this test's application, so code that reads it uses the
        // same files and services as the test.
        ReflectionHelpers.setStaticField(MyApplication.class, "context", app);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private VideoPlayerActivity openAndTapDownload(String id) {
        VideoPlayerActivity activity = VideoPlayerActivityTest.open(VideoPlayerActivityTest.video(base, id));
        activity.findViewById(R.id.imgDownloadVideoDetails1).performClick();
        // The task is registered under its id as soon as the click returns, before any bytes
        // arrive.
        assertTrue(Downloader.isDownloadRunning(id));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutProgress).getVisibility());
        return activity;
    }

    @Test
    public void downloadKeepsTheFileAddsTheFavouriteAndNotifies() throws Exception {
        VideoPlayerActivity activity = openAndTapDownload("fs01");
        // The download runs off the main thread, so the test polls real time until Downloader
        // drops the id.
        TestSupport.waitUntil(() -> !Downloader.isDownloadRunning("fs01"));

        // The saved file must have exactly the byte count expected for fs01.
        assertEquals(137813, Utility.createFile("fs01.mp4").length());
        // onProgress tints the download button while the ring shows the progress
        assertEquals(Color.parseColor("#f204a7"),
                activity.findViewById(R.id.imgDownloadVideoDetails1).getBackgroundTintList().getDefaultColor());
        // Once the file is complete the progress ring hides and the share menu appears.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutProgress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_menu).getVisibility());
        assertTrue(new DatabaseHandler(app).checkIsFav("fs01"));
        // Exactly one notification, titled with the video id.
        assertEquals(1, notifications.size());
        assertEquals("Video fs01", shadowOf(notifications.getAllNotifications().get(0)).getContentTitle());
    }

    @Test
    public void cancelStopsTheDownloadAndDeletesThePart() throws Exception {
        VideoPlayerActivity activity = openAndTapDownload("fs06");
        // Kept before cancelling, because cancelling removes the task from Downloader's lookup.
        final Downloader.DownloadTask task = Downloader.getDownloadingTask("fs06");
        activity.findViewById(R.id.imgCancelDownload).performClick();

        // Cancelling marks the task, drops its id from the running set and hides the progress
        // views straight away.
        assertTrue(task.isCancelled());
        assertFalse(Downloader.isDownloadRunning("fs06"));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutProgress).getVisibility());
        // The partial file is removed as the task ends, so the test waits for FINISHED before
        // looking.
        TestSupport.waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertFalse(Utility.createFile("fs06.mp4").exists());
        assertFalse(new DatabaseHandler(app).checkIsFav("fs06"));
        // A cancelled download posts no notification.
        assertEquals(0, notifications.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgDownloadVideoDetails1).getVisibility());
    }

    @Test
    public void shareChecksThatTheTargetAppIsInstalled() throws Exception {
        // With the file already in place the player treats fs02 as downloaded and shows the share
        // menu without any download.
        try (FileOutputStream out = new FileOutputStream(Utility.createFile("fs02.mp4"))) {
            out.write("fs02 video".getBytes("UTF-8"));
        }
        VideoPlayerActivity activity = VideoPlayerActivityTest.open(VideoPlayerActivityTest.video(base, "fs02"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_menu).getVisibility());

        activity.findViewById(R.id.fab3).performClick(); // Instagram
        // The target package is not installed yet, so the tap only toasts and starts nothing.
        assertEquals("Install Instagram first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registers the target package with the package manager so the installed check passes.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(app.getPackageManager()).installPackage(instagram);
        // the share buttons ignore taps for 2 s after one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.fab3).performClick();
        // The started intent wraps the actual share intent in EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.instagram.android", share.getPackage());
        // the stream is the downloaded file, opened through the manifest's FileProvider
        try (InputStream in = app.getContentResolver().openInputStream((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            // Reading through the content resolver shows that the URI resolves to the bytes
            // written above.
            assertEquals("fs02 video", new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine());
        }
        // Sharing does not start a download.
        assertFalse(Downloader.isDownloadRunning("fs02"));
    }

    /** The notification's tap reaches NotificationClickReceiver through the manifest. */
    @Test
    public void notificationTapOpensThePlayerWhenTheFileCanBeFound() throws Exception {
        openAndTapDownload("fs03");
        TestSupport.waitUntil(() -> !Downloader.isDownloadRunning("fs03"));
        // The only notification, posted by this download.
        Notification notification = notifications.getAllNotifications().get(0);
        while (shadowOf(app).getNextStartedActivity() != null) ;

        // no storage (createFile gives null): nothing opens and the notification stays
        File storage = Environment.getExternalStorageDirectory();
        // A regular file, so no directory can exist beneath it and createFile gives null.
        File notADirectory = File.createTempFile("storage", null);
        ShadowEnvironment.setExternalStorageDirectory(new File(notADirectory, "sdcard").toPath());
        // send fires the PendingIntent, and idling the looper delivers it to the receiver.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // When nothing opens, the notification is left in place.
        assertEquals(1, notifications.size());

        // Restores the real storage where fs03.mp4 was written.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("fs03", ((ModelVideo) player.getSerializableExtra("video_id")).getVideoID());
        // Opening the player removes the notification.
        assertEquals(0, notifications.size());
    }
}
