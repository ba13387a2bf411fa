// Stand-in for com.devbrackets.android.exomedia.ui.widget.VideoView: a frame around the platform VideoView whose
// prepared, completion and error events reach the exomedia listeners.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends FrameLayout {

    private final android.widget.VideoView video;
    private boolean measureBasedOnAspectRatio;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new android.widget.VideoView(context) {
            // the platform view keeps the video's aspect ratio; without it the video fills the frame
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                if (measureBasedOnAspectRatio) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
                }
            }
        };
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoURI(Uri uri) {
        video.setVideoURI(uri);
    }

    public void setMeasureBasedOnAspectRatioEnabled(boolean enabled) {
        measureBasedOnAspectRatio = enabled;
        video.requestLayout();
    }

    /** FIT_CENTER: the video, kept whole, is centred in the frame. */
    public void setScaleType(ScaleType scaleType) {
        ((LayoutParams) video.getLayoutParams()).gravity = Gravity.CENTER;
        video.requestLayout();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        video.setOnPreparedListener(mp -> listener.onPrepared());
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        video.setOnCompletionListener(mp -> listener.onCompletion());
    }

    public void setOnErrorListener(OnErrorListener listener) {
        video.setOnErrorListener((mp, what, extra) -> listener.onError(new Exception("MediaPlayer error " + what + ", " + extra)));
    }

    public void start() {
        video.start();
    }

    public void pause() {
        video.pause();
    }

    public boolean isPlaying() {
        return video.isPlaying();
    }

    /** Stops and frees the player; a later setVideoURI opens a new one. */
    public void reset() {
        video.stopPlayback();
    }

    public void release() {
        video.stopPlayback();
    }
}
