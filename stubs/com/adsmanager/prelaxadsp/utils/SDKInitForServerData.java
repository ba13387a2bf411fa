// Stand-in for the prelaxadsp ad manager's SDKInitForServerData: with no ad server to reach, it keeps nothing.
package com.adsmanager.prelaxadsp.utils;

import android.content.Context;

public class SDKInitForServerData {

    public SDKInitForServerData(Context context, String packageName, String daid, String appId,
                                String apiKey, String databaseUrl) {
    }
}
