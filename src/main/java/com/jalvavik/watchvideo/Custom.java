package com.jalvavik.watchvideo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

/**
 * Ad ids and helpers shared by the screens. The ids are placeholders, so no network serves an ad
 * for them.
 */
public class Custom {

    public static final String start_App = "000000000";
    public static final String google_Interstitial = "ca-app-pub-0000000000000000/0000000000";
    public static final String facebook_Interstitial = "000000000000000_000000000000000";
    public static final String facebook_native = "000000000000000_000000000000001";
    public static final String DAID = "0000";

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Loads a Facebook native ad and lays it into the container once it has loaded. On error the
     * container stays empty.
     */
    public static void NativeAdd(final Context context, final LinearLayout linearLayout) {
        final NativeAd nativeAd = new NativeAd(context, facebook_native);
        nativeAd.setAdListener(new AdLaidListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                linearLayout.removeAllViews();
                linearLayout.addView(NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300));
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Same as NativeAdd, with the smaller native banner.
     */
    public static void NativeBannerAdd(final Context context, final LinearLayout linearLayout) {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, facebook_native);
        nativeBannerAd.setAdListener(new AdLaidListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                linearLayout.removeAllViews();
                linearLayout.addView(NativeBannerAdView.render(context, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100));
            }
        });
        nativeBannerAd.loadAd();
    }

    /**
     * Only onAdLoaded does anything; the other callbacks are left empty.
     */
    private abstract static class AdLaidListener implements NativeAdListener {
        @Override
        public void onMediaDownloaded(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError adError) {
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    }
}
