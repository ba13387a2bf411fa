/*
 * Robolectric tests of the category screen (Category), its six language pages and adapters, and
 * the Display player screen. setUp starts the local backend and keeps its base URL, from which the
 * tests build the Video and Image extras they expect. Pager tests select a page with
 * setCurrentItem, then pump the main looper through TestSupport.waitUntil until that page's grid
 * fills from its background read. Display tests open the activity with the extras an adapter
 * sends, hand its VideoView a prepared MediaPlayer and advance looper time to check the 25-coin
 * countdown. The save test switches storage permission and download status to check the enqueued
 * request and the toast.
 */
package com.jalvavik.watchvideo.FullScreenVideo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalvavik.watchvideo.Backend;
import com.jalvavik.watchvideo.EarnVideo.PiledClass.Preferenc;
import com.jalvavik.watchvideo.FullScreenVideo.Api.Hindi;
import com.jalvavik.watchvideo.FullScreenVideo.adepater.EnglishAdepter;
import com.jalvavik.watchvideo.FullScreenVideo.adepater.GujaratiAdepter;
import com.jalvavik.watchvideo.FullScreenVideo.adepater.HindiAdepter;
import com.jalvavik.watchvideo.FullScreenVideo.adepater.MarathiAdepater;
import com.jalvavik.watchvideo.FullScreenVideo.adepater.PunjabiAdepter;
import com.jalvavik.watchvideo.FullScreenVideo.adepater.TamilAdepater;
import com.jalvavik.watchvideo.R;
import com.jalvavik.watchvideo.TestSupport;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryDisplayTest {

    /**
     * Root URL of the running backend; a video with id "en01" is expected at base +
     * "/files/videos/en01.mp4" and its image at base + "/files/images/en01.png".
     */
    private String base;

    /**
     * Runs before every test, so each one starts with a server up and base set; the closing test
     * stops the server itself to make reads fail.
     */
    @Before
    public void setUp() throws Exception {
        // Backend.start() is package-private.
        base = Backend.start();
    }

    @Test
    public void eachLanguagePageFillsAndATapOpensDisplay() throws Exception {
        Category activity = Robolectric.buildActivity(Category.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // the server's video ids start with the language's two letters
        String[] prefixes = {"en", "gu", "hi", "ma", "pu", "ta"};
        // Page index doubles as the prefixes index, so the array must follow the pager's page
        // order: page 0 is "en", page 5 is "ta".
        for (int page = 0; page < prefixes.length; page++) {
            // Passing false skips the scroll animation so the page changes at once; idling the
            // looper then lets the pager create that page's fragment.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>",
            // which is how the page's fragment and its grid are found.
            final RecyclerView grid = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).getView().findViewById(R.id.sadR);
            // Waits for the five videos the server is expected to return per language and for at
            // least one laid-out child, since the click below needs a child view.
            TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5 && grid.getChildCount() > 0);

            grid.getChildAt(0).performClick();
            Intent display = shadowOf(activity).getNextStartedActivity();
            assertEquals(Display.class.getName(), display.getComponent().getClassName());
            // Strips everything up to the last slash and the ".mp4" suffix, so
            // ".../files/videos/en01.mp4" gives "en01", whose first two letters must match this
            // page's prefix.
            String id = display.getStringExtra("Video").replaceFirst(".*/", "").replace(".mp4", "");
            assertEquals(prefixes[page], id.substring(0, 2));
            assertEquals(base + "/files/videos/" + id + ".mp4", display.getStringExtra("Video"));
            assertEquals(base + "/files/images/" + id + ".png", display.getStringExtra("Image"));
            // The Title extra must equal the text shown in the tapped card's splay view.
            assertEquals(((TextView) grid.getChildAt(0).findViewById(R.id.splay)).getText(), display.getStringExtra("Title"));
        }
    }

    /**
     * Looks a page's grid up by the pager's fragment tag; callers idle or wait first, since an
     * uncreated fragment or view makes this throw NullPointerException.
     */
    private static RecyclerView grid(Category activity, int page) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page)
                .getView().findViewById(R.id.sadR);
    }

    /** Closing the screen before the database read ends, in an answer or a failure, crashes no page. */
    @Test
    public void closingBeforeTheDatabaseAnswersCrashesNoPage() throws Exception {
        // Run 0 lets the reads answer after the screen is gone; run 1 stops the server first, so
        // the same reads end in failures.
        for (int run = 0; run < 2; run++) {
            if (run == 1)
                Backend.stop(); // now the read fails
            ActivityController<Category> controller = Robolectric.buildActivity(Category.class).setup();
            ViewPager pager = controller.get().findViewById(R.id.viewpager);
            for (int page = 1; page < 6; page++)
                pager.setCurrentItem(page, false); // each page starts its read
            // Tears the activity down right after selecting the pages, so answers and failures
            // arrive for fragments whose activity is destroyed.
            controller.pause().stop().destroy();
            // Pumps the main looper for a fixed three seconds of wall time so posted callbacks
            // run; the test passes if none throws, and waitUntil cannot time out since 3 s is
            // below its 15 s limit.
            final long end = System.currentTimeMillis() + 3000;
            TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
        }
    }

    /** A page whose view is made anew, as after a swipe two pages away and back, lists its videos once. */
    @Test
    public void aPageShownAgainListsItsVideosOnce() throws Exception {
        final Category activity = Robolectric.buildActivity(Category.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Pages 2 and 3 jump to page 5, pages 4 and 5 to page 0; every jump is at least two pages,
        // beyond ViewPager's default offscreen limit of one, so the page's view is destroyed and
        // made anew on return.
        for (int page = 2; page < 6; page++) {
            final int shown = page;
            pager.setCurrentItem(page, false);
            // Lets the first load finish before leaving, so the reload on return is a second fill
            // of the same fragment.
            TestSupport.waitUntil(() -> grid(activity, shown).getAdapter() != null);
            pager.setCurrentItem(page < 4 ? 5 : 0, false);
            shadowOf(Looper.getMainLooper()).idle();
            pager.setCurrentItem(page, false);
            // Fetched again because the page's view was made anew; a reference kept from before
            // would point at the destroyed grid.
            final RecyclerView grid = grid(activity, page);
            TestSupport.waitUntil(() -> grid.getAdapter() != null);
            // Five, not ten: a reload that appended to the list kept from the first load would
            // double the count.
            assertEquals(5, grid.getAdapter().getItemCount());
        }
    }

    /** A row removed from an adapter's list leaves its grid without the adapter binding a gone position. */
    @Test
    public void eachAdapterLetsARemovedRowGo() {
        // A bare Activity hosts the grid, so each adapter is tested without Category or the
        // network.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ImageLoader.getInstance() is shared by every test in the process, so it is initialised
        // only when no earlier test has done so.
        if (!ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        activity.setContentView(grid);
        // One list backs all six adapters; each pass clears it and adds three titled videos before
        // the adapter is set.
        List<Hindi> videos = new ArrayList<>();
        RecyclerView.Adapter<?>[] adapters = {new EnglishAdepter(videos, activity), new GujaratiAdepter(videos, activity),
                new HindiAdepter(videos, activity), new MarathiAdepater(videos, activity),
                new PunjabiAdepter(videos, activity), new TamilAdepater(videos, activity)};
        for (RecyclerView.Adapter<?> adapter : adapters) {
            videos.clear();
            for (int i = 1; i <= 3; i++)
                videos.add(new Hindi.Builder().withTitle("Video " + i).build());
            // Setting the next adapter replaces the previous one; idling lays out three cards.
            grid.setAdapter(adapter);
            shadowOf(Looper.getMainLooper()).idle();
            // The list changes before the notification, matching the order RecyclerView expects;
            // one second of looper time lets the removal animation run to its end.
            videos.remove(0);
            adapter.notifyItemRemoved(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // After the animation two cards remain and the first shows "Video 2", the old second
            // row.
            assertEquals(2, grid.getChildCount());
            assertEquals("Video 2", ((TextView) grid.getChildAt(0).findViewById(R.id.splay)).getText().toString());
        }
    }

    /** The English card's removal animation tells the item animator that drives it when it ends. */
    @Test
    public void englishCardRemovalReportsItsEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds a card straight from an EnglishAdepter with an empty list; the FrameLayout parent
        // only supplies layout params.
        EnglishAdepter.ViewHolder card = new EnglishAdepter(new ArrayList<Hindi>(), activity).onCreateViewHolder(new FrameLayout(activity), 0);
        final List<View> ended = new ArrayList<>();
        // Runs the card's own removal animation with a listener that records each view it reports
        // as ended.
        card.animateRemoveImpl(card, new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                ended.add(view);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly one end is reported, and for the card's itemView.
        assertEquals(Collections.singletonList(card.itemView), ended);
    }

    /** Opens Display with the extras the language adapters send. */
    private Display openDisplay() {
        Application app = RuntimeEnvironment.getApplication();
        // Category sets up the image loader before its pages open Display
        if (!ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        // The extras an English card would send for video "en01".
        Intent intent = new Intent(app, Display.class)
                .putExtra("Video", base + "/files/videos/en01.mp4")
                .putExtra("Title", "Morning Motivation")
                .putExtra("Image", base + "/files/images/en01.png");
        // setup() takes Display through create, start and resume before the test touches it.
        return Robolectric.buildActivity(Display.class, intent).setup().get();
    }

    /** Hands display's player the prepared player the platform view would, so playback starts. */
    private void prepare(Display display) throws Exception {
        // The shadow exposes the path Display gave its VideoView and the prepared listener Display
        // registered on it.
        ShadowVideoView player = shadowOf((VideoView) display.findViewById(R.id.Display));
        assertEquals(base + "/files/videos/en01.mp4", player.getVideoPath());
        // ShadowMediaPlayer needs media info registered for a data source before prepare(); here
        // 60000 ms of duration and 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player.getVideoPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(player.getVideoPath());
        mediaPlayer.prepare();
        // Calls Display's own prepared listener with a prepared player, as the platform view would
        // once the file opened.
        player.getOnPreparedListener().onPrepared(mediaPlayer);
    }

    @Test
    public void displayCountdownAdds25Coins() throws Exception {
        Display display = openDisplay();
        Preferenc preferenc = new Preferenc(display);

        prepare(display);
        // With nothing at 14 s and 25 coins at 16 s, the reward has to land between those two
        // points after preparing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(0, preferenc.getInt("reward_coins", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(25, preferenc.getInt("reward_coins", 0));
    }

    /** Pausing with the media controller and playing again starts the countdown anew, and only once. */
    @Test
    public void playAfterPauseRestartsTheCountdown() throws Exception {
        Display display = openDisplay();
        Preferenc preferenc = new Preferenc(display);
        prepare(display);
        // Pauses 10 s into the countdown and plays again; an old countdown surviving the pause
        // would pay at 15 s total, inside the next 14 s window, and two running countdowns would
        // leave 50 rather than 25.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        VideoView player = display.findViewById(R.id.Display);
        player.pause();
        player.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(0, preferenc.getInt("reward_coins", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(25, preferenc.getInt("reward_coins", 0));
    }

    @Test
    public void saveAsksForStoragePermissionAndWithItEnqueuesTheDownload() {
        Display display = openDisplay();
        DownloadManager downloads = (DownloadManager) display.getSystemService(Context.DOWNLOAD_SERVICE);
        // With permission denied the tap must only request it and enqueue nothing.
        shadowOf(display.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        display.findViewById(R.id.Save).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(display).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        shadowOf(display.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric's Request shadow takes only standard folders from SDK 29 on; the platform
        // lets an app that targets 28 (legacy storage, as this one) use its own folder.
        String[] standard = Environment.STANDARD_DIRECTORIES;
        // STANDARD_DIRECTORIES is the platform's array itself, so the first slot is swapped for
        // the app's folder and restored in finally, keeping the real list for later tests even if
        // the click throws.
        String kept = standard[0];
        standard[0] = "/Fullscreen Video";
        try {
            display.findViewById(R.id.Save).performClick();
        } finally {
            standard[0] = kept;
        }
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // An unfiltered query returns the single enqueued download, whose URI and title come from
        // Display's extras.
        try (Cursor cursor = downloads.query(new DownloadManager.Query())) {
            cursor.moveToFirst();
            assertEquals(base + "/files/videos/en01.mp4", cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
            assertEquals("Morning Motivation", cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)));
            // the system reports a failed download as complete too; only a successful one is toasted
            long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
            // Failed first, then successful, each followed by the completion broadcast for this
            // id: the toast count stays 0 after the failure and becomes 1 after the success.
            for (int status : new int[]{DownloadManager.STATUS_FAILED, DownloadManager.STATUS_SUCCESSFUL}) {
                shadowOf(shadowOf(downloads).getRequest(id)).setStatus(status);
                display.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(status == DownloadManager.STATUS_SUCCESSFUL ? 1 : 0, ShadowToast.shownToastCount());
            }
            // The toast text is the title followed by " Download Complete".
            assertEquals("Morning Motivation Download Complete", ShadowToast.getTextOfLatestToast());
        }
    }
}
