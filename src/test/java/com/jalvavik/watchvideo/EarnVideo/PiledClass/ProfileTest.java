/*
 * Robolectric tests with native graphics drive the profile screen (User_Detail), MainActivity and
 * the invite screen (Invite_User) through their views, so a picture's pixels can be compared. The
 * first test picks a picture through a simulated ACTION_PICK result, fills in the fields and
 * saves. It then builds a fresh User_Detail and a fresh MainActivity and checks that both read the
 * same values and picture back from storage. The other tests check that a save without an email is
 * refused and writes nothing, and that the invite code is made once, reused and placed in the
 * share text.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvavik.watchvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's details and the invite code. Real pixels, so the picture can be checked. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @Before
    public void setUp() {
    }

    /**
     * Compares pixels rather than drawable identity, since a reopened screen decodes its own
     * bitmap; the cast assumes the view holds a BitmapDrawable and throws ClassCastException
     * otherwise.
     */
    private static boolean shows(ImageView view, Bitmap picture) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(picture);
    }

    /**
     * Works for EditText too, since it is a TextView, and returns a String so assertions can
     * compare with literals.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsAreSavedAndReadBack() {
        User_Detail detail = Robolectric.buildActivity(User_Detail.class).setup().get();
        detail.findViewById(R.id.profile_image).performClick();
        // The image tap must start an activity for result; the shadow records the request so the
        // test can answer it in place of a gallery.
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The placeholder is captured before the result arrives, so the check after it shows the
        // picked image really replaced it.
        Bitmap placeholder = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.profile_image)).getDrawable()).getBitmap();
        // Answering with the recorded request intent routes the result to the screen's
        // onActivityResult, as if the user had picked one of the app's own drawables.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("android.resource://com.jalvavik.watchvideo/drawable/ic_coin")));
        Bitmap picture = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.profile_image)).getDrawable()).getBitmap();
        assertFalse(picture.sameAs(placeholder));
        ((EditText) detail.findViewById(R.id.name)).setText("Asha");
        ((EditText) detail.findViewById(R.id.mobnum)).setText("9876543210");
        ((EditText) detail.findViewById(R.id.email)).setText("asha@example.com");
        // performClick on a RadioButton checks it, which the reopened screen must reflect.
        detail.findViewById(R.id.male).performClick();
        detail.findViewById(R.id.btnsave).performClick();
        // Finishing is how an accepted save shows; the empty-email test asserts the opposite.
        assertTrue(detail.isFinishing());

        // A second, separate activity instance can show these values only if the save stored them
        // persistently, not in the first instance's fields.
        User_Detail again = Robolectric.buildActivity(User_Detail.class).setup().get();
        assertEquals("Asha", text(again, R.id.name));
        assertEquals("9876543210", text(again, R.id.mobnum));
        assertEquals("asha@example.com", text(again, R.id.email));
        assertTrue(((RadioButton) again.findViewById(R.id.male)).isChecked());
        assertTrue(shows((ImageView) again.findViewById(R.id.profile_image), picture));

        // MainActivity is destroyed in the finally block so it is torn down even when an assertion
        // fails.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // The message separates a missing image view from a wrong picture.
            assertNotNull("MainActivity shows no profile picture", main.get().userImageView);
            assertTrue(shows(main.get().userImageView, picture));
        } finally {
            main.destroy();
        }
    }

    @Test
    public void emptyEmailSetsTheError() {
        User_Detail detail = Robolectric.buildActivity(User_Detail.class).setup().get();
        ((EditText) detail.findViewById(R.id.name)).setText("Asha");
        detail.findViewById(R.id.btnsave).performClick();
        // Only the name is filled in, so the email check is the one that fails, with this exact
        // error text.
        assertEquals("Please Enter Email Id", ((EditText) detail.findViewById(R.id.email)).getError().toString());
        assertFalse(detail.isFinishing());
        // An empty user_name read through Preferenc shows the refused save wrote nothing.
        assertEquals("", new Preferenc(detail).getString("user_name"));
    }

    @Test
    public void inviteCodeIsMadeOnceAndShared() {
        Invite_User first = Robolectric.buildActivity(Invite_User.class).setup().get();
        String code = text(first, R.id.refer_code);
        // The code must be exactly six capitals or digits; passing the code as the message prints
        // the actual value when the match fails.
        assertTrue(code, code.matches("[A-Z0-9]{6}"));
        // A second screen showing the same code means the code is stored on first creation rather
        // than made anew for each screen.
        Invite_User second = Robolectric.buildActivity(Invite_User.class).setup().get();
        assertEquals(code, text(second, R.id.refer_code));

        second.findViewById(R.id.share_app).performClick();
        // Sharing goes through a chooser that wraps an ACTION_SEND intent, so the text is read
        // from the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The spaces on both sides require the code to stand as its own word inside the message.
        assertTrue(text, text.contains(" " + code + " "));
        assertTrue(text, text.endsWith("https://play.google.com/store/apps/details?id=com.jalvavik.watchvideo"));
    }
}
