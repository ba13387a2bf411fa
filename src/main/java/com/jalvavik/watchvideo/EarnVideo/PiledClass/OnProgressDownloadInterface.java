/*
 * Callback reporting an integer download progress, then completion.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

public interface OnProgressDownloadInterface
{
    void onProgress(int progress);

    void onFinish();
}
