// Stand-in for the prelaxadsp ad manager's D01InterstitialAds: a dialog holding only a close button, no ad.
package com.adsmanager.prelaxadsp.InterstitialAdsDesign;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

public class D01InterstitialAds extends Dialog {

    private InterstitialAdsListener.OnCloseListener onCloseListener;

    public D01InterstitialAds(Context context) {
        super(context);
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseListener.onClick();
            }
        });
        setContentView(close);
    }

    // Turns the dialog's open and close animation on or off.
    public void setAnimationEnable(boolean enable) {
        getWindow().setWindowAnimations(enable ? android.R.style.Animation_Dialog : 0);
    }

    public void setOnCloseListener(InterstitialAdsListener.OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }
}
