package com.jalvavik.watchvideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jalvavik.watchvideo.EarnVideo.PiledClass.LoginActivity;

/**
 * Start screen reached after the ad screens and from the home screen's back. Its start control
 * opens LoginActivity, which sends a registered user straight on to MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Set by SecondPage on every create, before this screen opens.
     */
    public static AppPrefs appPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            }
        });
    }
}
