/*
 * Each test builds one start screen with Robolectric, acts on it and uses assertOpened to check
 * which activity it started next. Network state picks SecondPage's branch: with no active network
 * it goes to SplashActivity, with the backend running it goes to SkipActivity. SkipActivity shows
 * the ad manager's skip design only when OurAppDatabaseAdapter holds at least one record, and
 * otherwise moves straight on. State carried between screens lives in preferences: key "first" in
 * "my_pref" and AppPrefs.
 */
package com.jalvavik.watchvideo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.adsmanager.prelaxadsp.adapter.OurAppDatabaseAdapter;
import com.jalvavik.watchvideo.EarnVideo.PiledClass.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screens: FirstPage, SecondPage, SkipActivity and SplashActivity, as the app chains them. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next started intent from the activity's shadow and compares its class name; if
     * nothing was started, next is null and the assert throws.
     */
    private static void assertOpened(Activity from, Class<?> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstPageShowsUntilNextThenForwards() {
        // The manifest's launch intent, so FirstPage opens as the launcher would open it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        FirstPage first = Robolectric.buildActivity(FirstPage.class, launch).setup().get();
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(first.isFinishing());

        first.findViewById(R.id.btn_next).performClick();
        // The tap stores first = 0 in "my_pref"; the default of 1 here would mean the key was
        // never written.
        assertEquals(0, app.getSharedPreferences("my_pref", 0).getInt("first", 1));
        assertOpened(first, SecondPage.class);
        assertTrue(first.isFinishing());

        // A second FirstPage sees first = 0 and forwards to SecondPage at once, with no tap.
        FirstPage later = Robolectric.buildActivity(FirstPage.class, launch).setup().get();
        assertOpened(later, SecondPage.class);
        assertTrue(later.isFinishing());
    }

    @Test
    public void secondPageOfflineGoesToSplash() {
        // A null active network makes SecondPage treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SecondPage second = Robolectric.buildActivity(SecondPage.class, new Intent(app, SecondPage.class)).setup().get();
        assertOpened(second, SplashActivity.class);
        // The offline branch stores the first-time-loading flag as the string "false".
        assertEquals("false", new AppPrefs(app).getIsFirstTimeLoading());
    }

    @Test
    public void secondPageOnlineWithoutAdGoesToSkipThenSplash() throws Exception {
        // The returned URL is not needed; only a reachable server matters here.
        Backend.start();
        final SecondPage second = Robolectric.buildActivity(SecondPage.class, new Intent(app, SecondPage.class)).setup().get();
        // SecondPage finishes only after its network answer comes back, so the looper is pumped
        // until then.
        TestSupport.waitUntil(() -> second.isFinishing());
        Intent skip = shadowOf(second).getNextStartedActivity();
        assertEquals(SkipActivity.class.getName(), skip.getComponent().getClassName());

        // No ad manager record: SkipActivity goes straight on.
        SkipActivity skipActivity = Robolectric.buildActivity(SkipActivity.class, skip).setup().get();
        assertOpened(skipActivity, SplashActivity.class);
        assertTrue(skipActivity.isFinishing());
        // Let the FullScreen chain that SecondPage started end within this test.
        TestSupport.waitUntil(() -> !ShadowLog.getLogsForTag("Start").isEmpty());
    }

    @Test
    public void skipActivityShowsSkipDesignWhenAdManagerHasRecord() {
        // One record makes getRecordFoundOrNot return 1, which selects the skip design branch.
        new OurAppDatabaseAdapter(app).addRecord("com.example.promoted");
        SkipActivity skip = Robolectric.buildActivity(SkipActivity.class, new Intent(app, SkipActivity.class)).setup().get();
        assertNull(shadowOf(skip).getNextStartedActivity());
        // The design layout is the first child of R.id.linear, and its first child is the Skip
        // button tapped below.
        ViewGroup design = (ViewGroup) ((ViewGroup) skip.findViewById(R.id.linear)).getChildAt(0);

        design.getChildAt(0).performClick();
        assertOpened(skip, SplashActivity.class);
        assertTrue(skip.isFinishing());
    }

    @Test
    public void splashStartOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup().get();
        splash.findViewById(R.id.start).performClick();
        assertOpened(splash, LoginActivity.class);
    }
}
