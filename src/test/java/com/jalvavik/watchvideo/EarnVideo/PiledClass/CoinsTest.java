/*
 * Drives the coin screens in Robolectric against the app's shared preferences. setUp marks the
 * network online and seeds a balance of 100 coins. Each test then builds an activity, clicks its
 * views and reads back both the stored "reward_coins" value and the text on screen. Dialog buttons
 * go through click(), which then drains the main looper so the work a click posts runs before the
 * test checks anything. day() writes dates in the dd-MM-yyyy form the daily gates store, so a test
 * can make a stored day today or yesterday.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalvavik.watchvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens that earn, show and spend coins; and BaseActivity.CheckSameDay. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    /**
     * Wraps the same preferences the activities read, so values put here before an activity is
     * built are the ones it sees, and values it writes can be read back here.
     */
    private Preferenc preferences;

    @Before
    public void setUp() {
        // The screens check connectivity before acting; without this the click paths below would
        // only toast.
        MainActivityTest.online(true);
        preferences = new Preferenc(RuntimeEnvironment.getApplication());
        // Every test starts from 100, so gains and spends are checked against it, e.g. 100 + 30 =
        // 130 after the daily bonus.
        preferences.putInt("reward_coins", 100);
    }

    /** A date in the form CheckSameDay keeps, days from today. */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        // An offset of 0 gives today and -1 gives yesterday; Calendar carries the change over
        // month and year ends.
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        // Locale.US fixes the digits, so the string matches the stored one whatever the device's
        // default locale is.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(calendar.getTime());
    }

    private static String dialogText(int id) {
        // Reads from the most recent dialog, so it must run after the click that opens the dialog
        // and before any other dialog appears.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs what the click posted, such as the balance update or the dismissal, before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dailyAttendanceTodayOnce() {
        DailytAttandance activity = Robolectric.buildActivity(DailytAttandance.class).setup().get();
        int[] tiles = {R.id.sunday_check, R.id.monday_check, R.id.tuesday_check, R.id.wednesday_check,
                R.id.thursday_check, R.id.friday_check, R.id.saturday_check};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting one indexes tiles, which
        // start at Sunday, so Wednesday (4) gives index 3.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;

        activity.findViewById(tiles[today]).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.dialog_button);
        assertEquals(130, preferences.getInt("reward_coins", 0));
        assertEquals("130", ((TextView) activity.findViewById(R.id.coins)).getText().toString());

        // A second tap on the same day must be refused, which shows the claim is stored and not
        // only the click.
        activity.findViewById(tiles[today]).performClick();
        assertEquals("You already claim your coin for today please come tomorrow for extra 30 coins", dialogText(R.id.dialog_message));
        click(ShadowDialog.getLatestDialog(), R.id.dialog_button);

        // (today + 1) % 7 picks tomorrow's tile and wraps Saturday (6) round to Sunday (0).
        activity.findViewById(tiles[(today + 1) % 7]).performClick();
        assertEquals("Please Select Today's Day", dialogText(R.id.dialog_message));
        click(ShadowDialog.getLatestDialog(), R.id.dialog_button);
        // Neither refused tap changed the balance.
        assertEquals(130, preferences.getInt("reward_coins", 0));
    }

    @Test
    public void spinTakesOneOfTheDaysSpinsAndPaysTheSegment() {
        Spin_And_Win activity = Robolectric.buildActivity(Spin_And_Win.class).setup().get();
        // A new day starts with a quota of 10 spins.
        assertEquals("10", ((TextView) activity.findViewById(R.id.spin_quota)).getText().toString());
        activity.findViewById(R.id.play).performClick();
        // the stand-in wheel turns for at most 1 s + 10 rounds * 0.5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // One spin used leaves 9 in "daily_limit", and the screen shows the same number.
        assertEquals(9, preferences.getInt("daily_limit", 0));
        assertEquals("9", ((TextView) activity.findViewById(R.id.spin_quota)).getText().toString());
        int won = preferences.getInt("reward_coins", 0) - 100;
        // The prize must be a multiple of 5 from 5 to 50; the message carries the actual amount,
        // so a failure shows what was paid.
        assertTrue("won " + won, won >= 5 && won <= 50 && won % 5 == 0);
    }

    @Test
    public void noSpinsLeftShowsTheDialog() {
        // Both dates are set to today so that starting the activity does not treat the day as new
        // and refill the zero quota below.
        preferences.putString("spin_date", day(0));
        preferences.putString("daily_limit_date", day(0));
        preferences.putInt("daily_limit", 0);
        Spin_And_Win activity = Robolectric.buildActivity(Spin_And_Win.class).setup().get();
        activity.findViewById(R.id.play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("Watch ad to get more spin", dialogText(R.id.reward_text));
        // With no spin there is no prize, so the balance stays at 100.
        assertEquals(100, preferences.getInt("reward_coins", 0));
    }

    /** Redeem_Activity's choice reaches User_Pay, which takes the coins off on OK. */
    @Test
    public void redeemThenPay() {
        // Enough coins to cover the 12000 the chosen option asks for.
        preferences.putInt("reward_coins", 15000);
        Redeem_Activity redeem = Robolectric.buildActivity(Redeem_Activity.class).setup().get();
        redeem.findViewById(R.id.paytm).performClick();
        redeem.findViewById(R.id.paytm2).performClick();
        redeem.findViewById(R.id.redeem).performClick();
        // The shadow pops the intent the redeem click started; null here would mean nothing was
        // started.
        Intent pay = shadowOf(redeem).getNextStartedActivity();
        assertEquals(User_Pay.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("paytm", false));
        assertEquals(12000, pay.getIntExtra("coins", 0));

        // The started intent is passed on unchanged, so User_Pay sees the extras Redeem_Activity
        // put in it.
        User_Pay activity = Robolectric.buildActivity(User_Pay.class, pay).setup().get();
        activity.findViewById(R.id.request_payment).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.ok);
        // 15000 - 12000 = 3000 once OK is clicked.
        assertEquals(3000, preferences.getInt("reward_coins", 0));
    }

    @Test
    public void redeemWithoutChoiceToasts() {
        Redeem_Activity redeem = Robolectric.buildActivity(Redeem_Activity.class).setup().get();
        redeem.findViewById(R.id.redeem).performClick();
        assertEquals("Please Select Valid Amount", ShadowToast.getTextOfLatestToast());
        // Without a chosen amount nothing is started.
        assertNull(shadowOf(redeem).getNextStartedActivity());
    }

    @Test
    public void payWithTooFewCoinsTakesNothing() {
        // Built by hand to ask for 6000 coins against a balance of only 100.
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), User_Pay.class).putExtra("paytm", false).putExtra("coins", 6000);
        User_Pay activity = Robolectric.buildActivity(User_Pay.class, pay).setup().get();
        activity.findViewById(R.id.request_payment).performClick();
        assertEquals("Sorry", dialogText(R.id.dialog_title));
        click(ShadowDialog.getLatestDialog(), R.id.ok);
        // Clicking OK on the "Sorry" dialog leaves the balance at 100.
        assertEquals(100, preferences.getInt("reward_coins", 0));
    }

    @Test
    public void rateAppShowsBalanceAndOpensStore() {
        Rate_App activity = Robolectric.buildActivity(Rate_App.class).setup().get();
        assertEquals("100", ((TextView) activity.findViewById(R.id.coins)).getText().toString());
        activity.findViewById(R.id.rate_user).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.jalvavik.watchvideo", store.getDataString());
    }

    @Test
    public void checkSameDayAcrossTwoDays() {
        // User_Pay serves only as a concrete BaseActivity on which to call CheckSameDay.
        BaseActivity activity = Robolectric.buildActivity(User_Pay.class).setup().get();
        // With no stored date the first call answers false; the true answer that follows shows
        // that it stored today's date.
        assertFalse(activity.CheckSameDay("spin_date"));
        assertTrue(activity.CheckSameDay("spin_date"));
        // the next day: what was kept is now yesterday's date
        preferences.putString("spin_date", day(-1));
        // A date from yesterday answers false and is replaced by today's date, which the next call
        // then accepts.
        assertFalse(activity.CheckSameDay("spin_date"));
        assertEquals(day(0), preferences.getString("spin_date"));
        assertTrue(activity.CheckSameDay("spin_date"));
    }
}
