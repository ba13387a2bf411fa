/*
 * Sits between the ad step and SplashActivity. When the ad library's local database reports
 * records, it adds the library's skip view to the linear container and waits for its skip click.
 * Otherwise it forwards to SplashActivity at once. Both paths finish this activity, so pressing
 * back from SplashActivity does not return here.
 */
package com.jalvavik.watchvideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.adsmanager.prelaxadsp.SkipDesigns.Skip01DesignActivity;
import com.adsmanager.prelaxadsp.SkipDesigns.SkipListener;
import com.adsmanager.prelaxadsp.adapter.OurAppDatabaseAdapter;

public class SkipActivity extends AppCompatActivity {


    private LinearLayout linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window has to be configured before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_skip);

        linear = findViewById(R.id.linear);


        OurAppDatabaseAdapter db = new OurAppDatabaseAdapter(SkipActivity.this);
        // A count of 0 means there is nothing to show, so the user passes this screen without
        // seeing it.
        if (db.getRecordFoundOrNot() != 0) {
            final Skip01DesignActivity skip01DesignActivity = new Skip01DesignActivity();
            // The object is only created with new and asked to build a view for this activity; it
            // is never started as an activity.
            LinearLayout init = skip01DesignActivity.SkipDesignInit(SkipActivity.this);

            linear.addView(init);



            skip01DesignActivity.setOnSkipClickListener(new SkipListener.OnSkipListener( ) {
                @Override
                public void onClick() {
                    Intent intent = new Intent(SkipActivity.this, SplashActivity.class);
                    startActivity(intent);
                    finish();
                }
            });


        }
        else{
            Intent intent = new Intent(SkipActivity.this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
