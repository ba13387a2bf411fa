/*
 * Robolectric tests open VideoPlayerActivity the way the lists do, with a ModelVideo under
 * "video_id" whose image and video paths point at the local Backend's files. Before each test the
 * backend is started and the static favourites connection is cleared. Main-looper time is advanced
 * in steps to show that the 25 reward coins in Preferenc come only after preparation plus the
 * countdown, and that leaving during the countdown earns nothing and unregisters the orientation
 * listener. The last test waits for the related-videos list the screen fetches, taps one entry and
 * checks that the player switches to that video.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;

import com.jalvavik.watchvideo.Backend;
import com.jalvavik.watchvideo.R;
import com.jalvavik.watchvideo.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The player as the lists open it: the coin countdown and the related videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /**
     * The backend's base URL, returned by start and used to build every video's paths.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        // Backend.start() is package-private.
        base = Backend.start();
        // The favourites database is static; each test has a new application and files.
        ReflectionHelpers.setStaticField(DatabaseHandler.class, "db", null);
    }

    /** A video as the server lists it, sent to the player the way the lists send it. */
    static ModelVideo video(String base, String id) {
        // Paths sit under the base, so id fs01 gives base + "/files/videos/fs01.mp4" and base +
        // "/files/images/fs01.png".
        return new ModelVideo.Builder().withVideoID(id).withTitle("Video " + id)
                .withThumbImage(base + "/files/images/" + id + ".png")
                .withVideoPath(base + "/files/videos/" + id + ".mp4").build();
    }

    static VideoPlayerActivity open(ModelVideo model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        // The whole model goes under "video_id", the key the player reads, just as the lists send
        // it.
        intent.putExtra("video_id", model);
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    static ShadowVideoView player(VideoPlayerActivity activity) {
        // The VideoView is the first child of the R.id.video_view container; its shadow exposes
        // the URI and the prepared listener.
        return shadowOf((android.widget.VideoView) ((ViewGroup) activity.findViewById(R.id.video_view)).getChildAt(0));
    }

    @Test
    public void preparedVideoEarns25CoinsAfter15Seconds() throws Exception {
        VideoPlayerActivity activity = open(video(base, "fs01"));
        ShadowVideoView player = player(activity);
        assertEquals(base + "/files/videos/fs01.mp4", player.getVideoURIString());
        Preferenc preferenc = new Preferenc(activity);
        // Twenty seconds before preparation earn nothing, because the countdown starts only in
        // onPrepared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(0, preferenc.getInt("reward_coins", 0));

        // Calling the listener simulates the video becoming ready; the null MediaPlayer means the
        // listener must not use its argument.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // Nothing after 14 seconds and 25 coins after 16, so the reward lands between them, at the
        // 15 seconds the test name gives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(0, preferenc.getInt("reward_coins", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(25, preferenc.getInt("reward_coins", 0));
    }

    /** Leaving the screen, as a rotation does, ends its countdown and its orientation sensor. */
    @Test
    public void leavingDuringTheCountdownEarnsNothingAndFreesTheSensor() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // A sensor is added so the orientation listener can register; the assertion below expects
        // exactly one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("video_id", video(base, "fs01"));
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        Preferenc preferenc = new Preferenc(controller.get());
        assertEquals(1, orientationListeners(sensors));
        player(controller.get()).getOnPreparedListener().onPrepared(null);
        // Five of the fifteen seconds pass before the screen is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        controller.pause().stop().destroy();
        // Twenty seconds after destroy exceed the ten that remained, so a reward still pending
        // would have landed by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(0, preferenc.getInt("reward_coins", 0));
        assertEquals(0, orientationListeners(sensors));
    }

    /** The ad SDK may listen to sensors too. */
    private static long orientationListeners(SensorManager sensors) {
        // Matching by name prefix also counts inner or anonymous classes of
        // OrientationEventListener, and leaves out other sensor listeners.
        return shadowOf(sensors).getListeners().stream()
                .filter(listener -> listener.getClass().getName().startsWith(OrientationEventListener.class.getName())).count();
    }

    /** initData asks the server for the related videos; a tap on one shows it. */
    @Test
    public void relatedVideoReplacesTheShownOne() throws Exception {
        VideoPlayerActivity activity = open(video(base, "fs01"));
        final RecyclerView related = activity.findViewById(R.id.recyclerViewRelated);
        // the server lists the other five videos of fs01's category, fs02 first
        TestSupport.waitUntil(() -> related.getAdapter().getItemCount() == 5);

        // Taps the first related entry, the one that should play next.
        related.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutItemClicked).performClick();
        // The list empties at once on the tap and then refills from a new fetch for the chosen
        // video.
        assertEquals(0, related.getAdapter().getItemCount());
        TestSupport.waitUntil(() -> related.getAdapter().getItemCount() == 5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewThumbDetails).getVisibility());
        // Tapping the thumbnail starts the chosen video, fs02, in the player.
        activity.findViewById(R.id.imageViewThumbDetails).performClick();
        assertEquals(base + "/files/videos/fs02.mp4", player(activity).getVideoURIString());
    }
}
