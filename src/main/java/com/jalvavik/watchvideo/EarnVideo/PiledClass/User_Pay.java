/*
 * Handles a payout request. It reads the coin cost and a "paytm" flag from the launching Intent
 * and shows the mobile number saved by User_Detail. On each request it compares the cost with the
 * stored "reward_coins" total. A non-cancelable dialog reports the result, and coins are deducted
 * only when its OK button is tapped.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavik.watchvideo.R;

public class User_Pay extends BaseActivity {

    Preferenc preferences;
    TextView requestPaymentButton, numberText;
    ImageView backButton;
    Boolean usePaytm = false;
    Boolean hasEnoughCoins = false;
    int requiredCoins = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_pay);

        preferences = new Preferenc(this);

        final LinearLayout adView = findViewById(R.id.ad_view);

        Intent intent = getIntent();
        usePaytm = intent.getBooleanExtra("paytm", false);
        // The "coins" extra defaults to 0 when absent, so any stored total passes the check.
        requiredCoins = intent.getIntExtra("coins", 0);

        numberText = findViewById(R.id.number);
        requestPaymentButton = findViewById(R.id.request_payment);
        numberText.setText(getResources().getString(R.string.number_hint) + " " + preferences.getString("mobile_name"));
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        requestPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Equal amounts pass: a cost of 100 against 100 stored sets the flag true and
                // leaves 0 after OK.
                if (requiredCoins <= preferences.getInt("reward_coins", 0)) {
                    hasEnoughCoins = true;
                } else {
                    hasEnoughCoins = false;
                }

                final Dialog dialog = new Dialog(User_Pay.this, R.style.custom_dialog_theme);
                dialog.setContentView(R.layout.successfull_payment_dialog);
                // The dialog is non-cancelable, so it can only be closed through the OK button,
                // which is where the deduction happens.
                dialog.setCancelable(false);

                TextView dialogTitle;
                final TextView dialogMessage;
                final TextView okbtn;
               
                LinearLayout adView = dialog.findViewById(R.id.ad_view);
                dialogTitle = dialog.findViewById(R.id.dialog_title);
                dialogMessage = dialog.findViewById(R.id.dialog_message);
               
                okbtn = dialog.findViewById(R.id.ok);

                // When coins suffice, the layout's own title and message text stay as they are.
                if (!hasEnoughCoins) {
                    dialogTitle.setText("Sorry");
                    dialogMessage.setText("You have not enough coins");
                }

                okbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      
                        if (hasEnoughCoins) {
                            // Re-reads the stored total at tap time and subtracts the cost.
                            // hasEnoughCoins is a field that is reset on each request tap.
                            preferences.putInt("reward_coins", preferences.getInt("reward_coins", 0) - requiredCoins);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();


            }
        });

    }

}
