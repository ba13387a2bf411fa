// Stand-in for the StartApp SDK's Ad: the ad handed to its listeners.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
