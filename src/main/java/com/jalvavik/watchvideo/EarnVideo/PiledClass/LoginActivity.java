/*
 * Collects sign-up details, checks them one after another, saves them in Preferenc, and opens
 * MainActivity. A stored "one_time_login" of 1 skips the form and goes straight to MainActivity
 * with the "splash_ad" extra set. A referral entry of exactly six characters adds 500 to the
 * stored "reward_coins".
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavik.watchvideo.R;

public class LoginActivity extends BaseActivity {
    TextView registerButton;
    EditText emailInput, phoneInput, passwordInput, referralInput,userNameInput;
    Preferenc prefs;
    int rewardCoins=0;

    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        prefs = new Preferenc(this);
        // This flag is written only after a successful registration below, so only returning users
        // skip the form.
        if (prefs.getInt("one_time_login", 0) == 1) {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra("splash_ad",true);
            startActivity(intent);
            finish();
        }

        emailInput = findViewById(R.id.email_id);
        userNameInput=findViewById(R.id.user_name);
        phoneInput = findViewById(R.id.phone_number);
        passwordInput = findViewById(R.id.pass_word);
        referralInput = findViewById(R.id.referal_code);
        registerButton = findViewById(R.id.register);

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String user_name=userNameInput.getText().toString();
                String mobile_number=phoneInput.getText().toString();
                String pass_word=passwordInput.getText().toString();
                String referal_code=referralInput.getText().toString();
                String email=emailInput.getText().toString();


               // The checks run in order, and only the first failing field gets an error. For
               // example, a three-letter name flags the username even when the email is also bad.
               if (!user_name.equals("") && user_name.length() >= 4){
                   if (!phoneInput.equals("") && phoneInput.length() >= 10){
                       if (!email.equals("") && email.matches(emailPattern) && email.length() >= 4){
                           // The password must have at least 8 characters. It is checked but never
                           // saved.
                           if (!pass_word.equals("") && pass_word.length() >= 8){
                               prefs.putString("user_name", user_name);
                               // The phone number is stored under the key "mobile_name".
                               prefs.putString("mobile_name", mobile_number);
                               prefs.putString("user_email", email);
                               // Only the length of the referral entry is checked. Any
                               // six-character entry adds 500 to the stored total, so 200 coins
                               // become 700.
                               if (referralInput.getText().length() == 6) {
                                   rewardCoins = prefs.getInt("reward_coins",0);
                                   rewardCoins += 500;
                                   prefs.putInt("reward_coins", rewardCoins);
                                   Toast.makeText(LoginActivity.this, "You get 500 coins", Toast.LENGTH_SHORT).show();
                               }
                               // Setting this flag makes the next launch skip the form.
                               prefs.putInt("one_time_login", 1);
                               Intent intent1 = new Intent(LoginActivity.this, MainActivity.class);
                               startActivity(intent1);
                               finish();

                           }else {
                               passwordInput.setError("Enter Atlist 8 Character ");
                           }
                       }else {
                           emailInput.setError("Enter Proper Emailid");
                       }
                   }else {
                       phoneInput.setError("Enter Valid Phone Number");
                   }
               }else {
                   userNameInput.setError("Enter Valid Username");
               }
            }
        });

    }
}
