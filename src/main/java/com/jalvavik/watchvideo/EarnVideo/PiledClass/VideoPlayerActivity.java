/*
 * Plays one video, described by a ModelVideo taken from the saved state or the launching intent,
 * and adds coins once a fixed countdown that starts with playback has run out. onCreate binds the
 * views, attaches the related-videos adapter to a shared list, calls initData to set the
 * thumbnail, wire the download and share buttons and fetch related videos, and then calls
 * LoadVideo, which plays a local copy of the file if one exists and otherwise streams from the
 * model's path. Every download or share button funnels into downloadFile with an action code,
 * guarded by the shared isDownloadActionClicked flag that a delayed Handler clears. downloadFile
 * checks the storage permission, then either starts a Downloader task, whose progress callbacks
 * drive the progress views, or shares the file already on disk.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.jalvavik.watchvideo.Custom;
import com.jalvavik.watchvideo.FullScreen;
import com.jalvavik.watchvideo.R;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class VideoPlayerActivity extends BaseActivity {

    // Constant
    private static final String TAG = "VideoPlayerActivity";
    // Private OBj
    private ImageView imgBack;
    /**
     * Debounce flag shared by every download and share click handler: each sets it before calling
     * downloadFile and then has startDownloadActionHandler clear it after 2000 ms (500 ms for the
     * main download button), so repeated taps inside that window do nothing.
     */
    private boolean isDownloadActionClicked = false;
    private PrefManager prefManager;
    private DatabaseHandler db;
    /**
     * Holds 1 after the sensor last reported portrait and 0 after landscape; it starts at the int
     * default 0, so the first portrait reading flips it to 1. setRequestedOrientation is only
     * called when the reading crosses between the two states, not on every sensor event.
     */
    private int savedOrientation;

    // UIs
    private View layoutScrollContainer;
    private LinearLayout layoutShare;
    private RecyclerView recyclerViewRelated;
    private ProgressBar progressBarRelated;
    private ImageView imageViewThumbDetails, imgShareWhatsapp, imgPlayIco;
    private VideoView video_view;
    private View imgShareAction;
    private View layoutProgress;
    /**
     * Created afresh each time the player reports prepared in LoadVideo, and null until then,
     * which is why onBackPressed and onDestroy check it before cancelling.
     */
    CountDownTimer countDownTimer;
    OrientationEventListener orientationEventListener;
    private CircleProgressBar line_progress;
    private ImageView imgCancelDownload;
    private FloatingActionButton imgDownloadVideoDetails1;
    private FloatingActionMenu fab_menu;
    /**
     * The same instance is handed to RelatedVideoAdapter, so any add or clear on it must be
     * followed by notifyDataSetChanged for the rows to match.
     */
    private ArrayList<ModelVideo> list = new ArrayList<>();
    /**
     * The video currently shown; a related-item click replaces it, and onSaveInstanceState stores
     * it under "video_id" so a recreated screen reopens the last selected video rather than the
     * one in the intent.
     */
    private ModelVideo model;
    private RelatedVideoAdapter adapterRelated;

    private FloatingActionButton mFloatingActionButtonCoin, fab1, fab2, fab3, fab4;
    Preferenc appPreferences;
    /**
     * Counts countdown ticks; the coin bar shows ticks * 100 / 15 in integer math, so after 7
     * ticks it reads 46.
     */
    int progressTicks = 0;
    private CircleProgressBar mPointProgreesbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate and setContentView, so the layout is inflated into
        // a window that already has the fullscreen flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avd);

        Custom.NativeBannerAdd(this,findViewById(R.id.native_ad_container));
        FullScreen.FullScreenAdShow(this);


        appPreferences = new Preferenc(this);
        mPointProgreesbar = findViewById(R.id.mPointProgreesbar);
        imgDownloadVideoDetails1 = findViewById(R.id.imgDownloadVideoDetails1);
        mFloatingActionButtonCoin = findViewById(R.id.mFloatingActionButtonCoin);
        fab1 = findViewById(R.id.fab1);
        fab2 = findViewById(R.id.fab2);
        fab3 = findViewById(R.id.fab3);
        fab4 = findViewById(R.id.fab4);
        fab_menu = findViewById(R.id.fab_menu);
        fab_menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {

            }
        });
        // All four buttons get their own copy of the same listener, which picks the action code by
        // comparing the clicked view against each field.
        fab1.setOnClickListener(onButtonClick());
        fab2.setOnClickListener(onButtonClick());
        fab3.setOnClickListener(onButtonClick());
        fab4.setOnClickListener(onButtonClick());
        // Tapping the menu view itself closes it if it is open.
        fab_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fab_menu.isOpened()) {
                    fab_menu.close(true);
                }
            }
        });
        // On recreation the model comes back from the saved state; otherwise it comes from the
        // intent extra under the same "video_id" key. If neither holds one, model is null and the
        // log call just below throws a NullPointerException.
        if (savedInstanceState != null) {
            model = (ModelVideo) savedInstanceState.getSerializable("video_id");

        } else {
            model = (ModelVideo) getIntent().getSerializableExtra("video_id");
        }

        Log.d("myVid", model.toString());

        prefManager = new PrefManager(this);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        db = new DatabaseHandler(VideoPlayerActivity.this);

        layoutScrollContainer = findViewById(R.id.layoutScrollContainer);
        layoutShare = findViewById(R.id.layoutShare);
        recyclerViewRelated = findViewById(R.id.recyclerViewRelated);
        imageViewThumbDetails = findViewById(R.id.imageViewThumbDetails);

        video_view = findViewById(R.id.video_view);
        imgPlayIco = findViewById(R.id.imgPlayIco);

        progressBarRelated = findViewById(R.id.progressBarRelated);
        imgShareWhatsapp = findViewById(R.id.imgShareWhatsapp);
        layoutProgress = findViewById(R.id.layoutProgress);
        line_progress = findViewById(R.id.line_progress);
        // Context.getColor(int) exists only from API 23, so older devices keep the progress bar's
        // default text color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            line_progress.setProgressTextColor(getColor(R.color.colorAccent));
        }

        imgCancelDownload = findViewById(R.id.imgCancelDownload);
        imgShareAction = findViewById(R.id.imgShareAction);

        // The adapter has to be attached before initData, which calls notifyDataSetChanged on it
        // and starts the request that fills list.
        adapterRelated = new RelatedVideoAdapter(VideoPlayerActivity.this, list);
        recyclerViewRelated.setAdapter(adapterRelated);
        recyclerViewRelated.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(VideoPlayerActivity.this, LinearLayoutManager.VERTICAL, false));

        // initData leaves the screen in thumbnail state, with the player invisible and the play
        // icon shown; LoadVideo a few lines down reverses that and starts playback right away.
        initData();

        // Posting defers the measurement until after layout, so getLocationOnScreen returns real
        // coordinates instead of zeros.
        layoutScrollContainer.post(new LayoutPostRunnable());
        video_view.setOnErrorListener(new ErrorListener());
        video_view.setOnCompletionListener(new CompletionListener());

        // The listener receives degrees in 0..359, or ORIENTATION_UNKNOWN (-1) when the device is
        // flat, and -1 counts as portrait because it is below 45. On each crossing it requests
        // SCREEN_ORIENTATION_USER, which hands rotation back to the user setting after
        // onBackPressed has forced portrait.
        orientationEventListener = new OrientationEventListener(getApplicationContext()) {
            @Override
            public void onOrientationChanged(int orientation) {

                boolean inPortrait = isPortrait(orientation);
                if (!inPortrait && savedOrientation == 1) {
                    savedOrientation = 0;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                } else if (inPortrait && savedOrientation == 0) {
                    savedOrientation = 1;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            }
        };

        // On devices without a usable sensor the listener stays disabled and the screen simply
        // follows the user's rotation setting.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }
        findViewById(R.id.imageViewThumbDetails).setOnClickListener(new ThumbClickListener());
        LoadVideo();
    }

    private View.OnClickListener onButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Codes by button: fab1 → 4, fab2 → 3, fab3 → 2, fab4 → 1, and any other view
                    // → 1. Any exception is swallowed, and when one is thrown fab_menu.close is
                    // skipped.
                    if (v == fab1) {
                        if (!isDownloadActionClicked) {
                            isDownloadActionClicked = true;
                            downloadFile(4);
                            startDownloadActionHandler(2000);
                        }
                    } else if (v == fab2) {
                        if (!isDownloadActionClicked) {
                            isDownloadActionClicked = true;
                            downloadFile(3);
                            startDownloadActionHandler(2000);
                        }
                    } else if (v == fab3) {
                        if (!isDownloadActionClicked) {
                            isDownloadActionClicked = true;
                            downloadFile(2);
                            startDownloadActionHandler(2000);
                        }
                    } else if (v == fab4) {
                        if (!isDownloadActionClicked) {
                            isDownloadActionClicked = true;
                            downloadFile(1);
                            startDownloadActionHandler(2000);
                        }
                    } else {
                        // Whatsapp
                        if (!isDownloadActionClicked) {
                            isDownloadActionClicked = true;
                            downloadFile(1);
                            startDownloadActionHandler(2000);
                        }
                    }
                    fab_menu.close(true);
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Portrait means within 45 degrees of upright, with both bounds excluded: 30 and 320 are
     * portrait, while 45, 90 and 315 are not.
     */
    private boolean isPortrait(int orientation) {
        return (orientation < 45 || orientation > 315);
    }

    class LayoutPostRunnable implements Runnable {
        @Override
        public void run() {
            // Computes the height from the container's top edge to the bottom of the screen, e.g.
            // 1920 px screen height minus a top at 600 px gives 1320 px; the result is only logged
            // in dp.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int[] coords = new int[2];
            layoutScrollContainer.getLocationOnScreen(coords);
            int height = dm.heightPixels - coords[1];
            Log.d("myDp", "" + Utility.convertPixelsToDp(height, getApplicationContext()));
        }
    }

    private void LoadVideo() {

        // Display video
        if (video_view.isPlaying()) {
            // Pausing and resetting first clears any previous source before a new URI is set on
            // the same player.
            video_view.pause();
        }
        video_view.reset();

        imageViewThumbDetails.setVisibility(View.GONE);

        imgPlayIco.setVisibility(View.GONE);

        video_view.setVisibility(View.VISIBLE);

        // The local file name is everything after the last '/', so "a/b/clip.mp4" gives
        // "clip.mp4"; a path with no '/' gives lastIndexOf -1, and +1 makes it the whole string.
        File videoFile = Utility.createFile(model.getVideoPath().substring(model.getVideoPath().lastIndexOf('/') + 1));
        final Uri myUri;
        // A zero-length local file is not played; the remote path is streamed instead.
        if (videoFile != null && videoFile.exists() && videoFile.length() > 0) {
            myUri = Uri.fromFile(videoFile);
        } else {
            myUri = Uri.parse(model.getVideoPath());
        }


        System.out.println("myVideoPathDecoded.................................." + myUri);
        video_view.setVideoURI(myUri);
        video_view.setMeasureBasedOnAspectRatioEnabled(true);
        video_view.setScaleType(ScaleType.FIT_CENTER);
        // Playback and the coin countdown start only when the player reports it is prepared, so
        // each successful prepare here begins a new 15-second countdown.
        video_view.setOnPreparedListener(new OnPreparedListener() {

            @Override
            public void onPrepared() {
                video_view.start();
                SetPoint();
            }
        });
    }

    private void SetPoint() {
        mPointProgreesbar.setProgress(0);

        // The countdown runs 15 000 ms with a 1000 ms interval. onTick advances the bar and
        // onFinish forces it to 100, then adds 25 to "reward_coins" in Preferenc with a
        // read-then-write, e.g. a stored 50 becomes 75.
        countDownTimer = new CountDownTimer(15 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress" + progressTicks + millisUntilFinished);
                progressTicks++;
                mPointProgreesbar.setProgress((progressTicks * 100) / (15));

            }

            public void onFinish() {
                progressTicks++;
                mPointProgreesbar.setProgress(100);
                Log.e(TAG, "CoinAdded: ");
                mFloatingActionButtonCoin.setImageResource(R.drawable.iconcoin_true);
                Toast.makeText(VideoPlayerActivity.this, "You get 25 coins.", Toast.LENGTH_SHORT).show();
                appPreferences.putInt("reward_coins", appPreferences.getInt("reward_coins", 0) + 25);
            }
        };
        countDownTimer.start();
    }


    // init component
    private void initData() {
        video_view.setVisibility(View.INVISIBLE);
        imageViewThumbDetails.setVisibility(View.VISIBLE);
        imgPlayIco.setVisibility(View.VISIBLE);
        layoutProgress.setVisibility(View.GONE);
        line_progress.setProgress(0);


        // Notifying right after a clear empties the related rows at once, before the new request
        // returns.
        adapterRelated.notifyDataSetChanged();

        setHeaderImage();
        setDownload();
        setAction();
        // Posted so the share row is trimmed after the current layout pass; manageShareView itself
        // works from the screen size and the child count.
        layoutShare.post(new ShareViewRunnable());

        // A download for this video may still be running from an earlier visit, so the progress
        // area is shown again here.
        if (Downloader.isDownloadRunning(model.getVideoID())) {
            /**
             * Downloading is continue for current result
             */
            layoutProgress.setVisibility(View.VISIBLE);
        }
        adapterRelated.setOnClickListenerItem(new RelatedItemClickListener());
        getVideoDetails();
    }

    private void setHeaderImage() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Picasso loads the thumbnail asynchronously, so the image view can stay empty briefly
        // after this call returns.
        Picasso.with(this).load(model.getThumbImage()).into(imageViewThumbDetails);
    }

    /**
     * For download functionality
     */
    private void setDownload() {

        File videoFile = Utility.createFile(model.getVideoPath().substring(model.getVideoPath().lastIndexOf('/') + 1));
        if (videoFile != null && videoFile.exists()) {
            imgDownloadVideoDetails1.setVisibility(View.GONE);
            fab_menu.setVisibility(View.VISIBLE);
        } else {
            imgDownloadVideoDetails1.setVisibility(View.VISIBLE);
            fab_menu.setVisibility(View.GONE);
        }

        imgDownloadVideoDetails1.setOnClickListener(new DownloadClickListener());

        imgShareWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDownloadActionClicked) {
                    isDownloadActionClicked = true;
                    downloadFile(1);
                    startDownloadActionHandler(2000);
                }
            }
        });

        imgCancelDownload.setBackgroundResource(Utility.getClickableBGBorderLessIfGreaterThen21(VideoPlayerActivity.this));
        // Cancelling does something only while a task for this video ID is running: it stops the
        // task, deletes the partial file, resets the progress bar, and then calls setDownload to
        // bring the download button back.
        imgCancelDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Downloader.isDownloadRunning(model.getVideoID())) {
                    Downloader.cancelTask(model.getVideoID());
                    layoutProgress.setVisibility(View.GONE);
                    line_progress.setProgress(0);
                    File videoFile = Utility.createFile(model.getVideoPath().substring(model.getVideoPath().lastIndexOf('/') + 1));
                    System.out.println("VideoDetail..................CAF..." + videoFile);
                    if (videoFile != null && videoFile.exists()) {
                        videoFile.delete();
                    }

                    setDownload();
                }
            }
        });

        // The start listener ignores the ModelVideo it is given and attaches progress to the
        // current model. The direct call below covers a task that is already running when the
        // screen opens.
        Downloader.setOnDownloadingStartListener(new Downloader.OnDownloadingStartListener() {
            @Override
            public void onDownloadStart(ModelVideo mv) {
                initProgressDownload();
            }
        });
        initProgressDownload();
    }

    /**
     * Initiate download by checking some permission and
     *
     * @param mActionCode download action code
     */
    private void downloadFile(int mActionCode) {

        if (!checkPermission(VideoPlayerActivity.this, mActionCode))
            return;
        if (!Utility.checkIfAppInstallForAction(this, mActionCode))
            return;

        if (Downloader.isDownloadRunning(model.getVideoID())) {
            return;
        }

        String cDestinationPath = model.getVideoPath().substring(model.getVideoPath().lastIndexOf('/') + 1);
        File videoFile = Utility.createFile(cDestinationPath);
        /**
         * Check requested file is already exist in storage or not
         * if not then start download
         * Else start share intent
         */

        if (videoFile == null || !videoFile.exists()) {
            // postLike and the rating prompt run only when a fresh download starts, not when an
            // existing file is shared.
            Utility.postLike(model.getVideoID(), prefManager.getUniqueKey());

            Utility.showAppRaterOnDownload(VideoPlayerActivity.this);
            Downloader.startAction(model, mActionCode, db);
            layoutProgress.setVisibility(View.VISIBLE);
            line_progress.setProgress(0);
        } else {
            Utility.shareVideo(this, mActionCode, cDestinationPath);
        }
    }

    /**
     * The action code is passed as the permission request code so onRequestPermissionsResult can
     * repeat the same action. If the rationale should be shown, a dialog asks again. Otherwise, if
     * PrefManager says the permission was asked before, a dialog opens the app's settings page. On
     * the first ask it requests directly.
     */
    private boolean checkPermission(final Activity activity, final int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission.");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else if (prefManager.getPermissionStatus(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission.");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", VideoPlayerActivity.this.getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                }
                // Recorded after every branch, so a later refusal that shows no rationale leads to
                // the settings dialog rather than a direct request.
                prefManager.setPermissionStatus(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

                // Below API 23 storage permission comes with installation, so only this path
                // returns false, which stops downloadFile.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is ignored; the permission is checked again directly, and if granted the
        // action is rerun with requestCode as its action code. downloadFile does not look at the
        // debounce flag, so this rerun happens even while the flag is still set.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downloadFile(requestCode);
        }
    }

    /**
     * for change the UI of download progress
     * according to progress value
     */
    private void initProgressDownload() {
        // Only a task already registered for this video ID gets a progress interface; without one
        // nothing is attached and the progress area stays as it was.
        if (Downloader.getDownloadingTasksMap().containsKey(model.getVideoID())) {
            layoutProgress.setVisibility(View.VISIBLE);
            Downloader.getDownloadingTask(model.getVideoID()).
                    setOnProgressDownloadInterface(new OnProgressDownloadInterface() {
                        @Override
                        public void onProgress(int progress) {
                            try {
                                // setBackgroundTintList needs API 21, so older devices hide the
                                // download button during progress instead of recoloring it. Each
                                // block has its own try, so a failed recolor does not stop the
                                // progress bar update.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    imgDownloadVideoDetails1.setBackgroundTintList(ColorStateList.valueOf(Color
                                            .parseColor("#f204a7")));
                                    imgDownloadVideoDetails1.setColorFilter(ContextCompat.getColor(
                                            VideoPlayerActivity.this, R.color.fbColor), PorterDuff.Mode.SRC_IN);
                                } else {
                                    imgDownloadVideoDetails1.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                System.out.println("" + e.toString());
                            }

                            try {
                                line_progress.setProgress(progress);
                                line_progress.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                System.out.println("" + e.toString());
                            }
                        }

                        @Override
                        public void onFinish() {
                            line_progress.setVisibility(View.GONE);
                            layoutProgress.setVisibility(View.GONE);
                            // setDownload now finds the finished file, so the download button
                            // gives way to the share menu.
                            setDownload();
                        }
                    });
        }
    }

    /**
     * For setting and implementing action(send video intent) in this activity
     */
    private void setAction() {
        // Codes by view: imgShareAction → 6, imgWhtasAppAction → 1, imgInstragramAction → 2,
        // imgFacebookAction → 3, imgMessengerAction → 5, imgHikeAction → 4. If findViewById
        // returns null for one of them, the NullPointerException is caught and the listeners after
        // it stay unset.
        try {
            imgShareAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDownloadActionClicked) {
                        isDownloadActionClicked = true;
                        downloadFile(6);
                        startDownloadActionHandler(2000);
                    }
                }
            });

            findViewById(R.id.imgWhtasAppAction).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDownloadActionClicked) {
                        isDownloadActionClicked = true;
                        downloadFile(1);
                        startDownloadActionHandler(2000);
                    }
                }
            });

            findViewById(R.id.imgInstragramAction).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDownloadActionClicked) {
                        isDownloadActionClicked = true;
                        downloadFile(2);
                        startDownloadActionHandler(2000);
                    }
                }
            });

            findViewById(R.id.imgFacebookAction).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDownloadActionClicked) {
                        isDownloadActionClicked = true;
                        downloadFile(3);
                        startDownloadActionHandler(2000);
                    }
                }
            });

            findViewById(R.id.imgMessengerAction).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDownloadActionClicked) {
                        isDownloadActionClicked = true;
                        downloadFile(5);
                        startDownloadActionHandler(2000);
                    }
                }
            });

            findViewById(R.id.imgHikeAction).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDownloadActionClicked) {
                        isDownloadActionClicked = true;
                        downloadFile(4);
                        startDownloadActionHandler(2000);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startDownloadActionHandler(int time) {
        // new Handler() binds to the looper of the calling thread, the main thread here, so the
        // flag is cleared on that same thread after the given delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isDownloadActionClicked = false;
            }
        }, time);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar home button takes the same path as the back key, including the countdown
            // cancel and the landscape check.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The countdown is cancelled on every back press, so leaving before 15 seconds earns no
        // coins. In landscape the first press only forces portrait while the video keeps playing
        // without a countdown, and a second press in portrait finishes the screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Posts UniqueKey and VideoID to "getVideoById/1". The response body is Base64 text that is
     * decoded before JSON parsing, and the videos in "related" are appended to list only when
     * "success" reads "true". A failed request only prints the stack trace.
     */
    private void getVideoDetails() {
        progressBarRelated.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("UniqueKey", prefManager.getUniqueKey());
        params.put("VideoID", model.getVideoID());

        Utility.post("getVideoById/1", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject mainJson = new JSONObject(Utility.getJsonStringFromBase64(responseString));
                    if (mainJson.getString("success").equals("true")) {
                        list.addAll(Utility.parseVideos(mainJson.getJSONArray("related")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressBarRelated.setVisibility(View.GONE);
                adapterRelated.notifyDataSetChanged();
            }
        });

    }

    /**
     * Implements both adapter callback interfaces; only item clicks act, and the delete callback
     * is empty.
     */
    class RelatedItemClickListener implements
            RelatedVideoAdapter.OnClickListenerItem,
            DownloadAdapter.OnClickListenerItem {
        @Override
        public void onClickedItem(int index) {
            try {
                // An out-of-range index throws inside the try and is only logged. A null item, a
                // null ID, or the ID of the video already shown is ignored.
                ModelVideo data = list.get(index);
                if (data != null && data.getVideoID() != null) {
                    if (!data.getVideoID().equals(model.getVideoID())) {
                        if (video_view.isPlaying())
                            video_view.pause();

                        video_view.reset();

                        // LoadVideo is not called after the swap, so the new video waits in
                        // thumbnail state until the thumbnail is tapped, and no coin countdown
                        // starts for it.
                        model = data;
                        list.clear();
                        initData();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDeleteButtonClicked(int position, ImageView status) {

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("video_id", model);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused here, and onResume does not restart it; the user has to resume it.
        if (video_view.isPlaying()) {
            video_view.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released after super.onDestroy, once the screen is going away, and with
        // it the coin countdown and the orientation sensor, so neither outlives the screen.
        video_view.release();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        orientationEventListener.disable();
    }

    /**
     * The available width is the screen width minus 16 dp, and each child is budgeted 40 dp plus
     * 16 dp. While the total is too wide, the second-to-last child is removed and the check
     * repeats with one fewer child. Example: a 360 dp screen leaves 344 dp, 7 children need 392
     * dp, one is removed, and 6 need 336 dp, which fits.
     */
    private void manageShareView(int totalChild) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x - Utility.convertDpToPixel(16, getApplicationContext());
        int child = getLayoutWidth(totalChild);
        Log.d("width", "Screen : " + width + "   Layout : " + child);
        if (child > width) {
            // Removing at childCount - 2 keeps the last child in place while trimming the ones
            // before it.
            layoutShare.removeViewAt(layoutShare.getChildCount() - 2);
            manageShareView(totalChild - 1);
        } else {
            Log.d("width", "complete");
        }
    }

    private int getLayoutWidth(int totalChild) {
        return (Utility.convertDpToPixel(40, getApplicationContext()) * totalChild) + (Utility.convertDpToPixel(16, getApplicationContext()) * (totalChild));
    }

    /**
     * When playback ends the screen goes back to thumbnail state; tapping the thumbnail replays
     * through ThumbClickListener.
     */
    class CompletionListener implements OnCompletionListener {
        @Override
        public void onCompletion() {
            imageViewThumbDetails.setVisibility(View.VISIBLE);
            imgPlayIco.setVisibility(View.VISIBLE);
            video_view.setVisibility(View.INVISIBLE);

        }
    }

    class ErrorListener implements OnErrorListener {
        @Override
        public boolean onError(Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed to play video",
                    Toast.LENGTH_SHORT).show();
            // The toast shows first. Then onBackPressed either finishes the screen (portrait) or
            // only forces portrait (landscape), and the thumbnail state is restored afterwards for
            // the case where the screen stays open.
            onBackPressed();
            imageViewThumbDetails.setVisibility(View.VISIBLE);
            imgPlayIco.setVisibility(View.VISIBLE);
            video_view.setVisibility(View.INVISIBLE);
            return false;
        }
    }

    /**
     * Repeats LoadVideo's source selection, preferring a non-empty local file over the remote
     * path, but its prepared listener only starts playback and never calls SetPoint, so a replay
     * starts no coin countdown.
     */
    class ThumbClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // Display video
            if (video_view.isPlaying()) {
                video_view.pause();
            }
            video_view.reset();

            imageViewThumbDetails.setVisibility(View.GONE);

            imgPlayIco.setVisibility(View.GONE);

            video_view.setVisibility(View.VISIBLE);

            File videoFile = Utility.createFile(model.getVideoPath().substring(model.getVideoPath().lastIndexOf('/') + 1));
            final Uri myUri;
            if (videoFile != null && videoFile.exists() && videoFile.length() > 0) {
                myUri = Uri.fromFile(videoFile);
            } else {
                String myVideoPathDecoded = model.getVideoPath();
                myUri = Uri.parse(myVideoPathDecoded);
                Log.d("myVideoPathDecoded", myVideoPathDecoded);
            }

            System.out.println("myVideoPathDecoded...............................1..." + myUri);
            video_view.setVideoURI(myUri);
            video_view.setMeasureBasedOnAspectRatioEnabled(true);
            video_view.setScaleType(ScaleType.FIT_CENTER);
            video_view.setOnPreparedListener(new PreparedListener());
        }

        class PreparedListener implements OnPreparedListener {
            @Override
            public void onPrepared() {
                video_view.start();
            }
        }
    }

    class ShareViewRunnable implements Runnable {
        @Override
        public void run() {
            // Passes the current child count so manageShareView begins with the full row.
            manageShareView(layoutShare.getChildCount());
        }
    }

    class DownloadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The toast appears on every tap, even when the debounce flag makes the tap do
            // nothing. This button uses action code 0 and the shorter 500 ms window.
            Toast.makeText(VideoPlayerActivity.this, "Downloading starting....", Toast.LENGTH_SHORT).show();
            if (!isDownloadActionClicked) {
                isDownloadActionClicked = true;
                downloadFile(0);
                startDownloadActionHandler(500);
            }
        }
    }
}
