/*
 * Runs the ad step that follows the intro. onCreate first initializes the StartApp and AdMob SDKs
 * and starts the FullScreen preload chain. It also starts a Firebase read that configures the ad
 * library and stores a new AppPrefs in SplashActivity.appPrefs. When online, it loads its own
 * AdMob interstitial, shows it as soon as it loads, and moves to SkipActivity when the load fails
 * or the ad is closed. When offline, it goes straight to SplashActivity and sets the first-time
 * value to "false".
 */
package com.jalvavik.watchvideo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.adsmanager.prelaxadsp.utils.SDKInitForServerData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class SecondPage extends AppCompatActivity {
    private InterstitialAd interstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //make full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_second_page);

        // StartApp is initialized here, before FullScreen.loadInterstitialAd starts the chain that
        // may later create a StartApp ad object.
        StartAppSDK.init(this, Custom.start_App, true);
        // The task does no background work; its onPostExecute runs on the main thread and only
        // registers the Firebase read.
        new Hindidata_Video().execute();
        MobileAds.initialize(SecondPage.this);

        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        FullScreen.loadInterstitialAd(SecondPage.this);


        // This is assigned before the online check because the offline branch and both ad
        // callbacks below read SplashActivity.appPrefs.
        SplashActivity.appPrefs = new AppPrefs(SecondPage.this);

        try {
            if (Custom.isOnline(SecondPage.this)) {
                displayAdMobInAd();
            } else {
                Intent mStartActivity = new Intent(getApplicationContext(), SplashActivity.class);

                startActivity(mStartActivity);

                finish();

                // This runs after finish, which does not end onCreate, so the value is still
                // saved.
                SplashActivity.appPrefs.setIsFirstTimeLoading("false");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Loads an AdMob interstitial separate from FullScreen's, with the same unit ID. Leaving this
     * screen depends on that ad's outcome: only a failed load or a closed ad starts SkipActivity.
     */
    public void displayAdMobInAd() {

        try {
            interstitial = new InterstitialAd(getApplicationContext( ));
            interstitial.setAdUnitId(Custom.google_Interstitial);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AdRequest adRequest = new AdRequest.Builder( ).build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener( ) {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                    Log.e("AM", "Add Loaded");
                    // The ad is shown as soon as it arrives, and onAdClosed then handles the
                    // navigation.
                    interstitial.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
                    Log.e("AM", "Add Error");
                    // Any of these four values counts as a first run, including "" for an unset
                    // key. For example, a fresh install reads "", takes this branch and stores
                    // "false". On the next run "false" matches none of them, so only the else
                    // branch runs. The preference is read again for each comparison.
                    if (SplashActivity.appPrefs.getIsFirstTimeLoading( ).equals("")
                            || SplashActivity.appPrefs.getIsFirstTimeLoading( ).equals(" ")
                            || SplashActivity.appPrefs.getIsFirstTimeLoading( ).equals("isFirstTimeLoading")
                            || SplashActivity.appPrefs.getIsFirstTimeLoading( ).equals("true")
                            ) {
                        // Both branches open SkipActivity; they differ only in whether the value
                        // is written.
                        startActivity(new Intent(getApplicationContext(), SkipActivity.class));

                        finish( );
                        SplashActivity.appPrefs.setIsFirstTimeLoading("false");
                    } else {
                        startActivity(new Intent(getApplicationContext(), SkipActivity.class));

                        finish( );
                    }
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when when the interstitial ad is closed.
                    super.onAdClosed();
                    // This is the same test as in onAdFailedToLoad, so a closed ad and a failed
                    // load end the same way.
                    if (SplashActivity.appPrefs.getIsFirstTimeLoading( ).equals("")
                            || SplashActivity.appPrefs.getIsFirstTimeLoading( ).equals(" ")
                            || SplashActivity.appPrefs.getIsFirstTimeLoading( ).equals("isFirstTimeLoading")
                            || SplashActivity.appPrefs.getIsFirstTimeLoading( ).equals("true")) {
                        startActivity(new Intent(getApplicationContext(), SkipActivity.class));
                        finish( );
                        SplashActivity.appPrefs.setIsFirstTimeLoading("false");
                    } else {
                        startActivity(new Intent(getApplicationContext(), SkipActivity.class));
                        finish( );
                    }

                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when when an ad opens an overlay that
                    // covers the screen.
                    super.onAdOpened();

                }
            });
        } catch (Exception e) {

        }


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed( );
    }

    /**
     * Uses AsyncTask only for its main-thread hooks. onPreExecute gets the database root,
     * doInBackground returns null, and onPostExecute attaches a one-time listener.
     */
    public class Hindidata_Video extends AsyncTask<Void, Integer, String> {

        private FirebaseDatabase database;
        private DatabaseReference mDatabase;

        @Override
        protected void onPreExecute() {
            super.onPreExecute( );

            database = FirebaseDatabase.getInstance( );
            mDatabase = database.getReference( );


        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Reads the payed_user node once. Its app_id, database_url and web_api_key strings go
            // to SDKInitForServerData, together with the package name and Custom.DAID. A child
            // that is absent gives null from getValue, and that null is passed on as it is. A
            // cancelled read is ignored, so in that case this screen does not initialize the
            // library.
            mDatabase.child("payed_user").addListenerForSingleValueEvent(new ValueEventListener( ) {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    String id = (String) dataSnapshot.child("app_id").getValue( );
                    String url = (String) dataSnapshot.child("database_url").getValue( );
                    String key = (String) dataSnapshot.child("web_api_key").getValue( );
                    new SDKInitForServerData(SecondPage.this, "com.jalvavik.watchvideo", Custom.DAID, id, key, url);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }

        @Override
        protected String doInBackground(Void... params) {


            return null;
        }
    }

}
