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

import com.jalvavik.watchvideo.Backend;
import com.jalvavik.watchvideo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import static com.jalvavik.watchvideo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * VideoStatus's pages and CatA, filled by the backend replacement; without it, the no-network
 * view. Also the jump-to-top button that the three video lists share.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {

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

    private VideoStatus videoStatus(boolean downloads) {
        return Robolectric.buildActivity(VideoStatus.class, new Intent(app, VideoStatus.class)
                .putExtra(Constant.IsDownloadFragment, downloads)).setup().get();
    }

    static <T extends Fragment> T page(VideoStatus activity, Class<T> type) {
        Fragment pages = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment fragment : pages.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment))
                return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView laidOut(View screen, int id, int height) {
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, height);
        return list;
    }

    /** Taps each row of the screen's list and returns the file names of the videos the player opens. */
    static Set<String> tapAll(Activity activity, View screen) {
        RecyclerView list = laidOut(screen, R.id.mRecyclerView, 4000);
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performClick();
            Intent player = shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
            String path = ((ModelVideo) player.getSerializableExtra("video_id")).getVideoPath();
            names.add(path.substring(path.lastIndexOf('/') + 1));
        }
        return names;
    }

    private static Set<String> videos(String prefix, int count) {
        Set<String> names = new TreeSet<>();
        for (int i = 1; i <= count; i++)
            names.add(prefix + "0" + i + ".mp4");
        return names;
    }

    private static int count(View screen) {
        return ((RecyclerView) screen.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount();
    }

    private static boolean noNetworkShown(View screen) {
        return screen.findViewById(R.id.llInternetNetwork).getVisibility() == View.VISIBLE;
    }

    @Test
    public void bottomBarAndPagesMoveTogether() {
        VideoStatus activity = videoStatus(false);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pagerHome);
        BottomNavigationView bar = (BottomNavigationView) activity.findViewById(R.id.navigationnavigation);
        assertEquals(0, pager.getCurrentItem());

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
        waitUntil(() -> count(home) > 0);

        assertEquals(videos("fs", 6), tapAll(activity, home));
    }

    /** One card per category of the Full_Screen_Video_Status answer, in its order. */
    @Test
    public void categoryFillsFromTheServer() throws Exception {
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
        final View screen = activity.getWindow().getDecorView();
        waitUntil(() -> count(screen) > 0);

        assertEquals(videos("en", 5), tapAll(activity, screen));
    }

    @Test
    public void popularFillsWithDuetVideos() throws Exception {
        VideoStatus activity = videoStatus(true);
        final View popular = page(activity, PopularVideoFragment.class).getView();
        waitUntil(() -> count(popular) > 0);

        assertEquals(videos("du", 5), tapAll(activity, popular));
    }

    @Test
    public void homeAndCategoryWithoutServerShowNoNetworkViewOrMessage() throws Exception {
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

    /** Issue 7, 3: the lists' scroll listener hands on the first visible item. */
    @Test
    public void jumpToTopButtonShowsFromTheFourthItem() throws Exception {
        final View popular = page(videoStatus(true), PopularVideoFragment.class).getView();
        waitUntil(() -> count(popular) > 0);
        RecyclerView list = laidOut(popular, R.id.mRecyclerView, 60);
        View button = popular.findViewById(R.id.mFloatingActionButton);

        list.scrollBy(0, 10000);
        assertTrue(((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() >= 3);
        assertEquals(View.VISIBLE, button.getVisibility());
        list.scrollBy(0, -10000);
        assertEquals(View.GONE, button.getVisibility());
    }

    /** Issue 7, 2: each screen's scroller to the top snaps to start and hides the button. */
    @Test
    public void jumpToTopScrollerSnapsToStartAndHidesTheButton() throws Exception {
        HomeVideoFragment home = page(videoStatus(false), HomeVideoFragment.class);
        PopularVideoFragment popular = page(videoStatus(true), PopularVideoFragment.class);
        CatA catA = Robolectric.buildActivity(CatA.class, new Intent(app, CatA.class)
                .putExtra("video_id", "english")).setup().get();

        assertJumpToTop(home.getView(), home.layoutManager = new ScrollerCatcher());
        assertJumpToTop(popular.getView(), popular.layoutManager = new ScrollerCatcher());
        assertJumpToTop(catA.getWindow().getDecorView(), catA.layoutManager = new ScrollerCatcher());
    }

    /** getVerticalSnapPreference is protected in LinearSmoothScroller; the screens' scrollers make it public. */
    private static void assertJumpToTop(View screen, GridLayoutManager catcher) throws Exception {
        View button = screen.findViewById(R.id.mFloatingActionButton);
        button.setVisibility(View.VISIBLE);
        button.performClick();
        LinearSmoothScroller scroller = ((ScrollerCatcher) catcher).started;

        assertEquals(0, scroller.getTargetPosition());
        assertEquals(LinearSmoothScroller.SNAP_TO_START, scroller.getClass().getMethod("getVerticalSnapPreference").invoke(scroller));
        assertEquals(View.GONE, button.getVisibility());
    }

    /** Keeps the scroller that the button's tap starts. */
    private class ScrollerCatcher extends GridLayoutManager {
        LinearSmoothScroller started;

        ScrollerCatcher() {
            super(app, 1);
        }

        @Override
        public void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller) {
            started = (LinearSmoothScroller) smoothScroller;
        }
    }
}
