package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalvavik.watchvideo.R;

/**
 * Hosts VideoFragmnets. The statics are set before the fragment is shown, since it reads them in
 * onCreateView.
 */
public class VideoStatus extends AppCompatActivity {

    /**
     * True opens the fragment on its download page.
     */
    public static boolean is_download_fragment;
    public static VideoStatus videos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_status_activity);

        is_download_fragment = getIntent().getBooleanExtra(Constant.IsDownloadFragment, false);
        videos = this;

        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new VideoFragmnets()).commit();
        }
    }
}
