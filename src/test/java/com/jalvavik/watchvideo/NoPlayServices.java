package com.jalvavik.watchvideo;

import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * A device-side fact the host lacks: as on a device without Google Play services, the
 * advertising-id service that the Facebook SDK binds from its background threads cannot be bound
 * (Robolectric would connect it with a null binder). Set for every test and the start in
 * robolectric.properties, so it holds from the first moment of each test.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class NoPlayServices extends ShadowContextImpl {

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return !"com.google.android.gms.ads.identifier.service.START".equals(service.getAction())
                && super.bindService(service, conn, flags);
    }
}
