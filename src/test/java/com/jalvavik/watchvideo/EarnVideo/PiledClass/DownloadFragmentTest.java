/*
 * Checks the downloads page that VideoStatus shows when given the download-fragment extra.
 * download() leaves what a finished download leaves: an empty .mp4 from Utility.createFile and a
 * favourites row whose id, title and path are all the video URL. One test holds the fragment's
 * background load on a captured executor, to show that the adapter changes only when the main
 * looper runs. The other lays the list out, taps the newest row into the player, deletes that row
 * through the confirmation dialog, and then checks the database and the files. Row counts are
 * relative to rows stored before the test.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.jalvavik.watchvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.jalvavik.watchvideo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** As Downloader keeps a finished download: the list's video (its URL as id) and its file. */
    private ModelVideo download(String name) throws Exception {
        String url = "http://videos.example/files/videos/" + name + ".mp4";
        ModelVideo video = new ModelVideo.Builder().withVideoID(url).withTitle(url).withVideoPath(url)
                .withThumbImage("http://videos.example/files/images/" + name + ".png").build();
        // An empty file is enough, because the tests check only whether it exists.
        new FileOutputStream(Utility.createFile(name + ".mp4")).close();
        // The fragment lists videos from this favourites table.
        new DatabaseHandler(app).addToFav(video);
        return video;
    }

    /** The background load reads; the list the adapter shows changes on the main thread. */
    @Test
    public void favouritesReachTheListOnTheMainThread() throws Exception {
        // Counted first, because rows from other tests stay in the shared database.
        final int earlier = new DatabaseHandler(app).getAllFav().size();
        download("fs03");
        List<Runnable> background = new ArrayList<>();
        // Async tasks are queued here instead of run, so the test decides which thread runs them
        // and when.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        VideoStatus activity = Robolectric.buildActivity(VideoStatus.class, new Intent(app, VideoStatus.class)
                .putExtra(Constant.IsDownloadFragment, true)).setup().get();
        DownloadFragment downloads = VideoListsTest.page(activity, DownloadFragment.class);

        // Runs the queued load on a thread of its own and waits for it, as an executor thread
        // would.
        Thread worker = new Thread(() -> background.forEach(Runnable::run));
        worker.start();
        worker.join();
        // After the background part the adapter still shows nothing: the result only reaches it
        // through the main looper.
        assertEquals(0, downloads.adapter.getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Draining the main looper delivers the list, which now has one more row.
        assertEquals(earlier + 1, downloads.adapter.getItemCount());
    }

    @Test
    public void listsFavouritesOpensThePlayerAndDeletesRowAndFile() throws Exception {
        // DatabaseHandler keeps one connection for the process, so earlier tests' rows stay.
        final int earlier = new DatabaseHandler(app).getAllFav().size();
        ModelVideo older = download("fs01");
        ModelVideo newer = download("fs02");
        VideoStatus activity = Robolectric.buildActivity(VideoStatus.class, new Intent(app, VideoStatus.class)
                .putExtra(Constant.IsDownloadFragment, true)).setup().get();
        final DownloadFragment downloads = VideoListsTest.page(activity, DownloadFragment.class);
        // Without an executor override the load is asynchronous, so the test polls until both new
        // rows are listed.
        waitUntil(() -> downloads.adapter.getItemCount() == earlier + 2);
        // Returns the list after layout, so that getChildAt yields row views that can be clicked.
        RecyclerView list = VideoListsTest.laidOut(downloads.getView(), R.id.recyclerViewVideo, 4000);

        // Newest first; a tap opens the player with that video.
        list.getChildAt(0).findViewById(R.id.layoutItemClicked).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the whole ModelVideo as a serializable extra; the top row is the
        // newer download, fs02.
        assertEquals(newer.getVideoPath(), ((ModelVideo) player.getSerializableExtra("video_id")).getVideoPath());

        list.getChildAt(0).findViewById(R.id.imgDeleteVideo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm button posted, before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();

        // One row fewer, with fs01 now on top.
        assertEquals(earlier + 1, downloads.adapter.getItemCount());
        assertEquals(older.getVideoID(), downloads.favVideos.get(0).getVideoID());
        assertFalse(new DatabaseHandler(app).checkIsFav(newer.getVideoID()));
        // Only the tapped video's file is deleted; fs01.mp4 is still there.
        assertFalse(Utility.createFile("fs02.mp4").exists());
        assertTrue(Utility.createFile("fs01.mp4").exists());
    }
}
