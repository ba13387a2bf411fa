/*
 * Keeps interstitial ads in static fields and loads them through a fallback chain. A Facebook
 * interstitial is requested first. If that fails, a Facebook native ad is requested, then an AdMob
 * interstitial, then a StartApp ad. loadInterstitialAd starts the chain when the device is online.
 * FullScreenAdShow later tries to show an ad in that same order, falling back to an ad from the ad
 * library's local database. Closing most of these ads starts a new load. Because all state is
 * static, the context from the latest show call is kept in mContext and reused by later callbacks.
 */
package com.jalvavik.watchvideo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adsmanager.prelaxadsp.InterstitialAdsDesign.D01InterstitialAds;
import com.adsmanager.prelaxadsp.InterstitialAdsDesign.InterstitialAdsListener;
import com.adsmanager.prelaxadsp.adapter.OurAppDatabaseAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class FullScreen {


    /**
     * This is null until loadFaceBookAd first runs, and each reload replaces it with a new object.
     */
    private static com.facebook.ads.InterstitialAd FBInterstitialAd;
    private static InterstitialAd AMInterstitial;


    /**
     * This is assigned only after the Facebook interstitial fails to load, and FullScreenAdShow
     * tests it second.
     */
    static NativeAd nativeAd;
    /**
     * nativeAdLayout and adView are reassigned on every inflateAd call and point into the most
     * recent native ad dialog.
     */
    private static NativeAdLayout nativeAdLayout;
    static ImageView close;
    private static LinearLayout adView;


    /**
     * This is created only after an AdMob load fails, so it is the last source the chain reaches.
     */
    private static StartAppAd startAppAd;

    /**
     * This holds the context from the latest FullScreenAdShow call; inflateAd, the native back-key
     * reload and StartAppShowAds read it instead of taking a parameter.
     */
    private static Context mContext;

    public FullScreen() {
    }


    static Handler handler;



    /**
     * Shows at most one ad per call. It takes the first branch that applies: a loaded Facebook
     * interstitial, a loaded native ad, any created AdMob interstitial object, a ready StartApp
     * ad, and otherwise a database ad.
     */
    public static void FullScreenAdShow(Context c) {
        mContext = c;
        handler = new Handler();

        // Exceptions thrown by any branch are caught below and discarded, so the call then shows
        // nothing and starts no reload.
        try {
            if (FBInterstitialAd.isAdLoaded()) {
                // A non-cancelable progress dialog covers the 1500 ms pause before the ad appears
                // and blocks input until then.
                final ProgressDialog dialog = new ProgressDialog(mContext);
                dialog.setMessage("Loading Ads...");
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.show();

                new Handler( ).postDelayed(new Runnable( ) {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        FBInterstitialAd.show();
                    }
                }, 1500);
            } else if (nativeAd.isAdLoaded()) {
                // The native ad goes into a full-screen dialog built from
                // custom_native_main_layout and filled by inflateAd before the delay starts.
                final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setContentView(R.layout.custom_native_main_layout);
                inflateAd(nativeAd, dialog);

                final ProgressDialog loadingDialog = new ProgressDialog(mContext);
                loadingDialog.setMessage("Loading Ads...");
                loadingDialog.setIndeterminate(true);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                new Handler( ).postDelayed(new Runnable( ) {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        dialog.show();
                        // The key listener is attached only after the dialog is shown. It returns
                        // false, so the dialog's default key handling still runs as well.
                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener( ) {
                            @Override
                            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialogInterface.dismiss();
                                    // Only the back key starts a Facebook reload here; the close
                                    // button wired in inflateAd just dismisses the dialog.
                                    loadFaceBookAd(mContext);
                                }
                                return false;
                            }
                        });
                    }
                }, 1500);
            } else if (AMInterstitial != null) {
                AMInterstitial.show();
            } else if (startAppAd.isReady()) {
                StartAppShowAds();

            } else {
                // A non-zero record count from the ad library's local database means an in-app
                // interstitial can be shown; with 0 nothing is shown. In both cases the Facebook
                // load below still starts.
                OurAppDatabaseAdapter db = new OurAppDatabaseAdapter(mContext);
                if (db.getRecordFoundOrNot() != 0) {

                    final D01InterstitialAds interstitialAds = new D01InterstitialAds(mContext);
                    interstitialAds.setCanceledOnTouchOutside(false);
                    interstitialAds.setAnimationEnable(true);
                    interstitialAds.setOnCloseListener(new InterstitialAdsListener.OnCloseListener( ) {
                        @Override
                        public void onClick() {
                            interstitialAds.dismiss();
                        }
                    });
                    interstitialAds.setOnKeyListener(new DialogInterface.OnKeyListener( ) {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                // Dismissing only on ACTION_UP makes one back press act once,
                                // because the listener receives both the down and the up event.
                                if (event.getAction() == KeyEvent.ACTION_UP) {
                                    interstitialAds.dismiss();
                                }
                            }
                            return false;
                        }
                    });
                    interstitialAds.show();
                }
                loadFaceBookAd(mContext);
            }
        } catch (Exception e) {
        }
    }

    /**
     * This is the preload entry point, and it does nothing when Custom.isOnline returns false.
     */
    public static void loadInterstitialAd(Context context) {
        if (Custom.isOnline(context)) {

            loadFaceBookAd(context);
        }
    }


    /**
     * Each call replaces FBInterstitialAd with a new object, so a later show tests only the newest
     * load. A load error moves the chain on to the native ad, and dismissing a shown interstitial
     * requests a fresh one.
     */
    private static void loadFaceBookAd(final Context mContext) {
        FBInterstitialAd = new com.facebook.ads.InterstitialAd(mContext, Custom.facebook_Interstitial);
        FBInterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener( ) {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

                loadFaceBookAd(mContext);

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB", "Add Error");
                // A failed interstitial load moves to the next source instead of retrying
                // Facebook.
                FacebookNativeAd(mContext);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                Log.e("FB", "Add Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });


        FBInterstitialAd.loadAd();
    }


    /**
     * Loads a native ad with the Facebook native placement. Only a failure moves the chain on to
     * AdMob; a loaded ad waits in nativeAd for FullScreenAdShow.
     */
    private static void FacebookNativeAd(final Context mContext) {

        nativeAd = new NativeAd(mContext, Custom.facebook_native);
        nativeAd.setAdListener(new NativeAdListener( ) {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                LoadAMobInAd(mContext);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();

    }

    /**
     * Builds the native ad view inside the dialog. It inflates fb_native_ad_layout into
     * native_ad_container, fills the text views from the ad, and registers the title and the
     * call-to-action as the clickable views.
     */
    private static void inflateAd(NativeAd nativeAd, final Dialog dialog) {
        // Unregistering first detaches the ad from the views of any earlier dialog before it is
        // registered with the new one.
        nativeAd.unregisterView();

        nativeAdLayout = dialog.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false so the layout takes its params from the container; it is then
        // added by hand on the next line.
        adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        close = adView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, nativeAdLayout);
        // The container is cleared before the options view is added, so it never holds more than
        // one options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);


        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE, unlike GONE, keeps the button's space in the layout when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


        List<View> clickableViews = new ArrayList<>( );
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // This call hands the media and icon views to the ad to fill. Only the two listed views
        // respond to clicks.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Builds a new AdMob interstitial on each call and replaces the previous one. A failed load
     * moves the chain on to StartApp, and closing the ad loads another.
     */
    private static void LoadAMobInAd(final Context context) {
        AMInterstitial = new InterstitialAd(context);
        AMInterstitial.setAdUnitId(Custom.google_Interstitial);
        AdRequest adRequest = new AdRequest.Builder( ).build();
        try {
            AMInterstitial.loadAd(adRequest);
            AMInterstitial.setAdListener(new AdListener( ) {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                    Log.e("AM", "Add Loaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
                    Log.e("AM", "Add Error");
                    StartAppLoadAds(context);
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when when the interstitial ad is closed.
                    super.onAdClosed();
                    // Closing reloads only AdMob, so after one AdMob ad has been shown the chain
                    // keeps using AdMob until a load fails.
                    LoadAMobInAd(context);
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when when an ad opens an overlay that
                    // covers the screen.
                    super.onAdOpened();
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * This is the last source in the chain; a failed load is only logged, and no further source is
     * tried.
     */
    private static void StartAppLoadAds(Context context) {
        startAppAd = new StartAppAd(context);
        startAppAd.loadAd(new AdEventListener( ) {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "onReceiveAd");
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "onFailedToReceiveAd");
            }
        });
    }

    /**
     * Needs startAppAd to have been set by StartAppLoadAds. When the ad is hidden, both AdMob and
     * Facebook loads start again, so the higher-priority sources become available for the next
     * show.
     */
    private static void StartAppShowAds() {
        startAppAd.showAd(new AdDisplayListener( ) {

            @Override
            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "adNotDisplayed");
            }

            @Override
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "adHidden");
                LoadAMobInAd(mContext);
                loadFaceBookAd(mContext);
            }

            @Override
            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "adDisplayed");
            }

            @Override
            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "adClicked");
            }
        });
    }

}
