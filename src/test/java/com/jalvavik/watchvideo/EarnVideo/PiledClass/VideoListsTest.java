/*
 * Robolectric tests for VideoStatus, whose ViewPager and bottom navigation hold the home,
 * category, popular and downloads pages, and for the CatA category screen. Before each test a
 * local Backend is started, and it is started again after each one because some tests stop it.
 * Helpers find a page among the child fragments of the container fragment, lay out a list at a
 * fixed size so its rows exist, and tap every row to collect the file names carried by the player
 * intents. Tests poll with TestSupport.waitUntil for asynchronous answers. Some swap in a one-off
 * HttpServer via TestSupport.answer, or stop the backend, to reach the no-network view and toast.
 * The last tests catch the smooth scroller that the jump-to-top button starts by putting a
 * recording GridLayoutManager in the screen's layoutManager field.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.NetworkDispatcher;
import com.jalvavik.watchvideo.Backend;
import com.jalvavik.watchvideo.R;
import com.jalvavik.watchvideo.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static com.jalvavik.watchvideo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * VideoStatus's pages and CatA, filled by the backend replacement; without it, the no-network
 * view. Also the jump-to-top button that the three video lists share.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {

    /**
     * The one application used to build every screen's intent in this class.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** The no-server tests stop the backend; the next test class finds it running again. */
    @After
    public void tearDown() throws Exception {
        Backend.start();
    }

    /**
     * The IsDownloadFragment extra decides whether the screen opens on the downloads page, as the
     * downloads test checks with index 3.
     */
    private VideoStatus videoStatus(boolean downloads) {
        return Robolectric.buildActivity(VideoStatus.class, new Intent(app, VideoStatus.class)
                .putExtra(Constant.IsDownloadFragment, downloads)).setup().get();
    }

    /**
     * The pages are children of the fragment at R.id.container, not of the activity's own fragment
     * manager; the first fragment of the type is returned, and AssertionError is thrown if there
     * is none.
     */
    static <T extends Fragment> T page(VideoStatus activity, Class<T> type) {
        Fragment pages = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment fragment : pages.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment))
                return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Measures and lays out the list at exactly 320 by height pixels so it creates child views for
     * the rows that fit; a height of 4000 is used to hold all rows, and 60 where a test needs room
     * to scroll.
     */
    static RecyclerView laidOut(View screen, int id, int height) {
        RecyclerView list = screen.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, height);
        return list;
    }

    /** Taps each row of the screen's list and returns the file names of the videos the player opens. */
    static Set<String> tapAll(Activity activity, View screen) {
        RecyclerView list = laidOut(screen, R.id.mRecyclerView, 4000);
        Set<String> names = new TreeSet<>();
        // Only the rows laid out as children are tapped, so rows beyond the 4000-pixel height
        // would go unchecked.
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performClick();
            // Each tap must start exactly one activity; getNextStartedActivity consumes it, so the
            // next pass sees only the next tap's intent.
            Intent player = shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
            String path = ((ModelVideo) player.getSerializableExtra("video_id")).getVideoPath();
            // Keeps the part after the last slash, so a path ending in "/fs01.mp4" gives
            // "fs01.mp4"; the TreeSet makes the tap order irrelevant and collapses repeats.
            names.add(path.substring(path.lastIndexOf('/') + 1));
        }
        return names;
    }

    /**
     * Builds the expected names prefix01.mp4 up to the count, so videos("fs", 6) gives fs01.mp4 to
     * fs06.mp4; the fixed "0" fits counts up to 9.
     */
    private static Set<String> videos(String prefix, int count) {
        Set<String> names = new TreeSet<>();
        for (int i = 1; i <= count; i++)
            names.add(prefix + "0" + i + ".mp4");
        return names;
    }

    /**
     * Counts the adapter's items, not the rows laid out on screen.
     */
    private static int count(View screen) {
        return ((RecyclerView) screen.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount();
    }

    private static boolean noNetworkShown(View screen) {
        return screen.findViewById(R.id.llInternetNetwork).getVisibility() == View.VISIBLE;
    }

    @Test
    public void bottomBarAndPagesMoveTogether() {
        VideoStatus activity = videoStatus(false);
        ViewPager pager = activity.findViewById(R.id.pagerHome);
        BottomNavigationView bar = activity.findViewById(R.id.navigationnavigation);
        assertEquals(0, pager.getCurrentItem());

        // Selecting popular moves the pager to index 2, and paging to index 1 selects category, so
        // the link works both ways.
        bar.setSelectedItemId(R.id.navigation_popular);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(R.id.navigation_catgory, bar.getSelectedItemId());
    }

    @Test
    public void isDownloadFragmentOpensTheDownloadsPage() {
        VideoStatus activity = videoStatus(true);
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pagerHome)).getCurrentItem());
        assertEquals(R.id.navigation_download, ((BottomNavigationView) activity.findViewById(R.id.navigationnavigation)).getSelectedItemId());
        assertTrue(page(activity, DownloadFragment.class).isVisible());
    }

    /** The POST names Full_Screen_Video_Status; the page shows that answer's Full_Screen videos. */
    @Test
    public void homeFillsFromTheServer() throws Exception {
        final VideoStatus activity = videoStatus(false);
        final View home = page(activity, HomeVideoFragment.class).getView();
        // The fetch is asynchronous, so the test polls until the adapter has items.
        waitUntil(() -> count(home) > 0);

        assertEquals(videos("fs", 6), tapAll(activity, home));
    }

    /** One card per category of the Full_Screen_Video_Status answer, in its order. */
    @Test
    public void categoryFillsFromTheServer() throws Exception {
        // The list is static and other tests' pages fill it too, so it is cleared to hold only
        // this screen's cards.
        CategoryVideoFragment.mArrayListModelVideo.clear(); // static: other tests' pages fill it too
        final View category = page(videoStatus(false), CategoryVideoFragment.class).getView();
        waitUntil(() -> count(category) > 0);

        ArrayList<String> titles = new ArrayList<>();
        for (ModelVideo card : CategoryVideoFragment.mArrayListModelVideo)
            titles.add(card.getTitle());
        assertEquals(Arrays.asList("Full_Screen", "duet_videos", "english", "gujarati", "hindis", "marathi",
                "punjabi", "tamil", "love", "sad", "funny"), titles);
    }

    /** Opened as CategoryAdapterNew opens it: the card's category as "video_id". */
    @Test
    public void catAFillsWithItsCategory() throws Exception {
        final CatA activity = Robolectric.buildActivity(CatA.class, new Intent(app, CatA.class)
                .putExtra("video_id", "english")).setup().get();
        // CatA is an activity, so its list is reached through the window's decor view instead of a
        // fragment view.
        final View screen = activity.getWindow().getDecorView();
        waitUntil(() -> count(screen) > 0);

        assertEquals(videos("en", 5), tapAll(activity, screen));
    }

    /** The answer's keys are success and duet_videos, and its videos are read once. */
    @Test
    public void popularFillsWithDuetVideos() throws Exception {
        VideoStatus activity = videoStatus(true);
        PopularVideoFragment fragment = page(activity, PopularVideoFragment.class);
        final View popular = fragment.getView();
        waitUntil(() -> count(popular) > 0);

        assertEquals(videos("du", 5), tapAll(activity, popular));
        // load-more repeats these same videos; a second reading would add others
        assertEquals(5, new HashSet<>(fragment.videoList).size());
    }

    private static CatA catA(String category) {
        return Robolectric.buildActivity(CatA.class, new Intent(RuntimeEnvironment.getApplication(), CatA.class)
                .putExtra("video_id", category)).setup().get();
    }

    /** A reply of the video web service with the given key and videos. */
    private static String reply(String key, String... names) {
        // Builds {"success":"1",key:[...]} with one item per name, a comma before every item but
        // the first, and size 1 for each.
        StringBuilder items = new StringBuilder();
        for (String name : names)
            items.append(items.length() == 0 ? "" : ",").append("{\"videos\":\"http://h/").append(name)
                    .append(".mp4\",\"images\":\"http://h/").append(name).append(".png\",\"videosize\":1}");
        return "{\"success\":\"1\",\"" + key + "\":[" + items + "]}";
    }

    /** The duet category's one-column list is the one attached. */
    @Test
    public void catAShowsTheDuetCategoryInItsOneColumnList() throws Exception {
        // A one-off server replaces the backend's answer for this test and is stopped in the
        // finally block.
        HttpServer server = TestSupport.answer(reply("Duet_Video", "du01", "du02"));
        try {
            final View screen = catA("Duet_Video").getWindow().getDecorView();
            waitUntil(() -> count(screen) > 0);
            RecyclerView list = screen.findViewById(R.id.mRecyclerView);
            assertTrue(list.getAdapter() instanceof VideoTradingListAdapter);
            // A span count of 1 is the one-column list.
            assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        } finally {
            server.stop(0);
        }
    }

    /** The category outlives the screen's recreation. */
    @Test
    public void catAKeepsItsCategoryWhenRecreated() throws Exception {
        ActivityController<CatA> controller = Robolectric.buildActivity(CatA.class, new Intent(app, CatA.class)
                .putExtra("video_id", "english")).setup();
        // recreate destroys the screen and builds a new instance, so the title and list below must
        // come from what the new instance receives.
        controller.recreate();
        final CatA activity = controller.get();
        waitUntil(() -> count(activity.getWindow().getDecorView()) > 0);

        assertEquals("english", ((android.widget.TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(videos("en", 5), tapAll(activity, activity.getWindow().getDecorView()));
    }

    private static Set<Thread> dispatchers() {
        Set<Thread> dispatchers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread instanceof NetworkDispatcher)
                dispatchers.add(thread);
        return dispatchers;
    }

    /** Every fetch of the screen goes through its one request queue, which ends with it. */
    @Test
    public void catAFetchesThroughOneQueueThatEndsWithTheScreen() throws Exception {
        // Dispatcher threads already running are recorded so that only those started by this
        // screen are counted.
        Set<Thread> before = dispatchers();
        ActivityController<CatA> controller = Robolectric.buildActivity(CatA.class, new Intent(app, CatA.class)
                .putExtra("video_id", "english")).setup();
        // Two fetches in a row: if each made its own queue, more than one queue's worth of
        // dispatchers would appear.
        controller.get().getVideoOnline();
        controller.get().getVideoOnline();
        final Set<Thread> started = dispatchers();
        started.removeAll(before);
        assertEquals(4, started.size()); // one queue's network dispatchers

        // After destroy, every dispatcher the screen started must end; the test polls until none
        // is alive.
        controller.pause().stop().destroy();
        waitUntil(() -> {
            for (Thread thread : started)
                if (thread.isAlive())
                    return false;
            return true;
        });
    }

    /** Each load-more adds one shuffled page and leaves the shown videos in place. */
    @Test
    public void homeLoadMoreAddsOnePageBehindTheShownVideos() throws Exception {
        HomeVideoFragment fragment = page(videoStatus(false), HomeVideoFragment.class);
        final View home = fragment.getView();
        // The first page holds six videos.
        waitUntil(() -> count(home) == 6);
        // A 60-pixel list lets a large scroll reach the end, which triggers load-more.
        RecyclerView list = laidOut(home, R.id.mRecyclerView, 60);
        List<ModelVideo> videos = ReflectionHelpers.getField(fragment, "mArrayListModelVideo");
        List<ModelVideo> shown = new ArrayList<>(videos);

        list.scrollBy(0, 100000);
        // Each scroll to the end adds one page of six: 6 becomes 12, then 18.
        assertEquals(12, count(home));
        assertEquals(shown, videos.subList(0, 6));
        // The added page holds the same six videos, in any order.
        assertEquals(new HashSet<>(shown), new HashSet<>(videos.subList(6, 12)));
        list.scrollBy(0, 100000);
        assertEquals(18, count(home));
    }

    /** The Firebase read that ends after the user left the page does nothing. */
    @Test
    public void homeIgnoresTheDatabaseAnswerOnceLeft() throws Exception {
        List<Runnable> background = new ArrayList<>();
        // Background tasks are queued instead of run, so the screen can be destroyed before its
        // task runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ActivityController<VideoStatus> controller = Robolectric.buildActivity(VideoStatus.class,
                new Intent(app, VideoStatus.class)).setup();
        controller.pause().stop().destroy();
        // Running the queued tasks only after destroy means the read starts when the page is
        // already gone.
        background.forEach(Runnable::run); // the read starts when the task ends
        // the read goes to the backend on this machine and back within this time; a callback that
        // still used the page would throw here
        for (int i = 0; i < 40; i++) {
            // Forty passes of 50 ms give about two seconds for the answer to come back and be
            // delivered on the main looper; the test passes if nothing throws.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** A reply that is not a success shows the no-network view and closes the spinners. */
    @Test
    public void categoryShowsNoNetworkViewForAnUnsuccessfulReply() throws Exception {
        HttpServer server = TestSupport.answer("{\"success\":\"0\",\"message\":\"none\"}");
        try {
            final View category = page(videoStatus(false), CategoryVideoFragment.class).getView();
            waitUntil(() -> noNetworkShown(category));
            // Every dialog still shown must be closed, including the loading spinners.
            waitUntil(() -> {
                for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
                    if (dialog.isShowing())
                        return false;
                return true;
            });
        } finally {
            server.stop(0);
        }
    }

    /** A category with fewer than five videos ends the cards, and the list shows those before it. */
    @Test
    public void categoryShowsTheCardsBeforeAShortCategory() throws Exception {
        String full = reply("Full_Screen", "fs01", "fs02", "fs03", "fs04", "fs05");
        // Dropping the first reply's closing brace and the second reply's leading {"success":"1"
        // part joins them into one object holding Full_Screen with five videos and duet_videos
        // with one.
        HttpServer server = TestSupport.answer(full.substring(0, full.length() - 1)
                + reply("duet_videos", "du01").replaceFirst("\\{\"success\":\"1\"", ""));
        try {
            final View category = page(videoStatus(false), CategoryVideoFragment.class).getView();
            // Waits for one row on screen; with the duet category short, only the Full_Screen card
            // comes before it.
            waitUntil(() -> ((RecyclerView) category.findViewById(R.id.mRecyclerView)).getChildCount() == 1);
            assertEquals(1, count(category));
            assertFalse(noNetworkShown(category));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void homeAndCategoryWithoutServerShowNoNetworkViewOrMessage() throws Exception {
        // With the backend stopped every request fails; tearDown starts it again.
        Backend.stop();
        VideoStatus activity = videoStatus(false);
        final View category = page(activity, CategoryVideoFragment.class).getView();
        // Home first reads its URL from Firebase, whose failure only toasts.
        waitUntil(() -> noNetworkShown(category) && ShadowToast.shownToastCount() > 0);

        assertEquals("Check Your Internet Connection...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popularWithoutServerShowsTheMessage() throws Exception {
        Backend.stop();
        page(videoStatus(true), PopularVideoFragment.class);
        // Popular first reads its URL from Firebase, whose failure only toasts.
        waitUntil(() -> ShadowToast.shownToastCount() > 0);

        assertEquals("Check Your Internet Connection...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void catAWithoutServerShowsNoNetworkView() throws Exception {
        Backend.stop();
        final View screen = Robolectric.buildActivity(CatA.class, new Intent(app, CatA.class)
                .putExtra("video_id", "english")).setup().get().getWindow().getDecorView();

        waitUntil(() -> noNetworkShown(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.mRecyclerView).getVisibility());
    }

    /** The lists' scroll listener hands on the first visible item. */
    @Test
    public void jumpToTopButtonShowsFromTheFourthItem() throws Exception {
        // The downloads-mode screen is used only to reach the popular page.
        final View popular = page(videoStatus(true), PopularVideoFragment.class).getView();
        waitUntil(() -> count(popular) > 0);
        RecyclerView list = laidOut(popular, R.id.mRecyclerView, 60);
        View button = popular.findViewById(R.id.mFloatingActionButton);

        // Scrolling 10000 pixels on a 60-pixel list puts the first visible position at the fourth
        // item or later.
        list.scrollBy(0, 10000);
        assertTrue(((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() >= 3);
        assertEquals(View.VISIBLE, button.getVisibility());
        list.scrollBy(0, -10000);
        assertEquals(View.GONE, button.getVisibility());
    }

    /** Each screen's scroller to the top snaps to start and hides the button. */
    @Test
    public void jumpToTopScrollerSnapsToStartAndHidesTheButton() throws Exception {
        HomeVideoFragment home = page(videoStatus(false), HomeVideoFragment.class);
        PopularVideoFragment popular = page(videoStatus(true), PopularVideoFragment.class);
        CatA catA = Robolectric.buildActivity(CatA.class, new Intent(app, CatA.class)
                .putExtra("video_id", "english")).setup().get();

        // Each screen's layoutManager field is replaced with a catcher; the tap is expected to
        // call startSmoothScroll on what that field holds, so the scroller is recorded instead of
        // run.
        assertJumpToTop(home.getView(), home.layoutManager = new ScrollerCatcher());
        assertJumpToTop(popular.getView(), popular.layoutManager = new ScrollerCatcher());
        assertJumpToTop(catA.getWindow().getDecorView(), catA.layoutManager = new ScrollerCatcher());
    }

    /** getVerticalSnapPreference is protected in LinearSmoothScroller; the screens' scrollers make it public. */
    private static void assertJumpToTop(View screen, GridLayoutManager catcher) throws Exception {
        View button = screen.findViewById(R.id.mFloatingActionButton);
        // The button is made visible first, so seeing GONE afterwards proves the tap hid it.
        button.setVisibility(View.VISIBLE);
        button.performClick();
        LinearSmoothScroller scroller = ((ScrollerCatcher) catcher).started;

        assertEquals(0, scroller.getTargetPosition());
        // getMethod finds only public methods, so the call succeeds only when the scroller's class
        // overrides the method publicly, and its result must be SNAP_TO_START.
        assertEquals(LinearSmoothScroller.SNAP_TO_START, scroller.getClass().getMethod("getVerticalSnapPreference").invoke(scroller));
        assertEquals(View.GONE, button.getVisibility());
    }

    /** Keeps the scroller that the button's tap starts. */
    private class ScrollerCatcher extends GridLayoutManager {
        /**
         * Stays null until a smooth scroll starts, in which case assertJumpToTop fails with a
         * NullPointerException.
         */
        LinearSmoothScroller started;

        ScrollerCatcher() {
            // One column, built with the outer test's application, which is why the class is not
            // static.
            super(app, 1);
        }

        @Override
        public void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller) {
            // Not calling super means no real scroll runs; a scroller that is not a
            // LinearSmoothScroller fails the cast.
            started = (LinearSmoothScroller) smoothScroller;
        }
    }
}
