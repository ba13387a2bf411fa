/*
 * Logs a debug message when a broadcast arrives and ServiceManager finds a connected Wi-Fi or
 * mobile network; nothing else uses the result.
 */
package com.jalvavik.watchvideo.FullScreenVideo.Api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (isNetworkAvailable(context))
            Log.d("Message", "Network Available Do operations");

    }


    public boolean isNetworkAvailable(Context context) {
        return new ServiceManager(context).isNetworkAvailable();
    }
}
