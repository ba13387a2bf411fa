/*
 * Answers whether any Wi-Fi or mobile network is both connected and available by scanning every
 * NetworkInfo the connectivity service reports. A ServiceManager holds only the Context it was
 * given, and each isNetworkAvailable call fetches the ConnectivityManager again, so the answer
 * reflects the moment of the call. For mobile entries it also logs the entry under the SPEED tag
 * when the subtype is in one of three listed groups, which does not change the result.
 */
package com.jalvavik.watchvideo.FullScreenVideo.Api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

public class ServiceManager {

    /**
     * Used only to look up the connectivity service.
     */
    private Context context;

    public ServiceManager(Context context) {
        this.context = context;
    }

    /*
     * check internet connection wifi or mobile data
     * */
    public boolean isNetworkAvailable() {

        ConnectivityManager ConnectionManager = getConnectivityManagerInstance(context);
        NetworkInfo[] networkInfo = ConnectionManager.getAllNetworkInfo();
        // Null means no match seen yet. Any match sets 1, so several connected networks of one
        // kind give the same result as one.
        Integer mobileConnected = null;
        Integer wifiConnected = null;
        // With a null array both flags stay null and the method returns false.
        if (networkInfo != null) {
            for (NetworkInfo info : networkInfo) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected() && info.isAvailable()) {
                    wifiConnected = 1;
                }
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    if (info.isConnected() && info.isAvailable()) {
                        mobileConnected = 1;
                    }

                    // These subtype checks run for every mobile entry, connected or not, and only
                    // log.
                    if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_1xRTT
                            || info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA
                            || info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE
                            || info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) {
                        // slow network type
                        Log.e("SPEED", String.valueOf(info));

                    } else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0
                            || info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A) {
                        // medium network types
                        Log.e("SPEED", String.valueOf(info));

                    } else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                        // fast network types
                        Log.e("SPEED", String.valueOf(info));

                    }
                }
            }
        }
        // True if at least one Wi-Fi or mobile entry matched. Entries of any other type are never
        // counted.
        if (mobileConnected != null || wifiConnected != null)
            return true;
        else
            return false;
    }

    private ConnectivityManager getConnectivityManagerInstance(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

}
