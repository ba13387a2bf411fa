/*
 * Shows a redeem screen where the user picks a payout tab and one of six fixed coin amounts, then
 * hands that choice to User_Pay. onCreate inflates the layout, shows the stored reward_coins count
 * and sends every tab, option, back and redeem tap to the single onClick. onClick records two
 * fields, the chosen amount and which group it came from, and the redeem case reads both. So an
 * option tap must come before redeem, or only a toast appears. onResume re-reads the coin count
 * each time the screen returns to the front.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavik.watchvideo.Custom;
import com.jalvavik.watchvideo.FullScreen;
import com.jalvavik.watchvideo.R;

/**
 * Implements OnClickListener itself, so one switch on the view id handles all seventeen tappable
 * views instead of a separate listener object per view.
 */
public class Redeem_Activity extends BaseActivity implements View.OnClickListener{

     /**
      * coinsText shows the reward_coins value, and the two tab views switch which option group is
      * visible. redeemButton starts the hand-off to User_Pay.
      */
     TextView paytmTab,paypalTab,coinsText,redeemButton;
     /**
      * After any tab tap, exactly one of these two containers is VISIBLE and the other GONE.
      * Before the first tab tap, their visibility is whatever the redeem_money layout declares.
      */
     LinearLayout paypalPaymentLayout,paytmPaymentLayout;
     /**
      * Six amount choices per group. Within a group, a tap paints the tapped view with
      * payment_back and white text and resets the other five to dialog_back_grey and
      * toolbar_color, so at most one per group looks selected.
      */
     TextView paytmOption1,paytmOption2,paytmOption3,paytmOption4,paytmOption5,paytmOption6,paypalOption1,paypalOption2,paypalOption3,paypalOption4,paypalOption5,paypalOption6;
     ImageView backButton;
     /**
      * Coin amount of the last tapped option, or 0 if none has been tapped yet, since int fields
      * start at 0. The redeem case treats 0 as "no selection". Possible values are 6000 to 30000
      * for paypal options and 6000 to 36000 for paytm options.
      */
     int selectedAmount;
     /**
      * Boxed Boolean, so it is null until the first option tap. Every case that makes
      * selectedAmount nonzero also assigns this field, so it is never null when the redeem check
      * passes.
      */
     Boolean isPaytmSelected;
     /**
      * Created in onCreate. Both onCreate and onResume read the reward_coins key through it.
      */
     Preferenc preferences;

