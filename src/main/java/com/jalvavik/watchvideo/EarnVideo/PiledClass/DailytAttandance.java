/*
 * Runs a weekly check-in screen where the user taps the tile for the current weekday and, once per
 * day, earns 30 coins. All state lives in Preferenc as integers: a 0/1 flag per weekday, the
 * Daily_Once flag and the Reward_Coins balance. onCreate shows ads, wires the seven tiles and runs
 * the Monday reset before any tap is handled. A tap must pass the weekday test and then the
 * inherited CheckSameDay with the Daily_Attandance key. It ends in display_dialog, whose button is
 * the only place coins are added.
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

import com.jalvavik.watchvideo.Custom;
import com.jalvavik.watchvideo.FullScreen;
import com.jalvavik.watchvideo.R;

import java.util.Calendar;

public class DailytAttandance extends BaseActivity implements View.OnClickListener{

    ImageView backButton;
    TextView coinsText;
    RelativeLayout mondayCheck,tuesdayCheck,wednesdayCheck,thursdayCheck,fridayCheck,saturdayCheck,sundayCheck;

    Preferenc preferences;

    /**
     * Mirrors the stored Daily_Once value; every write to this field is followed by storing it, so
     * the field and Preferenc agree.
     */
    int dailyOnceFlag = 0;
    @Override
    public void onResume() {
        // Re-reads the stored balance each time the screen comes back to the front, so coins added
        // elsewhere are shown. The null checks keep it from failing if the fields are not set yet.
        if (preferences != null && coinsText != null) {
            coinsText.setText(String.valueOf(preferences.getInt(Constant.Reward_Coins, 0)));
        }
        super.onResume();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The fullscreen flag is set before the content view is attached, so the window is laid
        // out fullscreen from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_attandance);

        FullScreen.FullScreenAdShow(DailytAttandance.this);

        Custom.NativeBannerAdd(this,findViewById(R.id.native_ad_container));
        preferences = new Preferenc(DailytAttandance.this);
        LinearLayout adcontener = findViewById(R.id.ad_view);
        backButton = findViewById(R.id.back);

        // Create And Find Id
        coinsText = findViewById(R.id.coins);

        //findViewById
        mondayCheck = findViewById(R.id.monday_check);
        tuesdayCheck = findViewById(R.id.tuesday_check);
        wednesdayCheck = findViewById(R.id.wednesday_check);
        thursdayCheck = findViewById(R.id.thursday_check);
        fridayCheck = findViewById(R.id.friday_check);
        saturdayCheck = findViewById(R.id.saturday_check);
        sundayCheck = findViewById(R.id.sunday_check);

        //Set Click Listener
        mondayCheck.setOnClickListener(this);
        tuesdayCheck.setOnClickListener(this);
        wednesdayCheck.setOnClickListener(this);
        thursdayCheck.setOnClickListener(this);
        fridayCheck.setOnClickListener(this);
        saturdayCheck.setOnClickListener(this);
        sundayCheck.setOnClickListener(this);

        //Check the week End Or Not
        Check_If_Week_Complete();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void Check_If_Week_Complete() {

        // A missing key reads as 0, so a first run that lands on a Monday clears the week.
        dailyOnceFlag = preferences.getInt(Constant.Daily_Once,0);

        // Example: on a Monday with the flag at 0, all days are cleared and 1 is stored, so
        // reopening the screen later that Monday leaves the claims intact. A claim on Tuesday then
        // stores 0 again, which arms the reset for the next Monday.
        if(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY && dailyOnceFlag == 0){
            ClearAllCheck();
        }

        MakeSelected();

    }

    private void MakeSelected() {

        preferences.getInt(Constant.Monday_Redeem,0);
        preferences.getInt(Constant.Tuesday_Redeem,0);
        preferences.getInt(Constant.Wednesday_Redeem,0);
        preferences.getInt(Constant.Thursday_Redeem,0);
        preferences.getInt(Constant.Friday_Redeem,0);
        preferences.getInt(Constant.Saturday_Redeem,0);
        preferences.getInt(Constant.Sunday_Redeem,0);
    }
    //If Week Complete
    private void ClearAllCheck() {

        preferences.putInt(Constant.Monday_Redeem,0);
        preferences.putInt(Constant.Tuesday_Redeem,0);
        preferences.putInt(Constant.Wednesday_Redeem,0);
        preferences.putInt(Constant.Thursday_Redeem,0);
        preferences.putInt(Constant.Friday_Redeem,0);
        preferences.putInt(Constant.Saturday_Redeem,0);
        preferences.putInt(Constant.Sunday_Redeem,0);


        //One Time Code Already Clear All Previous Data
        dailyOnceFlag = 1;
        // Storing 1 is what stops the reset from repeating on every start during the same Monday.
        preferences.putInt(Constant.Daily_Once,dailyOnceFlag);

    }

    @Override
    public void onClick(View view) {

        // Each case repeats the same three-way test with its own weekday constant and redeem key.
        switch (view.getId()){

            // A tile other than today's shows the 'Please Select Today's Day' refusal and changes
            // no stored value. Unlike the other days, the Monday claim does not call Store_Once,
            // so Daily_Once keeps the 1 set by the reset.
            case R.id.monday_check:

                //Check Today Day Or Not
                if(Check_Day(Calendar.MONDAY)){

                    // A true result is treated as already claimed today and shows the refusal that
                    // says to come back tomorrow.
                    if(CheckSameDay(Constant.Daily_Attandance)){
                        display_dialog(true,true);

                    }else {
                        // The day flag is stored before the dialog opens, while the coins are
                        // added only when the dialog's button is pressed.
                        preferences.putInt(Constant.Monday_Redeem,1);
                        display_dialog(false,false);
                    }

                }else { display_dialog(true,false); }

                break;

            case R.id.tuesday_check:
                if(Check_Day(Calendar.TUESDAY)){

                    if(CheckSameDay(Constant.Daily_Attandance)){
                        display_dialog(true,true);

                    }else {
                        preferences.putInt(Constant.Tuesday_Redeem,1);
                        display_dialog(false,false);
                        Store_Once();
                    }

                }else { display_dialog(true,false); }

                break;
            case R.id.wednesday_check:
                if(Check_Day(Calendar.WEDNESDAY)){

                    if(CheckSameDay(Constant.Daily_Attandance)){
                        display_dialog(true,true);

                    }else {
                        preferences.putInt(Constant.Wednesday_Redeem,1);
                        display_dialog(false,false);
                        Store_Once();
                    }

                }else { display_dialog(true,false); }

                break;
            case R.id.thursday_check:

                if(Check_Day(Calendar.THURSDAY)){

                    if(CheckSameDay(Constant.Daily_Attandance)){
                        display_dialog(true,true);

                    }else {
                        preferences.putInt(Constant.Thursday_Redeem,1);
                        display_dialog(false,false);
                        Store_Once();
                    }

                }else { display_dialog(true,false); }

                break;
            case R.id.friday_check:

                if(Check_Day(Calendar.FRIDAY)){

                    if(CheckSameDay(Constant.Daily_Attandance)){
                        display_dialog(true,true);

                    }else {
                        preferences.putInt(Constant.Friday_Redeem,1);
                        display_dialog(false,false);
                        Store_Once();
                    }

                }else { display_dialog(true,false); }

                break;
            case R.id.saturday_check:

                if(Check_Day(Calendar.SATURDAY)){

                    if(CheckSameDay(Constant.Daily_Attandance)){
                        display_dialog(true,true);

                    }else {
                        preferences.putInt(Constant.Saturday_Redeem,1);
                        display_dialog(false,false);
                        Store_Once();

                    }

                }else { display_dialog(true,false); }

                break;
            case R.id.sunday_check:

                if(Check_Day(Calendar.SUNDAY)){

                    if(CheckSameDay(Constant.Daily_Attandance)){
                        display_dialog(true,true);

                    }else {
                        preferences.putInt(Constant.Sunday_Redeem,1);
                        display_dialog(false,false);
                        Store_Once();

                    }

                }else { display_dialog(true,false); }

                break;

        }
    }

    /**
     * Stores 0 in Daily_Once. It is called after each claim from Tuesday to Sunday so that the
     * next Monday start runs ClearAllCheck.
     */
    private void Store_Once() {
        dailyOnceFlag = 0;
        preferences.putInt(Constant.Daily_Once,dailyOnceFlag);
    }

    /**
     * When isTodaycheck is true, this builds a refusal whose message is chosen by is_Sameday; when
     * false, it builds the reward dialog whose button adds the coins. Callers pass only
     * (true,true), (true,false) or (false,false).
     */
    private void display_dialog(boolean isTodaycheck, boolean is_Sameday) {

        final Dialog dialog = new Dialog(DailytAttandance.this,R.style.creativeDialogTheme);
        dialog.setContentView(R.layout.attandance_dialog);

        //Create Or Find Id
        LinearLayout ll = dialog.findViewById(R.id.ad_view);
        TextView dialog_button = dialog.findViewById(R.id.dialog_button);
        TextView title = dialog.findViewById(R.id.dialog_title);
        TextView message = dialog.findViewById(R.id.dialog_message);

        if(isTodaycheck){

            title.setText("Sorry");
            if(is_Sameday){
                message.setText("You already claim your coin for today please come tomorrow for extra 30 coins");
            }else
                message.setText("Please Select Today's Day");
            dialog_button.setText("OK");
            dialog_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }else {

            // The title and message keep whatever the attandance_dialog layout holds; only the
            // button is wired here.
            dialog_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The balance is read when the button is pressed, not when the dialog opens,
                    // so the sum starts from the latest stored value. For example, 120 stored
                    // becomes 150, which is written both to the text view and to Reward_Coins.
                    int previousCoins = preferences.getInt(Constant.Reward_Coins, 0);
                    int Extra_Coin = 30;
                    int newCoins = previousCoins +Extra_Coin;
                    coinsText.setText(String.valueOf(newCoins));
                    //Store The Coins
                    preferences.putInt(Constant.Reward_Coins, newCoins);
                    dialog.dismiss();

                }
            });
        }

        dialog.show();
    }
    // Check The Current Week Day
    private boolean Check_Day(int dayOfWeek) {

        // Compares against Calendar's DAY_OF_WEEK for the device's current time and zone, where
        // SUNDAY is 1 and SATURDAY is 7, so callers pass the Calendar constants.
        return dayOfWeek == Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }
}
