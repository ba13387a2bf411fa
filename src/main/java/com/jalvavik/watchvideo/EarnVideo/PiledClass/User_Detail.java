/*
 * Edits a profile kept as Preferenc strings: picture, name, mobile number, email and gender.
 * onCreate fills the form from the stored keys. Tapping the picture opens the system image picker,
 * and onActivityResult puts the chosen image into the view. Save reads the bitmap back out of the
 * view, stores it through encodeTobase64, writes every field only when the email is non-empty, and
 * then leaves the screen.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvavik.watchvideo.Custom;
import com.jalvavik.watchvideo.FullScreen;
import com.jalvavik.watchvideo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class User_Detail extends BaseActivity {

    Preferenc preferences;
    ImageView backButton;
    EditText nameInput, mobileInput, emailInput;
    CircleImageView profileImage;
    TextView saveButton;
    RadioButton maleButton, femaleButton;
    RadioGroup genderGroup;
    String userName, userEmail, userMobile;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_detail);

        FullScreen.FullScreenAdShow(User_Detail.this);
        Custom.NativeBannerAdd(User_Detail.this, findViewById(R.id.ad_view));

        preferences = new Preferenc(this);
        final LinearLayout linearLayout = findViewById(R.id.ad_view);
        genderGroup = findViewById(R.id.radio_group);
        femaleButton = findViewById(R.id.female);
        maleButton = findViewById(R.id.male);
        backButton = findViewById(R.id.back);
        saveButton = findViewById(R.id.btnsave);
        profileImage = findViewById(R.id.profile_image);
        nameInput = findViewById(R.id.name);
        mobileInput = findViewById(R.id.mobnum);
        emailInput = findViewById(R.id.email);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A stored picture is decoded with decodeBase64, reversing the encodeTobase64 step done on
        // save, and is shown only when the stored string is non-empty.
        if (!preferences.getString("user_image").equals("") && !preferences.getString("user_image").equals(null)) {
            profileImage.setImageBitmap(decodeBase64(preferences.getString("user_image")));
        }

        nameInput.setText(preferences.getString("user_name"));

        // The mobile number uses the key "mobile_name", which is the same key User_Pay reads for
        // its number line.
        mobileInput.setText(preferences.getString("mobile_name"));

        emailInput.setText(preferences.getString("user_email"));

        // Any stored gender other than "male", including an empty value, checks the female button.
        if (preferences.getString("gender").equals("male")) {
            maleButton.setChecked(true);
        } else {
            femaleButton.setChecked(true);
        }

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 matches the onActivityResult case that loads the picked image.
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves whatever the view currently shows, whether a picked image or the layout's
                // default. The cast requires the drawable to be a BitmapDrawable; any other type
                // throws ClassCastException.
                Bitmap imageBitmap = ((BitmapDrawable) profileImage.getDrawable()).getBitmap();

                userName = nameInput.getText().toString();
                userEmail = emailInput.getText().toString();
                userMobile = mobileInput.getText().toString();

                // Email is the only required field; name and mobile may be saved empty.
                if (!userEmail.equals("") && !userEmail.equals(null)) {

                    preferences.putString("user_image", encodeTobase64(imageBitmap));
                    preferences.putString("user_name", userName);
                    preferences.putString("mobile_name", userMobile);
                    preferences.putString("user_email", userEmail);

                    // Any checked id other than R.id.male is stored as "female".
                    if (genderGroup.getCheckedRadioButtonId() == R.id.male) {
                        preferences.putString("gender", "male");
                    } else {
                        preferences.putString("gender", "female");
                    }

                    // The screen is left only after a successful save; otherwise an error is set
                    // on the email field and the form stays open.
                    onBackPressed();

                } else{

                    emailInput.setError("Please Enter Email Id");
                }

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 0 and 1 are handled alike, though only 1 is requested here. A cancelled pick
        // leaves the current image unchanged.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    profileImage.setImageURI(selectedImage);
                }

                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    profileImage.setImageURI(selectedImage);
                }
                break;
        }
    }

}