     @Override
    public void onResume() {
        // The null checks make this a no-op if the fields have not been filled yet. In the normal
        // lifecycle onCreate has already set both by the time onResume runs.
        if (this.preferences != null && this.coinsText != null) {
            // Re-reading here rather than only in onCreate means a value stored while User_Pay or
            // another screen was in front shows up when the user comes back.
            this.coinsText.setText(String.valueOf(this.preferences.getInt("reward_coins", 0)));
        }
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

         // The fullscreen window flag is applied before the content view is inflated, so the
         // layout is measured without the status bar.
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
         super.onCreate(savedInstanceState);

         // Must come before every findViewById below; with no content view set, those lookups
         // return null and the listener calls would throw.
         setContentView(R.layout.redeem_money);

         FullScreen.FullScreenAdShow(this);

         // ad_view is looked up in the layout inflated just above, which is why this call has to
         // follow setContentView.
         Custom.NativeBannerAdd(this,findViewById(R.id.ad_view));

         // Must be created before the next read of reward_coins, which would otherwise throw on a
         // null field.
         preferences = new Preferenc(this);

         LinearLayout linearLayout = findViewById(R.id.ad_view);

         coinsText = findViewById(R.id.coins);
         // Sets the first display of the balance. onResume runs right after onCreate and writes
         // the same value again, which is harmless.
         coinsText.setText(String.valueOf(preferences.getInt("reward_coins", 0)));

         // The six paytm option views, in the order their cases appear in onClick. Their layout
         // ids are paytm1 to paytm6.
         paytmOption1 = findViewById(R.id.paytm1);
         paytmOption2 = findViewById(R.id.paytm2);
         paytmOption3 = findViewById(R.id.paytm3);
         paytmOption4 = findViewById(R.id.paytm4);
         paytmOption5 = findViewById(R.id.paytm5);
         paytmOption6 = findViewById(R.id.paytm6);

         // The six paypal option views, matched by the paypal1 to paypal6 cases in onClick.
         paypalOption1 = findViewById(R.id.paypal1);
         paypalOption2 = findViewById(R.id.paypal2);
         paypalOption3 = findViewById(R.id.paypal3);
         paypalOption4 = findViewById(R.id.paypal4);
         paypalOption5 = findViewById(R.id.paypal5);
         paypalOption6 = findViewById(R.id.paypal6);

         redeemButton = findViewById(R.id.redeem);

         paypalTab = findViewById(R.id.paypal);
         paytmTab = findViewById(R.id.paytm);

         paypalPaymentLayout = findViewById(R.id.paypal_payment_btn);
         paytmPaymentLayout = findViewById(R.id.paytm_payment_btn);

         backButton = findViewById(R.id.back);
         // The back view goes through onClick's back case, which calls onBackPressed.
         backButton.setOnClickListener(this);

         // Both tabs are handled in onClick, where each one shows its own option container and
         // hides the other.
         paypalTab.setOnClickListener(this);
         paytmTab.setOnClickListener(this);

         // The redeem tap is where the selected amount is validated and passed on.
         redeemButton.setOnClickListener(this);

         // All twelve option views share this activity as listener. Any view left out of these
         // lists would never reach its onClick case.
         paytmOption1.setOnClickListener(this);
         paytmOption2.setOnClickListener(this);
         paytmOption3.setOnClickListener(this);
         paytmOption4.setOnClickListener(this);
         paytmOption5.setOnClickListener(this);
         paytmOption6.setOnClickListener(this);

         paypalOption1.setOnClickListener(this);
         paypalOption2.setOnClickListener(this);
         paypalOption3.setOnClickListener(this);
         paypalOption4.setOnClickListener(this);
         paypalOption5.setOnClickListener(this);
         paypalOption6.setOnClickListener(this);

    }

