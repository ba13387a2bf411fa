/*
 * Full-screen player activity that streams the video whose URL, title and preview image arrive as
 * Intent extras, credits 25 coins after a fifteen-second countdown that runs during playback, and
 * can save the video through the system DownloadManager. onCreate wires the views. Only when
 * ServiceManager reports a network does it set the path, start playback and install the callback
 * whose onStart launches the countdown in SetPoint. Pausing the activity or pressing Back cancels
 * the countdown. Tapping Save checks storage permission, then DownloadData enqueues the request
 * and polls its progress into the HUD on a background thread, and DownloadCompleteReceiver
 * dismisses the HUD when a completion broadcast arrives.
 */
package com.jalvavik.watchvideo.FullScreenVideo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.github.clans.fab.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvavik.watchvideo.Custom;
import com.jalvavik.watchvideo.EarnVideo.PiledClass.Preferenc;
import com.jalvavik.watchvideo.FullScreen;
import com.jalvavik.watchvideo.FullScreenVideo.Api.ServiceManager;
import com.jalvavik.watchvideo.R;
import com.sdsmdg.tastytoast.TastyToast;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Display extends AppCompatActivity implements View.OnClickListener {
    private UniversalVideoView videoView;
    ImageView saveButton;
    /**
     * Parsed from the same URL as videoUrl and used as the download source.
     */
    Uri videoUri;
    String videoUrl, videoTitle;
    private RotateLoading progressBar;
    private KProgressHUD kProgressHUD;
    private static final String TAG = "Display";
    RelativeLayout rootLayout;
    DownloadManager downloadManager;
    private CircleProgressBar mPointProgreesbar;
    private FloatingActionButton mFloatingActionButtonCoin;
    CountDownTimer countDownTimer;
    /**
     * Number of countdown callbacks seen so far; it drives the progress bar and is reset to zero
     * by SetPoint.
     */
    int tickCount = 0;
    /**
     * Holds the running reward_coins total.
     */
    Preferenc preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before setContentView so the window is full screen from its first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);

        FullScreen.FullScreenAdShow(this);
        Custom.NativeBannerAdd(this,findViewById(R.id.native_ad_container));

        preferences = new Preferenc(this);

        // The activity must be started with extras; getExtras returns null otherwise, and the
        // reads of Image, Video and Title below would throw.
        final Bundle bundle = getIntent().getExtras();
        final ImageView imageView = findViewById(R.id.Frame);
        ImageLoader.getInstance().displayImage(bundle.getString("Image"), imageView);
        imageView.setVisibility(View.VISIBLE);

        rootLayout = findViewById(R.id.relative);
        // The field is declared further down. It must be assigned here, before setMediaController
        // uses it.
        mMediaController = findViewById(R.id.media_controller);
        progressBar= findViewById(R.id.progressBar1);
        progressBar.start();
        kProgressHUD = KProgressHUD.create(this);
        kProgressHUD.setMaxProgress(100);
        kProgressHUD.setCornerRadius(14);
        // Auto-dismiss is off, so the HUD stays up until DownloadCompleteReceiver dismisses it or
        // the user cancels it.
        kProgressHUD.setAutoDismiss(false);
        kProgressHUD.setAnimationSpeed(2);
        kProgressHUD.setCancellable(true);
        kProgressHUD.setDimAmount(0.5f);

        videoUrl = bundle.getString("Video");
        videoTitle = bundle.getString("Title");
        videoUri = Uri.parse(videoUrl);

        saveButton = findViewById(R.id.Save);
        mPointProgreesbar = findViewById(R.id.mPointProgreesbar);
        mFloatingActionButtonCoin = findViewById(R.id.mFloatingActionButtonCoin);
        videoView = findViewById(R.id.Display);
        videoView.setMediaController(mMediaController);

        mMediaController.setTitle(videoTitle);
        mMediaController.showLoading();

        videoView.getBufferPercentage();
        videoView.isHardwareAccelerated();
        videoView.setAutoRotation(true);

        // Without a network, no path is set and no callback is installed, so the preview image and
        // spinner stay on screen and no countdown can start.
        ServiceManager serviceManager = new ServiceManager(this);
        if (serviceManager.isNetworkAvailable()) {
            videoView.setVideoPath(videoUrl);
            videoView.start();

            videoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                @Override
                public void onScaleChange(boolean isFullscreen) {

                }

                // The coin countdown starts only when playback starts, and every call here starts
                // it anew.
                @Override
                public void onStart(MediaPlayer mediaPlayer) {
                    // Resets the bar and counter before playback continues.
                    SetPoint();
                    mediaPlayer.start();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    progressBar.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);

                }

                @Override
                public void onBufferingStart(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    imageView.setVisibility(View.GONE);
                    // The spinner is hidden on buffering start as well as on end, so it stays
                    // hidden during rebuffering.
                    progressBar.setVisibility(View.GONE);
                }
                @Override
                public void onBufferingEnd(MediaPlayer mediaPlayer) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onPause(MediaPlayer mediaPlayer) {

                }
            });
        }

        saveButton.setOnClickListener(this);

        typeface = Typeface.createFromAsset(getAssets(), "Cabin.ttf");
        Typeface.createFromAsset(getAssets(), "Cabin.ttf");

        // Listens for the system-wide download completion broadcast, handled in
        // DownloadCompleteReceiver, until onDestroy.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Restarts the coin countdown from zero: 15 seconds in one-second steps. The bar follows the
     * ticks, and 25 coins are added to reward_coins when the countdown finishes.
     */
    private void SetPoint() {
        mPointProgreesbar.setProgress(0);
        tickCount = 0;
        // Playing again after a pause comes here again; the earlier countdown gives way.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(15000, 1000) {  //15000 = 15 sec
            @Override
            public void onTick(long millisecondsUntilDone) {
                Log.v("Log_tag", "Tick of Progress" + tickCount + millisecondsUntilDone);
                tickCount++;
                // Integer math: tick 1 gives 100/15 = 6, tick 7 gives 700/15 = 46. onFinish sets
                // 100 regardless of how many ticks arrived.
                mPointProgreesbar.setProgress(tickCount * 100 / (15));


            }

            @Override
            public void onFinish() {
                // The tick count is also incremented on finish, so onFinish counts as a step.
                tickCount++;
                mPointProgreesbar.setProgress(100);
                Log.e(TAG, "CoinAdded: ");
                mFloatingActionButtonCoin.setImageResource(R.drawable.iconcoin_true);
                Toast.makeText(Display.this, "You get 25 coins.", Toast.LENGTH_SHORT).show();
                // Read, add, write on the stored total: a stored 40 becomes 65, and a missing key
                // counts as 0.
                preferences.putInt("reward_coins", preferences.getInt("reward_coins", 0) + 25);
            }

        };
        countDownTimer.start();

    }


    /**
     * Formatted as yyyyMMdd_HHmmss once, when the activity object is created. Every download
     * started from the same instance therefore gets the same stamp in its file name.
     */
    @SuppressLint("SimpleDateFormat")
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());


    @Override
    public void onStart() {
        videoView.start();
        super.onStart();
    }

    @Override
    public void onPause() {
        videoView.pause();

        // Partial countdown progress is dropped here. It is only rebuilt through SetPoint, which
        // starts again from zero.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate, so the receiver stays registered for
        // the whole life of the activity.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }



    private static final int STORAGE_PERMISSION_CODE = 102;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.Save:

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    DownloadData(videoUri);
                    return;
                }

                // Without the permission, only the prompt is shown and no download is started. The
                // user has to tap Save again after granting it.
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "Storage write permission is needed to save the Video.", STORAGE_PERMISSION_CODE);
                return;
        }
    }

    public void requestPermission(String permission, String rationale, int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }


    File downloadedFile;

    boolean downloadStarted = false;

    /**
     * Shows the HUD and enqueues a request that saves the URI into the public Fullscreen Video
     * directory, named from the title plus timeStamp. It then starts a polling thread, pauses
     * playback and returns the id from enqueue.
     */
    @SuppressLint("WrongConstant")
    private long DownloadData(Uri uri) {

        kProgressHUD.show();
        kProgressHUD.setProgress(90);
        long downloadReference;
        // Create request for android download manager
        String path = String.valueOf(Environment.getExternalStorageDirectory());
        File file = new File(path + "/Fullscreen Video");
        if (!file.exists()) {
            file.mkdirs();
        }

        File destFile = new File(file, timeStamp + ".mp4");
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //Setting title of request



        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                .setAllowedOverRoaming(false)
                .setTitle(videoTitle)
                .setDescription(videoTitle)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir("/Fullscreen Video", videoTitle + timeStamp + ".mp4")
                .allowScanningByMediaScanner();

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.allowScanningByMediaScanner();
        // The returned id is the one the polling thread filters its queries on.
        downloadReference = downloadManager.enqueue(request);

        // poll the download progress until it has finished
        new Thread(new Runnable() {

            @Override
            public void run() {

                // Starts non-null so the loop runs at least once.
                Integer downloading = 1;

                // A null value in downloading is the stop signal. It is cleared when the status
                // reads STATUS_SUCCESSFUL or STATUS_FAILED.
                while (downloading != null) {

                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadReference);

                    // Each pass opens a fresh cursor, which is closed either at the end of the
                    // pass or on the early break.
                    Cursor cursor = downloadManager.query(q);
                    // A download cancelled from its notification has no row any more.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        break;
                    }
                    int bytes_downloaded = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // After the flag is cleared the rest of this pass still runs, so the final
                    // percentage is posted before the loop exits.
                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                        downloading = null;

                    }
                    // Multiplying by 100L makes the arithmetic long, so a large byte count cannot
                    // overflow the multiplication. For example, 5,000,000 of 20,000,000 bytes
                    // gives 25.
                    final int percent = (int) ((bytes_downloaded * 100L) / bytes_total);

                    // The HUD is a view, so its label is updated on the UI thread rather than on
                    // this polling thread.
                    Display.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            kProgressHUD.setLabel("DOWNLOADING: " + String.valueOf(percent) + "%");

                        }
                    });
                    cursor.close();
                }

            }
        }).start();


        downloadStarted = true;

        // Playback is paused while the download runs.
        if (videoView.isPlaying()) videoView.pause();


        downloadedFile = destFile;


        return downloadReference;
    }

    /**
     * Created with the activity and registered in onCreate.
     */
    BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver();
    Typeface typeface;

    /**
     * Runs on every ACTION_DOWNLOAD_COMPLETE received while registered, which a failed or cancelled
     * download sends too. Any of them dismisses the HUD; the toast shows only when the download
     * named by the broadcast succeeded.
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {
        DownloadCompleteReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The key is the value of DownloadManager.EXTRA_DOWNLOAD_ID. The default of -1 applies
            // when the extra is absent.
            long id = intent.getLongExtra("extra_download_id", -1);

            if (downloadStarted) {
                String filePath = Environment.getExternalStorageDirectory().getPath() + "/Fullscreen Video/" + videoTitle + timeStamp + ".mp4";
                Uri.parse(context.toString());

            }
            kProgressHUD.dismiss();
            Cursor cursor = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(id));
            if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL)
                TastyToast.makeText(Display.this, videoTitle + " Download Complete", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS).show();
            cursor.close();
        }
    }


    /**
     * Called from a view click. It cancels the countdown first, so a countdown that finishes
     * during the exit cannot credit coins.
     */
    public void Back(View view) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        onBackPressed();
    }



    /**
     * Assigned in onCreate and shared with the video view as its controller.
     */
    UniversalMediaController mMediaController;

    /**
     * A RESULT_OK for request code 1025 is passed on to this activity's caller and the activity
     * closes. Any other result is ignored.
     */
    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);

        if (result == RESULT_OK && request == 1025) {
            setResult(RESULT_OK);
            finish();
        }
    }



}
