// Stand-in for the prelaxadsp ad manager's InterstitialAdsListener: holds the close tap callback.
package com.adsmanager.prelaxadsp.InterstitialAdsDesign;

public interface InterstitialAdsListener {

    interface OnCloseListener {
        void onClick();
    }
}
