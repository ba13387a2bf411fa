/*
 * Tests MainActivity's home screen. setUp stores a balance of 1200, marks the network online and
 * builds the activity, and tearDown takes it through the rest of its lifecycle. tap() clicks a
 * view, drains the main looper and returns the intent that was started, or null. The tests cover
 * the shown balance and the winners line, which must match an entry built from the paid_user.json
 * asset. They also cover the screen each tile opens, offline taps that only toast, and the rate-us
 * reward of 500 coins, paid once 15 seconds after the tap.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.jalvavik.watchvideo.FullScreenVideo.Category;
import com.jalvavik.watchvideo.R;
import com.jalvavik.watchvideo.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's balance, winners line and tiles, and the rate-us reward. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Makes ConnectivityReceiver.isConnected (it asks MyApplication's kept context) answer online. */
    static void online(boolean online) {
        // Static so other tests, CoinsTest among them, can set the network state the same way.
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Before
    public void setUp() {
        online(true);
        new Preferenc(RuntimeEnvironment.getApplication()).putInt("reward_coins", 1200);
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Ends the activity's lifecycle before the next test builds a new one.
        controller.pause().stop().destroy();
    }

    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsBalanceAndWinnersFromAsset() throws Exception {
        assertEquals("1200", ((TextView) activity.findViewById(R.id.coins)).getText().toString());
        Set<String> lines = new HashSet<>();
        try (InputStream in = activity.getAssets().open("paid_user.json")) {
            // Builds every possible winners line in the form "name won amount today", taken from
            // the asset's payed_user array.
            JSONArray users = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("payed_user");
            for (int i = 0; i < users.length(); i++) {
                lines.add(users.getJSONObject(i).getString("name") + " won " + users.getJSONObject(i).getString("amount") + " today");
            }
        }
        final TextView line = activity.findViewById(R.id.broad_cast_txt);
        final String before = line.getText().toString();
        // the first line comes from the timer after 5 s of real time
        TestSupport.waitUntil(() -> !line.getText().toString().equals(before));
        // The line must be one of the asset's entries; the message shows the text if it is not.
        assertTrue(line.getText().toString(), lines.contains(line.getText().toString()));
    }

    @Test
    public void eachTileOpensItsScreen() {
        int[] tiles = {R.id.account, R.id.rate_app, R.id.watch_video, R.id.spin_video, R.id.redeem_money,
                R.id.invite_earn, R.id.popular_video, R.id.daily_bonus};
        // Kept in the same order as tiles, so index i pairs each tile with its screen.
        Class<?>[] screens = {User_Detail.class, Rate_App.class, VideoStatus.class, Spin_And_Win.class, Redeem_Activity.class,
                Invite_User.class, Category.class, DailytAttandance.class};
        for (int i = 0; i < tiles.length; i++) {
            Intent started = tap(tiles[i]);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (tiles[i] == R.id.watch_video) {
                // The default passed is true, so reading false shows the extra was set to false.
                assertEquals(false, started.getBooleanExtra("is_download_fragment", true));
            }
        }
    }

    @Test
    public void offlineTapOnlyToasts() {
        online(false);
        for (int id : new int[]{R.id.watch_video, R.id.rate_us}) {
            assertNull(tap(id));
            assertEquals("Please connect internet", ShadowToast.getTextOfLatestToast());
        }
        // 16 s runs past the 15 s reward delay; the balance is still 1200, so an offline tap
        // schedules no reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(1200, new Preferenc(activity).getInt("reward_coins", 0));
    }

    @Test
    public void rateUsPaysOnceAfterFifteenSeconds() {
        Intent store = tap(R.id.rate_us);
        assertEquals("market://details?id=com.jalvavik.watchvideo", store.getDataString());
        // Nothing is paid after 14 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(1200, new Preferenc(activity).getInt("reward_coins", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After 15 s: 1200 + 500 = 1700.
        assertEquals(1700, new Preferenc(activity).getInt("reward_coins", 0));
        assertEquals("You get 500 coins.", ShadowToast.getTextOfLatestToast());

        // A second tap opens nothing and only reminds the user that the app is already rated.
        assertNull(tap(R.id.rate_us));
        assertEquals("You have already rated the app", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // Still 1700 after the delay: the reward is paid once.
        assertEquals(1700, new Preferenc(activity).getInt("reward_coins", 0));
    }
}