    @Override
    public void onClick(View view){
         // Dispatches on the tapped view's id. An id with no case falls through the switch and
         // nothing happens.
         switch (view.getId()){


            case R.id.back:
                onBackPressed();
                break;

            // paypal1 selects 6000 coins. It highlights its own view and greys the other five
            // paypal options, but leaves the paytm options' look unchanged.
            case R.id.paypal1:

                paypalOption1.setBackground(getResources().getDrawable(R.drawable.payment_back));
                paypalOption1.setTextColor(getResources().getColor(R.color.white));

                paypalOption2.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption2.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption3.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption3.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption4.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption4.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption5.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption5.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption6.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption6.setTextColor(getResources().getColor(R.color.toolbar_color));

                // Marks the amount as coming from the paypal group. pay_user passes this as the
                // "paytm" extra, so false here means the paypal channel.
                isPaytmSelected = false;
                selectedAmount = 6000;
                break;

            case R.id.redeem:

            // Example: if no option has been tapped, selectedAmount is 0, so only the toast shows.
            // After tapping paytm3, this calls pay_user(true, 18000). Switching tabs does not
            // reset either field, so the last tapped option still counts after a tab change.
            if(selectedAmount!=0){
                pay_user(isPaytmSelected,selectedAmount);
            }
            else
                Toast.makeText(this, "Please Select Valid Amount", Toast.LENGTH_SHORT).show();

                break;

            // paypal2 selects 10000 coins, using the same highlight-one, grey-the-rest pattern as
            // paypal1.
            case R.id.paypal2:
                paypalOption2.setBackground(getResources().getDrawable(R.drawable.payment_back));
                paypalOption2.setTextColor(getResources().getColor(R.color.white));

                paypalOption1.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption1.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption3.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption3.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption4.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption4.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption5.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption5.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption6.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption6.setTextColor(getResources().getColor(R.color.toolbar_color));

                isPaytmSelected = false;
                selectedAmount = 10000;
                break;


            // paypal3 selects 14000 coins. The greyed siblings are listed in a different order
            // than in the other cases, but all five are reset.
            case R.id.paypal3:

                paypalOption3.setBackground(getResources().getDrawable(R.drawable.payment_back));
                paypalOption3.setTextColor(getResources().getColor(R.color.white));

                paypalOption2.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption2.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption1.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption1.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption4.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption4.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption5.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption5.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption6.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption6.setTextColor(getResources().getColor(R.color.toolbar_color));

                isPaytmSelected = false;
                selectedAmount = 14000;
                break;

            // paypal4 selects 18000 coins.
            case R.id.paypal4:

                paypalOption4.setBackground(getResources().getDrawable(R.drawable.payment_back));
                paypalOption4.setTextColor(getResources().getColor(R.color.white));

                paypalOption2.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption2.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption3.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption3.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption1.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption1.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption5.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption5.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption6.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption6.setTextColor(getResources().getColor(R.color.toolbar_color));

                isPaytmSelected = false;
                selectedAmount = 18000;
                break;

            // paypal5 selects 24000 coins. The paypal amounts grow by 4000 up to 18000, then by
            // 6000.
            case R.id.paypal5:

                paypalOption5.setBackground(getResources().getDrawable(R.drawable.payment_back));
                paypalOption5.setTextColor(getResources().getColor(R.color.white));

                paypalOption2.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption2.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption3.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption3.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption4.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption4.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption1.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption1.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption6.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption6.setTextColor(getResources().getColor(R.color.toolbar_color));

                isPaytmSelected = false;
                selectedAmount = 24000;
                break;

            // paypal6 selects 30000 coins, the largest paypal amount.
            case R.id.paypal6:

                paypalOption6.setBackground(getResources().getDrawable(R.drawable.payment_back));
                paypalOption6.setTextColor(getResources().getColor(R.color.white));

                paypalOption2.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption2.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption3.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption3.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption4.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption4.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption5.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption5.setTextColor(getResources().getColor(R.color.toolbar_color));

                paypalOption1.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paypalOption1.setTextColor(getResources().getColor(R.color.toolbar_color));

                isPaytmSelected = false;
                selectedAmount = 30000;
                break;

            // The paypal tab only changes which container is visible and how the two tabs look. It
            // leaves selectedAmount and isPaytmSelected as they were.
            case R.id.paypal:

                // Showing one container and hiding the other with GONE keeps only one option group
                // on screen and in the layout at a time.
                paypalPaymentLayout.setVisibility(View.VISIBLE);
                paytmPaymentLayout.setVisibility(View.GONE);

                paypalTab.setBackground(getResources().getDrawable(R.drawable.payment_back));
                paytmTab.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));

                paypalTab.setTextColor(getResources().getColor(R.color.white));
                paytmTab.setTextColor(getResources().getColor(R.color.toolbar_color));

                break;

            // Mirror of the paypal tab case. It shows the paytm container and swaps the tab
            // highlight, again without touching the stored selection.
            case R.id.paytm:

                paypalPaymentLayout.setVisibility(View.GONE);
                paytmPaymentLayout.setVisibility(View.VISIBLE);

