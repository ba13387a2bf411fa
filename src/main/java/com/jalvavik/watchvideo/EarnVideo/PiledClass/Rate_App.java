/*
 * Shows the user's coin total and a button that opens this app's store listing so the user can
 * rate it. On creation it also calls FullScreen and Custom to show ads. The coin total is read
 * from Preferenc under "reward_coins" when the screen is created and read again on every resume,
 * so it is current when the user comes back from the store.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavik.watchvideo.Custom;
import com.jalvavik.watchvideo.FullScreen;
import com.jalvavik.watchvideo.R;

public class Rate_App extends BaseActivity {
    TextView rateUserButton, coinsText;
    ImageView backButton;
    Preferenc preferences;
    @Override
    public void onResume() {
        // The null checks let onResume skip the refresh if the views or preferences were never set
        // up.
        if (coinsText != null && preferences!=null) {
            coinsText.setText(String.valueOf(preferences.getInt("reward_coins", 0)));
        }
        super.onResume();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_app_layout);
        FullScreen.FullScreenAdShow(this);
        Custom.NativeBannerAdd(this, findViewById(R.id.native_ad_container));
        preferences = new Preferenc(this);
        rateUserButton = findViewById(R.id.rate_user);
        coinsText = findViewById(R.id.coins);
        coinsText.setText(String.valueOf(preferences.getInt("reward_coins", 0)));
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rateUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses this app's own package name, so the store opens the listing for this app.
                final String appPackageName = getPackageName();
                try {
                    // Tries the store app first through the market scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    // Falls back to the store's web page when no installed app handles the market
                    // link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
    }
}
