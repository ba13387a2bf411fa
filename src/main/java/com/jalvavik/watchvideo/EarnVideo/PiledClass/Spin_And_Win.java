/*
 * Runs a ten-slot prize wheel where each spin uses one unit of a daily quota and adds a slot's
 * coin value to a stored total. onCreate loads the quota and the coin total from Preferenc, builds
 * the wheel and wires the buttons. A play tap only picks a target slot and starts the animation.
 * The wheel's selection listener then decrements the quota and credits coins, writing both back
 * under "daily_limit" and "reward_coins", so the two handlers share spinsLeft and those keys.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavik.watchvideo.Custom;
import com.jalvavik.watchvideo.FullScreen;
import com.jalvavik.watchvideo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class Spin_And_Win extends BaseActivity {

    ImageView backButton;
    Preferenc preferences;

    TextView playButton;
    LuckyWheelView luckyWheel;
    List<LuckyItem> luckyItems = new ArrayList<>();
    TextView spinQuotaText, coinsText;
    /**
     * Mirrors the stored "daily_limit". The play handler re-reads it from storage on every tap,
     * and the selection listener decrements it and writes it back.
     */
    int spinsLeft = 0;
    /**
     * Cached copy of "reward_coins". It is re-read from storage before each credit, so storage
     * stays the source of the total.
     */
    int rewardCoins = 0;
    Dialog dialog;

    @Override
    public void onResume() {

        // Refreshes the shown total each time the screen returns, which picks up changes other
        // screens write to "reward_coins", such as the deduction in User_Pay.
        if (coinsText != null && preferences != null) {
            coinsText.setText(String.valueOf(preferences.getInt("reward_coins", 0)));
        }
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The flags are set before super.onCreate and setContentView so the window is fullscreen
        // from its first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.spin_and_win);

        FullScreen.FullScreenAdShow(Spin_And_Win.this);

        Custom.NativeBannerAdd(Spin_And_Win.this, findViewById(R.id.ad_view));

        preferences = new Preferenc(this);

        final LinearLayout linearLayout = findViewById(R.id.ad_view);

        coinsText = findViewById(R.id.coins);
        coinsText.setText(String.valueOf(preferences.getInt("reward_coins",0)));

        spinQuotaText = findViewById(R.id.spin_quota);

        luckyWheel = findViewById(R.id.luckyWheel);
        luckyWheel.setLuckyWheelTextColor(getResources().getColor(R.color.white));
        playButton = findViewById(R.id.play);
        backButton = findViewById(R.id.back);

        // When CheckSameDay("spin_date") returns false, the stored quota is reset to
        // Constant.DailyLimit. Otherwise the remaining stored quota is kept. The play handler
        // checks a different key, "daily_limit_date".
        if (CheckSameDay("spin_date")) {
            spinsLeft = preferences.getInt("daily_limit",0);
            rewardCoins = preferences.getInt("reward_coins", 0);
            spinQuotaText.setText(String.valueOf(spinsLeft));
        } else {
            preferences.putInt("daily_limit",Constant.DailyLimit);
            spinsLeft = preferences.getInt("daily_limit",0);
            rewardCoins = preferences.getInt("reward_coins", 0);
            spinQuotaText.setText(String.valueOf(spinsLeft));
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A spin starts only when ConnectivityReceiver.isConnected() returns true;
                // otherwise only a toast is shown.
                if (ConnectivityReceiver.isConnected()) {
                    // Re-reads the quota because the selection listener writes it after each spin.
                    spinsLeft = preferences.getInt("daily_limit",0);
                    // When this check returns false, the quota is refilled to Constant.DailyLimit
                    // and a spin starts without testing spinsLeft.
                    if (CheckSameDay("daily_limit_date")) {
                        if (spinsLeft > 0) {
                            // Only starts the animation. The quota and coins change later, when
                            // the wheel stops and calls the selection listener.
                            luckyWheel.startLuckyWheelWithTargetIndex(getRandomIndex());

                        } else {
                            // The quota is exhausted, so no spin starts and the out-of-spins
                            // dialog is shown instead.
                            display_dialog(false);
                        }
                    } else {
                        preferences.putInt("daily_limit", Constant.DailyLimit);
                        spinsLeft = Constant.DailyLimit;
                        spinQuotaText.setText(String.valueOf(spinsLeft));
                        luckyWheel.startLuckyWheelWithTargetIndex(getRandomIndex());
                    }
                } else {
                    Toast.makeText(Spin_And_Win.this, "Please Connect Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Builds ten slots, indices 0 to 9, with topText "5" to "50" in steps of 5. The listener
        // parses topText with Integer.parseInt, so it must stay numeric text.
        LuckyItem luckyItem = new LuckyItem();
        luckyItem.topText = "5";
        luckyItem.icon = R.drawable.ic_coin;
        luckyItem.color = getResources().getColor(R.color.spin_color_1);
        luckyItems.add(luckyItem);

        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.topText = "10";
        luckyItem1.icon = R.drawable.ic_coin;
        luckyItem1.color = getResources().getColor(R.color.spin_color_2);
        luckyItems.add(luckyItem1);

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.topText = "15";
        luckyItem2.icon = R.drawable.ic_coin;
        luckyItem2.color = getResources().getColor(R.color.spin_color_3);
        luckyItems.add(luckyItem2);

        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.topText = "20";
        luckyItem3.icon = R.drawable.ic_coin;
        luckyItem3.color = getResources().getColor(R.color.spin_color_4);
        luckyItems.add(luckyItem3);

        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.topText = "25";
        luckyItem4.icon = R.drawable.ic_coin;
        luckyItem4.color = getResources().getColor(R.color.spin_color_5);
        luckyItems.add(luckyItem4);

        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.topText = "30";
        luckyItem5.icon = R.drawable.ic_coin;
        luckyItem5.color = getResources().getColor(R.color.spin_color_6);
        luckyItems.add(luckyItem5);

        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.topText = "35";
        luckyItem6.icon = R.drawable.ic_coin;
        luckyItem6.color = getResources().getColor(R.color.spin_color_7);
        luckyItems.add(luckyItem6);

        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.topText = "40";
        luckyItem7.icon = R.drawable.ic_coin;
        luckyItem7.color = getResources().getColor(R.color.spin_color_8);
        luckyItems.add(luckyItem7);

        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.topText = "45";
        luckyItem8.icon = R.drawable.ic_coin;
        luckyItem8.color = getResources().getColor(R.color.spin_color_9);
        luckyItems.add(luckyItem8);

        LuckyItem luckyItem9 = new LuckyItem();
        luckyItem9.topText = "50";
        luckyItem9.icon = R.drawable.ic_coin;
        luckyItem9.color = getResources().getColor(R.color.spin_color_10);
        luckyItems.add(luckyItem9);

        luckyWheel.setData(luckyItems);
        // setRound takes the value from getRandomRound, so each wheel turns 7 to 10 rounds.
        luckyWheel.setRound(getRandomRound());

        luckyWheel.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {

                // If no spins remain when the wheel stops, nothing is credited and the stored
                // quota is pinned at 0.
                if (spinsLeft > 0) {
                    spinsLeft--;
                    preferences.putInt("daily_limit", spinsLeft);

                    rewardCoins = preferences.getInt("reward_coins", 0);

                    // Credits the item one before the landed index. Landing on index 3 (topText
                    // "20") adds luckyItems.get(2), which is 15. getRandomIndex returns 1 to 9, so
                    // each spin credits 5 to 45.
                    if (index > 0) {
                        rewardCoins = rewardCoins + (Integer.parseInt(luckyItems.get(index - 1).topText));

                        preferences.putInt("reward_coins", rewardCoins);

                        // Only the quota label is updated here; the coin label changes on the next
                        // onResume.
                        spinQuotaText.setText(String.valueOf(spinsLeft));

                    } else {
                        // Index 0 credits item 0, which is 5 coins.
                        rewardCoins = rewardCoins + (Integer.parseInt(luckyItems.get(0).topText));
                        preferences.putInt("reward_coins", rewardCoins);
                        spinQuotaText.setText(String.valueOf(spinsLeft));
                    }

                } else {
                    spinsLeft = 0;
                    preferences.putInt("daily_limit", spinsLeft);
                }
            }
        });
    }

    /**
     * Builds a full-screen, cancelable dialog from congretulation_dialog that tells the user to
     * watch an ad for more spins. It is kept in the field so the OK handler can dismiss it.
     */
    private void display_dialog(Boolean param) {
        dialog = new Dialog(Spin_And_Win.this, R.style.creativeDialogTheme);
        dialog.setContentView(R.layout.congretulation_dialog);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);

        LinearLayout linearLayout = dialog.findViewById(R.id.ad_view);

        TextView btnok = dialog.findViewById(R.id.dialog_btn);
        TextView rewardText = dialog.findViewById(R.id.reward_text);
        rewardText.setText("Watch ad to get more spin");
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    private int getRandomRound() {
        Random rand = new Random();
        // nextInt(4) yields 0 to 3, so the result is 7 to 10.
        return rand.nextInt(4) + 7;
    }

    private int getRandomIndex() {
        Random rand = new Random();
        // With 10 items, nextInt(9) yields 0 to 8, so the result is 1 to 9 and index 0 is never a
        // target. The list needs at least two items, because nextInt(0) throws
        // IllegalArgumentException.
        return rand.nextInt(luckyItems.size() - 1) + 1;
    }

}
