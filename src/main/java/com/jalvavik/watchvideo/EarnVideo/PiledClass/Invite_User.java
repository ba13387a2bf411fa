/*
 * Shows the user's referral code and lets them share it together with a link to the app's store
 * page. The code is read from Preferenc under "refer_code". When none is stored, a six-character
 * code is generated, saved, and shown, so later visits and shareapp use the same code. A
 * full-screen ad and a native ad are requested when the screen opens.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavik.watchvideo.Custom;
import com.jalvavik.watchvideo.FullScreen;
import com.jalvavik.watchvideo.R;

public class Invite_User extends BaseActivity {

    /**
     * The code alphabet is 26 uppercase letters followed by 10 digits, 36 characters in all.
     */
    private static final String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    Typeface typeface;
    Preferenc prefs;
    TextView referCodeView,shareButton;
    ImageView backButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before the content view is created, so the window opens
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_user_layout);

        FullScreen.FullScreenAdShow(Invite_User.this);
        Custom.NativeAdd(Invite_User.this, findViewById(R.id.native_ad_container));

        prefs=new Preferenc(this);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/referal_font.ttf");
        referCodeView=findViewById(R.id.refer_code);
        referCodeView.setTypeface(typeface);
        shareButton=findViewById(R.id.share_app);
        backButton=findViewById(R.id.back);

        // A stored code is shown as it is. Otherwise a new one is generated, and because
        // create_randon_code saves it, shareapp and later visits see the same value.
        if(!prefs.getString("refer_code").equals("") && !(prefs.getString("refer_code").equals(null))){
            referCodeView.setText(prefs.getString("refer_code"));
        }else {
            referCodeView.setText(create_randon_code(6));
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Invite_User.this.onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareapp();
            }
        });

    }

    /**
     * Appends count random characters from the alphabet, stores the result under "refer_code", and
     * returns it. Since Math.random() is below 1, the index stays in 0 to 35. For example, 0.5
     * gives (int)(0.5*36) = 18, which is 'S'. The loop stops only when count reaches zero, so
     * count must not be negative.
     */
    private String create_randon_code(int count) {
        StringBuilder builder = new StringBuilder();

        while (count-- != 0) {
            int character = (int)(Math.random()* ALPHA_NUMERIC_STRING.length());
            builder.append(ALPHA_NUMERIC_STRING.charAt(character));
        }
        prefs.putString("refer_code",builder.toString());
        return builder.toString();
    }

    @SuppressLint("WrongConstant")
    public void shareapp() {
        try {
            String shareText = this.getResources().getString(R.string.share_text);

            // The shared text is share_text, then the referral code between spaces, then
            // share_text1, then the store address built from the package name.
            String mShareUrl = " " + prefs.getString("refer_code") + " " + this.getResources().getString(R.string.share_text1);
            String fullshareurl = shareText + mShareUrl + "https://play.google.com/store/apps/details?id=" + this.getPackageName();


            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, fullshareurl);
            intent.setType("text/plain");
            // The chooser lets the user pick the receiving app. Any exception is printed and
            // otherwise ignored.
            startActivity(Intent.createChooser(intent,this.getResources().getString(R.string.share_using)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
