/*
 * Callback taking an int position and a Boolean value.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

public interface OnClickCallback<position, value> {
    void onClickCallBack(int position, Boolean val);
}
