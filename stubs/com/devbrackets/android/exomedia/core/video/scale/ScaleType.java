// Stand-in for com.devbrackets.android.exomedia.core.video.scale.ScaleType: how the video fits its view.
package com.devbrackets.android.exomedia.core.video.scale;

public enum ScaleType {
    FIT_CENTER
}
