package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the earning screens: the app's font, the profile picture as Base64 text and the
 * once-a-day check.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The app's font, loaded from the Cabin.ttf asset in onCreate.
     */
    public Typeface appTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appTypeface = Typeface.createFromAsset(getAssets(), "Cabin.ttf");
    }

    /**
     * PNG keeps the picture lossless, so decodeBase64 gives back the same pixels.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * True when the date kept under key is today. Otherwise today's date is kept under key and
     * false is returned, so only the first call of a day returns false.
     */
    public boolean CheckSameDay(String key) {
        Preferenc preferenc = new Preferenc(this);
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
        if (preferenc.getString(key).equals(today)) {
            return true;
        }
        preferenc.putString(key, today);
        return false;
    }
}