                paytmTab.setBackground(getResources().getDrawable(R.drawable.payment_back));
                paypalTab.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));

                paytmTab.setTextColor(getResources().getColor(R.color.white));
                paypalTab.setTextColor(getResources().getColor(R.color.toolbar_color));

                break;

            // paytm1 selects 6000 coins. It highlights itself and greys the other five paytm
            // options.
            case R.id.paytm1:

                paytmOption1.setBackground(getResources().getDrawable(R.drawable.payment_back));
                paytmOption1.setTextColor(getResources().getColor(R.color.white));

                paytmOption2.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption2.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption3.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption3.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption4.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption4.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption5.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption5.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption6.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption6.setTextColor(getResources().getColor(R.color.toolbar_color));

                // true marks the paytm group. This is the value forwarded as the "paytm" extra.
                isPaytmSelected = true;
                selectedAmount = 6000;
                break;

            // paytm2 selects 12000 coins. The paytm amounts go up in even steps of 6000, from 6000
            // for option 1 to 36000 for option 6.
            case R.id.paytm2:

                paytmOption2.setBackground(getResources().getDrawable(R.drawable.payment_back));
                paytmOption2.setTextColor(getResources().getColor(R.color.white));

                paytmOption1.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption1.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption3.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption3.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption4.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption4.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption5.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption5.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption6.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption6.setTextColor(getResources().getColor(R.color.toolbar_color));

                isPaytmSelected = true;
                selectedAmount = 12000;

                break;

            // paytm3 selects 18000 coins, the same value as paypal4. Only isPaytmSelected tells
            // the two apart for User_Pay.
            case R.id.paytm3:

                paytmOption3.setBackground(getResources().getDrawable(R.drawable.payment_back));
                paytmOption3.setTextColor(getResources().getColor(R.color.white));

                paytmOption2.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption2.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption1.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption1.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption4.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption4.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption5.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption5.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption6.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption6.setTextColor(getResources().getColor(R.color.toolbar_color));

                isPaytmSelected = true;
                selectedAmount = 18000;

                break;

            // paytm4 selects 24000 coins.
            case R.id.paytm4:

                paytmOption4.setBackground(getResources().getDrawable(R.drawable.payment_back));
                paytmOption4.setTextColor(getResources().getColor(R.color.white));

                paytmOption2.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption2.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption3.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption3.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption1.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption1.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption5.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption5.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption6.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption6.setTextColor(getResources().getColor(R.color.toolbar_color));

                isPaytmSelected = true;
                selectedAmount = 24000;

                break;

            // paytm5 selects 30000 coins.
            case R.id.paytm5:

                paytmOption5.setBackground(getResources().getDrawable(R.drawable.payment_back));
                paytmOption5.setTextColor(getResources().getColor(R.color.white));

                paytmOption2.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption2.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption3.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption3.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption4.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption4.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption1.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption1.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption6.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption6.setTextColor(getResources().getColor(R.color.toolbar_color));

                isPaytmSelected = true;
                selectedAmount = 30000;

                break;

            // paytm6 selects 36000 coins, the largest amount on this screen.
            case R.id.paytm6:

                paytmOption6.setBackground(getResources().getDrawable(R.drawable.payment_back));
                paytmOption6.setTextColor(getResources().getColor(R.color.white));

                paytmOption2.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption2.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption3.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption3.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption4.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption4.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption5.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption5.setTextColor(getResources().getColor(R.color.toolbar_color));

                paytmOption1.setBackground(getResources().getDrawable(R.drawable.dialog_back_grey));
                paytmOption1.setTextColor(getResources().getColor(R.color.toolbar_color));

                isPaytmSelected = true;
                selectedAmount = 36000;

                break;


        }
    }

    /**
     * Called only from the redeem case, and only with a nonzero coin count, so isPaytm has already
     * been set by an option tap.
     */
    private void pay_user(Boolean isPaytm,int coins) {

         Intent intent = new Intent(this,User_Pay.class);
         // Because isPaytm is a boxed Boolean, Java's overload rules choose the Serializable form
         // of putExtra before considering unboxing. The "paytm" extra therefore holds a Boolean
         // object.
         intent.putExtra("paytm",isPaytm);
         intent.putExtra("coins",coins);
         // This activity is not finished, so pressing back from User_Pay returns here and onResume
         // refreshes the displayed coin count.
         startActivity(intent);

    }

}
