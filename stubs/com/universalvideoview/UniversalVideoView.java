// Stand-in for com.universalvideoview.UniversalVideoView: the platform VideoView, reporting its player's start,
// buffering and pause to a VideoViewCallback and, with auto rotation, a turn to landscape as full screen.
package com.universalvideoview;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private UniversalMediaController controller;
    private VideoViewCallback callback;
    private MediaPlayer player;
    // startWanted: start() was called and no pause() since; started: onStart was reported for this play
    private boolean startWanted, started, autoRotation;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(this);
        setOnInfoListener(this);
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public void setAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
    }

    /** Called before a prepared player starts, so playback that was asked for is reported here. */
    @Override
    public void onPrepared(MediaPlayer mp) {
        player = mp;
        if (startWanted) {
            started();
        }
    }

    @Override
    public void start() {
        super.start();
        startWanted = true;
        // isPlaying() is true only with the player of the last onPrepared
        if (player != null && isPlaying()) {
            started();
        }
    }

    private void started() {
        if (started) {
            return;
        }
        started = true;
        controller.hideLoading();
        if (callback != null) {
            callback.onStart(player);
        }
    }

    @Override
    public void pause() {
        boolean playing = isPlaying();
        super.pause();
        startWanted = false;
        started = false;
        if (playing && callback != null) {
            callback.onPause(player);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            controller.showLoading();
            if (callback != null) {
                callback.onBufferingStart(mp);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            controller.hideLoading();
            if (callback != null) {
                callback.onBufferingEnd(mp);
            }
        }
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (autoRotation && callback != null) {
            callback.onScaleChange(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }
}
