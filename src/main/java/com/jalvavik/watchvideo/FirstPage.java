/*
 * Shows an intro screen only until its next button is tapped once. An int flag "first" in the
 * "my_pref" file, with a default of 1, decides at startup whether to skip straight to SecondPage.
 * Tapping the button writes 0 to that flag and opens SecondPage, so later launches go past the
 * intro.
 */
package com.jalvavik.watchvideo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class FirstPage extends Activity {
    private SharedPreferences.Editor edit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, which is why the window setup
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //make full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_first_page);

        SharedPreferences prefs = getSharedPreferences("my_pref", MODE_PRIVATE);
        int first = prefs.getInt("first", 1);
        // 0 means the button was tapped on an earlier launch; a fresh install reads the default 1
        // and stays on this screen.
        if(first==0)
        {
            Intent mStartActivity = new Intent(getApplicationContext(), SecondPage.class);
            startActivity(mStartActivity);
            // finish does not end onCreate, so the listener below is still attached before the
            // activity closes.
            finish();
        }
        TextView tv = findViewById(R.id.btn_next);
        tv.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                SharedPreferences  preferences=getSharedPreferences("my_pref",MODE_PRIVATE);
                edit=preferences.edit();

                // commit writes synchronously, so the flag is on disk before SecondPage starts.
                edit.putInt("first",0);
                edit.commit();

                Intent mStartActivity = new Intent(getApplicationContext(), SecondPage.class);
                startActivity(mStartActivity);
                finish();
            }
        });
    }


}
