/*
 * Drives LoginActivity's registration form. Helpers fill its five fields; each test clicks
 * register and then checks the saved preferences, toasts, field errors and the next activity. A
 * six-character referral code adds 500 coins and a five-character one adds none. Each field's
 * check is shown failing on its own while the earlier fields are valid. A stored "one_time_login"
 * of 1 makes the activity forward to MainActivity when it starts.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.jalvavik.watchvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
    }

    private static EditText fill(LoginActivity login, int id, String text) {
        EditText field = login.findViewById(id);
        field.setText(text);
        // Returned so the test can later read the error set on this field.
        return field;
    }

    private static void fillValid(LoginActivity login, String referral) {
        // Values that pass every check, so a test can change one field and see only that field
        // fail.
        fill(login, R.id.user_name, "Asha");
        fill(login, R.id.phone_number, "9876543210");
        fill(login, R.id.email_id, "asha@mail.com");
        fill(login, R.id.pass_word, "secret12");
        fill(login, R.id.referal_code, referral);
    }

    @Test
    public void validFormWithReferralCodeStoresProfileAddsCoinsAndOpensMain() {
        LoginActivity login = start();
        fillValid(login, "AB12CD");
        login.findViewById(R.id.register).performClick();

        Preferenc prefs = new Preferenc(app);
        assertEquals("Asha", prefs.getString("user_name"));
        assertEquals("9876543210", prefs.getString("mobile_name"));
        assertEquals("asha@mail.com", prefs.getString("user_email"));
        // The six-character referral code adds 500 to an empty balance.
        assertEquals(500, prefs.getInt("reward_coins", 0));
        // The flag that makes later starts skip the form.
        assertEquals(1, prefs.getInt("one_time_login", 0));
        assertEquals("You get 500 coins", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The login screen finishes, so back does not return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void referralCodeOfOtherLengthGivesNoCoins() {
        LoginActivity login = start();
        // Five characters, one short of six.
        fillValid(login, "AB12C");
        login.findViewById(R.id.register).performClick();

        // No coins are added, but registration still goes on.
        assertEquals(0, new Preferenc(app).getInt("reward_coins", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachFieldCheckSetsItsError() {
        LoginActivity login = start();
        // Three characters are rejected, while the four-character name used later passes.
        EditText name = fill(login, R.id.user_name, "Ash");
        login.findViewById(R.id.register).performClick();
        assertEquals("Enter Valid Username", String.valueOf(name.getError()));

        // Each fix lets the earlier check pass, so the next field's check is reached.
        name.setText("Asha");
        // Nine digits are rejected; ten pass.
        EditText phone = fill(login, R.id.phone_number, "987654321");
        login.findViewById(R.id.register).performClick();
        assertEquals("Enter Valid Phone Number", String.valueOf(phone.getError()));

        phone.setText("9876543210");
        EditText email = fill(login, R.id.email_id, "asha@mail");
        login.findViewById(R.id.register).performClick();
        assertEquals("Enter Proper Emailid", String.valueOf(email.getError()));

        email.setText("asha@mail.com");
        // Seven characters, one short of eight.
        EditText password = fill(login, R.id.pass_word, "secret1");
        login.findViewById(R.id.register).performClick();
        assertEquals("Enter Atlist 8 Character ", String.valueOf(password.getError()));

        // While any field is invalid nothing is started and the login flag stays unset.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, new Preferenc(app).getInt("one_time_login", 0));
    }

    @Test
    public void registeredUserIsSentStraightOn() {
        new Preferenc(app).putInt("one_time_login", 1);
        LoginActivity login = start();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A returning user is forwarded with the splash_ad extra set to true.
        assertTrue(next.getBooleanExtra("splash_ad", false));
        assertTrue(login.isFinishing());
    }
}
