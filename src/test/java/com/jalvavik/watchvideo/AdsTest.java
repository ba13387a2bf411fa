/*
 * Robolectric tests that run the app's ad code while every ad network fails and check it fails
 * quietly. The interstitial chain is started through FullScreen.loadInterstitialAd; its end is
 * detected by the first "Start" log and its order read back from ShadowLog. Native slots are
 * judged by their containers' child counts, and the network receiver by how many "Message" logs
 * each broadcast adds.
 */
package com.jalvavik.watchvideo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.LinearLayout;

import com.jalvavik.watchvideo.EarnVideo.PiledClass.Invite_User;
import com.jalvavik.watchvideo.EarnVideo.PiledClass.Rate_App;
import com.jalvavik.watchvideo.FullScreenVideo.Api.NetworkChangeReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FullScreen's interstitial chain, Custom's native slots and NetworkChangeReceiver, with no ad network. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noAdvertisingIdService() {
    }

    /**
     * The chain assertion below shows "Start" logging last, so its first entry marks the end of
     * the chain.
     */
    private static void waitForChainEnd() throws Exception {
        TestSupport.waitUntil(() -> !ShadowLog.getLogsForTag("Start").isEmpty());
    }

    /**
     * Idling the main looper for two seconds of virtual time runs any delayed posts the show call
     * made before checking that neither a dialog nor an activity appeared.
     */
    private static void assertNothingShown(Activity activity) {
        FullScreen.FullScreenAdShow(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fullScreenChainRunsToItsEndAndShowsNothing() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup().get();
        // Checked before any load, so the show call has no ad to display.
        assertNothingShown(activity);

        FullScreen.loadInterstitialAd(activity);
        waitForChainEnd();
        // Only the three networks' tags are kept, so other logging cannot change the list.
        List<String> chain = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (Arrays.asList("FB", "AM", "Start").contains(item.tag)) {
                chain.add(item.tag + " " + item.msg);
            }
        }
        // Each network fails exactly once and in this order: Facebook, then AdMob, then StartApp.
        assertEquals(Arrays.asList("FB Add Error", "AM Add Error", "Start onFailedToReceiveAd"), chain);
        assertFalse(FullScreen.nativeAd.isAdLoaded());

        // After the whole chain has failed, showing still displays nothing.
        assertNothingShown(activity);
    }

    @Test
    public void nativeSlotsStayEmptyWhenNoAdLoads() throws Exception {
        Invite_User invite = Robolectric.buildActivity(Invite_User.class, new Intent(app, Invite_User.class)).setup().get();
        Rate_App rate = Robolectric.buildActivity(Rate_App.class, new Intent(app, Rate_App.class)).setup().get();
        // The chain's Facebook native ad is requested after the slots' ads; once it has failed, theirs have answered too.
        FullScreen.loadInterstitialAd(rate);
        waitForChainEnd();

        // Only onAdLoaded adds views to a slot, so zero children means no ad was rendered.
        assertEquals(0, ((LinearLayout) invite.findViewById(R.id.native_ad_container)).getChildCount());
        assertEquals(0, ((LinearLayout) rate.findViewById(R.id.native_ad_container)).getChildCount());
    }

    @Test
    public void networkChangeReceiverRunsOnConnectivityChange() {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver must be registered for this action in the manifest, which Robolectric
        // reads.
        assertTrue(shadowOf(app).getReceiversForIntent(change).get(0) instanceof NetworkChangeReceiver);
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        // With the shadow's default network state the receiver logs once under "Message".
        assertEquals(1, ShadowLog.getLogsForTag("Message").size());

        // With neither Wi-Fi nor mobile connected it runs without logging.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at one, so the disconnected broadcast added no log.
        assertEquals(1, ShadowLog.getLogsForTag("Message").size());
    }
}
