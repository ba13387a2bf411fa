/*
 * Home screen that shows the user's coin balance and picture from Preferenc, a rotating line
 * naming an entry from the bundled paid_user.json asset, and tiles that open the other screens.
 * onCreate loads the layout, ads and the asset list, then sends the taps of all tiles to the
 * shared onClick. onResume refreshes the picture and coins and starts a Timer whose task updates
 * the line on the UI thread, and onDestroy cancels that Timer. Coins live under the "reward_coins"
 * preference key, which this screen reads and, for the one-time rate-us reward, raises by 500.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvavik.watchvideo.Custom;
import com.jalvavik.watchvideo.FullScreen;
import com.jalvavik.watchvideo.FullScreenVideo.Category;
import com.jalvavik.watchvideo.R;
import com.jalvavik.watchvideo.SplashActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Preference wrapper holding "reward_coins", "user_image" and "is_app_rated", which other
     * screens can change as well.
     */
    Preferenc preferences;
    /**
     * Created in onResume and cancelled in onDestroy; each onResume cancels the previous timer
     * first, so at most one is live.
     */
    Timer refreshTimer;
    TimerTask refreshTask;
    ImageView redeemMoneyView;
    CircleImageView userImageView;
    LinearLayout watchVideoLayout, dailyBonusLayout, spinVideoLayout, accountLayout, inviteEarnLayout, popularVideoLayout, rateAppLayout;
    LottieAnimationView rateUsView;
    TextView coinsText, broadCastText;
    /**
     * Filled by getPaidUser during onCreate; the timer task picks a random entry from it for the
     * broadcast line.
     */
    public ArrayList<ModelVideoMoreApp> mArrayListModelVideo = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        // request ad
        FullScreen.FullScreenAdShow(this);

        Custom.NativeAdd(this, findViewById(R.id.native_ad_container));

        /** object to fetch data from shared preferences **/
        preferences = new Preferenc(this);


        rateUsView = findViewById(R.id.rate_us);
        broadCastText = findViewById(R.id.broad_cast_txt);
        // The rate-us animation tap goes to the rate_us branch of onClick, which grants its reward
        // at most once.
        rateUsView.setOnClickListener(this);

        // read paid json
        getPaidUser();

        coinsText = findViewById(R.id.coins);
        userImageView = findViewById(R.id.user_image);
        redeemMoneyView = findViewById(R.id.redeem_money);
        spinVideoLayout = findViewById(R.id.spin_video);
        inviteEarnLayout = findViewById(R.id.invite_earn);
        accountLayout = findViewById(R.id.account);
        popularVideoLayout = findViewById(R.id.popular_video);
        watchVideoLayout = findViewById(R.id.watch_video);
        dailyBonusLayout = findViewById(R.id.daily_bonus);

        rateAppLayout = findViewById(R.id.rate_app);


        // click listener
        accountLayout.setOnClickListener(this);
        inviteEarnLayout.setOnClickListener(this);
        watchVideoLayout.setOnClickListener(this);
        popularVideoLayout.setOnClickListener(this);
        rateAppLayout.setOnClickListener(this);
        spinVideoLayout.setOnClickListener(this);
        redeemMoneyView.setOnClickListener(this);
        dailyBonusLayout.setOnClickListener(this);


        // set coins to the text
        coinsText.setText(String.valueOf(preferences.getInt("reward_coins", 0)));
    }


    @Override
    public void onDestroy() {
        // Cancelling stops the timer thread so its task no longer posts text to this destroyed
        // screen; null marks that no timer is running.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes this screen; it starts the splash screen on
        // top instead.
        Intent in = new Intent(getApplicationContext(), SplashActivity.class);
        startActivity(in);
    }

    // custom exit dialog box
    private void exitAppDialog() {
        // Builds the exit confirmation dialog; appTypeface comes from BaseActivity.
        final Dialog dialog = new Dialog(this, R.style.creativeDialogTheme);
        dialog.setContentView(R.layout.exit_app_dialog);
        dialog.setCancelable(true);

        TextView textView = dialog.findViewById(R.id.txtTitle);
        textView.setTypeface(appTypeface);

        TextView textHintView1 = dialog.findViewById(R.id.exithint1);
        textHintView1.setTypeface(appTypeface);

        LinearLayout mAdMobNativeAdsLayout = dialog.findViewById(R.id.ads_layout);

        Button mBtnExitApp = dialog.findViewById(R.id.btnexitapp);
        mBtnExitApp.setTypeface(appTypeface);
        // Exit finishes this activity and then dismisses the dialog, while Cancel below only
        // dismisses it.
        mBtnExitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.finish();
                dialog.dismiss();
            }
        });

        Button mBtnCancel = dialog.findViewById(R.id.btncancelexit);
        mBtnCancel.setTypeface(appTypeface);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onResume() {
        // if user has updated his pic,get from pref
        if (userImageView != null && preferences != null) {
            // "user_image" holds a Base64 string that BaseActivity.decodeBase64 turns into the
            // bitmap; an empty value keeps the layout's default picture.
            if (!preferences.getString("user_image").equals("") && !preferences.getString("user_image").equals(null)) {
                userImageView.setImageBitmap(BaseActivity.decodeBase64(preferences.getString("user_image")));
            }
        }

        // The balance is read again on every resume, so coins added by other screens or by the
        // delayed rate-us credit show up on return.
        if (preferences != null && coinsText != null) {
            coinsText.setText(String.valueOf(preferences.getInt("reward_coins", 0)));
        }

        try {
            // stop the timer of an earlier resume before starting a new one
            if (refreshTimer != null) {
                // Without this cancel each resume would leave another timer thread updating the
                // same line.
                refreshTimer.cancel();
            }
            refreshTimer = new Timer();
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    // run() executes on the Timer's background thread, so the text change is
                    // handed to change_txt.
                    final Random rand = new Random();
                    // nextInt(size) gives an index from 0 to size - 1; with 20 entries, for
                    // example, 0 to 19.
                    final int index = rand.nextInt((mArrayListModelVideo.size() - 1 - 0) + 1) + 0;
                    if (broadCastText != null && mArrayListModelVideo != null) {
                        String user_name = mArrayListModelVideo.get(index).getName();
                        String amount = mArrayListModelVideo.get(index).getAmount();
                        final String message = user_name + " won " + amount + " today";
                        change_txt(message);
                    }
                }
            };
            // First update 5000 ms after resume, then every 10000 ms; Timer.schedule throws
            // IllegalStateException for a cancelled timer or an already scheduled task, which is
            // logged below.
            refreshTimer.schedule(refreshTask, 5000, 10000);
        } catch (IllegalStateException e) {
            Log.i("Damn", "resume error");
        }
        super.onResume();
    }

    // rate application
    private void Rate_Application() {
        Intent intent = new Intent(this, Rate_App.class);
        startActivity(intent);
    }

    // open user details
    private void Edit_User() {
        Intent intent = new Intent(this, User_Detail.class);
        startActivity(intent);
    }

    // open redeem screen
    private void Redeem_Reward() {
        Intent intent = new Intent(this, Redeem_Activity.class);
        startActivity(intent);
    }

    // change broadcast
    private void change_txt(final String message) {
        // Views may only be changed on the main thread, so the update is posted there with
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                broadCastText.setText(message);
            }
        });
    }

    // get paid users from json
    private void getPaidUser() {
        // read json
        try {
            // Expects a top-level object whose "payed_user" array holds objects with string fields
            // name, mobile_number, amount, user_image and transaction_id; a missing field throws
            // JSONException, which stops the loop and keeps the entries added so far.
            JSONObject obj = new JSONObject(readJSONFromAsset());
            JSONArray mMsgObj = obj.getJSONArray("payed_user");
            for (int j = 0; j < mMsgObj.length(); j++) {
                ModelVideoMoreApp model = new ModelVideoMoreApp();
                // getting json array object
                JSONObject msgobj = mMsgObj.getJSONObject(j);

                model.setName(msgobj.getString("name"));
                model.setMobile_number(msgobj.getString("mobile_number"));
                model.setAmount(msgobj.getString("amount"));
                model.setUser_image(msgobj.getString("user_image"));
                model.setTransaction_id(msgobj.getString("transaction_id"));

                // The list is reshuffled after each add, so its order is random once the loop
                // ends.
                mArrayListModelVideo.add(model);

                // shuffle array
                Collections.shuffle(mArrayListModelVideo);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // get json from file
    public String readJSONFromAsset() {
        String json = null;
        try {
            // Reads the whole asset in one read into a buffer sized by available() and decodes it
            // as UTF-8; on IOException it returns null.
            InputStream is = getAssets().open("paid_user.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Returns false both offline and after the check, so the tapped item is never shown as
        // selected.
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(MainActivity.this, "Please connect internet", Toast.LENGTH_LONG).show();
            return false;
        }
        item.getItemId();

        return false;
    }

    @Override
    public void onClick(View v) {
        // When offline, each tile only shows this toast and opens nothing.
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(getApplicationContext(), "Please connect internet", Toast.LENGTH_LONG).show();
            return;
        }
        switch (v.getId()) {
            // The is_app_rated flag is set to 1 before the store opens, so the 500 coins can be
            // granted at most once for the stored preferences; a later tap takes the else branch.
            case R.id.rate_us:

                // update user coin only once
                if (preferences.getInt("is_app_rated", 0) != 1) {
                    // set user rate in preference
                    preferences.putInt("is_app_rated", 1);

                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        // The market: URI opens the Play Store app; if no app handles it,
                        // ActivityNotFoundException falls back to the web page for the same
                        // package.
                        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                        // NO_HISTORY keeps the store page out of the back stack once the user
                        // leaves it; NEW_DOCUMENT and MULTIPLE_TASK open it in a task of its own.
                        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(rateIntent);
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }

                    // update coin
                    final Handler handler = new Handler();
                    // The Handler is created on the main thread here, so run() executes there
                    // 15000 ms later, whether or not a rating was left. It reads the balance at
                    // that moment, not at tap time, so credits made in between are kept: 1200
                    // stored coins become 1700.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int mCoins = preferences.getInt("reward_coins", 0);

                            // add 500 coins for rating the app
                            mCoins = mCoins + 500;
                            preferences.putInt("reward_coins", mCoins);

                            // toast about 500 coins credited in account
                            Toast.makeText(MainActivity.this, "You get 500 coins.", Toast.LENGTH_LONG).show();
                        }
                    }, 15000);
                } else {
                    Toast.makeText(this, "You have already rated the app", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.account:
                Edit_User();
                break;
            case R.id.rate_app:
                Rate_Application();
                break;
            case R.id.watch_video:
                // VideoStatus gets is_download_fragment false, while the daily bonus screen below
                // gets true.
                if (ConnectivityReceiver.isConnected()) {
                    Intent in = new Intent(getApplicationContext(), VideoStatus.class);
                    in.putExtra("is_download_fragment", false);
                    startActivity(in);
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.spin_video:
                if (ConnectivityReceiver.isConnected()) {
                    Intent in = new Intent(getApplicationContext(), Spin_And_Win.class);
                    startActivity(in);
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.redeem_money:
                Redeem_Reward();
                break;
            case R.id.invite_earn:
                Intent intent = new Intent(getApplicationContext(), Invite_User.class);
                startActivity(intent);
                break;
            case R.id.popular_video:
                if (ConnectivityReceiver.isConnected()) {
                    Intent in1 = new Intent(getApplicationContext(), Category.class);
                    startActivity(in1);
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.daily_bonus:
                Intent in2 = new Intent(getApplicationContext(), DailytAttandance.class);
                in2.putExtra("is_download_fragment", true);
                startActivity(in2);
                break;
        }
    }
}
