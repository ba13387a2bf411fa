/*
 * Helpers for a video-sharing Android app: static wrappers that send GET and POST requests to a
 * relative path on one API base, parsers that turn JSON arrays from that API into Hindi or
 * ModelVideo lists, and code that places downloaded videos under one folder on external storage
 * and shares them with the viewer or a chosen messaging app. shareVideo ties the pieces together:
 * it resolves the file through createFile, exposes it through a FileProvider URI and picks an
 * Intent by its choice number. checkIfAppInstallForAction uses the same numbers 1 to 5 for the
 * same target packages, so it can be called first to warn the user. The only mutable static state
 * is the shared shareIntent field.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.jalvavik.watchvideo.FullScreenVideo.Api.Hindi;
import com.jalvavik.watchvideo.R;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {

    /**
     * Ends with a slash, so getAbsoluteUrl can append a relative path such as "postLike" directly.
     */
    public static final String BASE_URL = "https://www.videoapi.example/Api/";

    public static final String DUET_VIDEO = "Duet_Video";
    public static final String CATEGORY_NAME = "category_name";
    public static final String FULL_SCREEN_VIDEO_STATUS = "Full_Screen_Video_Status";
    public static final String SUCCESS = "success";

    public static final String string = "string";

    /**
     * Sent as EXTRA_TEXT in every share branch of shareVideo (choices 1 to 6); the plain view
     * branch (choice 0) does not use it.
     */
    public static final String SHARE_TEXT = "Earn Money Online  (1 Video - RS.10) :- India's Number #01 Pay App  which gives you the highest amount of samplecash, just watching video And get Rupee (1 Video - Rs.10). Download the app now from below link...\nhttps://play.google.com/store/apps/details?id=com.example.samplecash";
    /**
     * Reused by shareVideo for choices 1, 2 and 6; each of those branches assigns a new Intent
     * first, so extras from an earlier share never carry over.
     */
    private static Intent shareIntent;

    /**
     * Resolved against the external storage root by createStorageDir, giving
     * <root>/Gallery2018/VideoStatusApp.
     */
    public static final String DIRECTORY_DOWNLOAD = "Gallery2018" + File.separator + "VideoStatusApp";

    /**
     * Posts the toast through runOnUiThread, so network callbacks and other code running off the
     * main thread can call it without touching views from the wrong thread.
     */
    static void showToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a fresh client for every request, so no client state is shared between calls: a 5000
     * ms connect timeout and up to 2 retries with a 1000 ms pause between them.
     */
    private static AsyncHttpClient getClient() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(5 * 1000);
        client.setMaxRetriesAndTimeout(2, 1000);
        return client;
    }

    /**
     * Sends the params as a query string to the absolute URL; postLike and postDisLike use this
     * GET path even though their names say post.
     */
    public static void get(String url, RequestParams params,
                           AsyncHttpResponseHandler responseHandler) {
        getClient().get(getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * Chosen by the compiler over the ResponseHandlerInterface overload when the handler is an
     * AsyncHttpResponseHandler, because that type is more specific; both overloads send the same
     * request.
     */
    public static void post(String url, RequestParams params,
                            AsyncHttpResponseHandler responseHandler) {
        getClient().post(getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * Accepts any ResponseHandlerInterface implementation, for handlers that do not extend
     * AsyncHttpResponseHandler.
     */
    public static void post(String url, RequestParams params,
                            ResponseHandlerInterface responseHandler) {
        getClient().post(getAbsoluteUrl(url), params, responseHandler);
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        // Plain concatenation, so callers pass a path relative to BASE_URL (or the setting
        // watchvideo.api.url) without a leading slash: "postLike" becomes BASE_URL + "postLike".
        return System.getProperty("watchvideo.api.url", BASE_URL) + relativeUrl;
    }

    /**
     * Decodes the Base64 text with the default flags and reads the bytes as UTF-8. Malformed
     * Base64 makes Base64.decode throw IllegalArgumentException, which is unchecked, so only the
     * encoding error is declared. The decoded text is also logged under the tag "myRes".
     */
    public static String getJsonStringFromBase64(String s) throws UnsupportedEncodingException {
        byte[] data = Base64.decode(s, Base64.DEFAULT);
        String base64Decode = new String(data, "UTF-8");
        Log.d("myRes", base64Decode);
        return base64Decode;
    }

    /**
     * Despite its name, uri must be a package name. getPackageInfo throws NameNotFoundException
     * when no package of that name is installed, and that case becomes false. The stack trace is
     * printed for every missing app.
     */
    public static boolean appInstalledOrNot(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * replaceAll takes a regex, but "_" has no special meaning in one, so each underscore becomes
     * a space: "my_clip.mp4" becomes ".../VideoStatusApp/my clip.mp4". Returns null when the
     * storage directory cannot be made. The file itself is not created, only its path.
     */
    public static File createFile(String fileName) {
        String fileName_Updated = fileName.replaceAll("_", " ");

        File storageDir = createStorageDir();
        return storageDir != null ? new File(storageDir, fileName_Updated) : null;
    }

    /**
     * Returns the app folder, calling mkdirs to create it and any missing parents when it is
     * absent. Returns null only when mkdirs fails, and createFile passes that null on to its
     * caller.
     */
    public static File createStorageDir() {
        File sdCardRoot = Environment.getExternalStorageDirectory();
        File file = new File(sdCardRoot + File.separator + DIRECTORY_DOWNLOAD);
        if (!file.exists() && !file.isDirectory()) {
            if (file.mkdirs()) {
                Log.i("CreateDir", "App dir created");
                return file;
            } else {
                Log.w("CreateDir", "Unable to create app dir!");
                return null;
            }
        } else {
            Log.i("CreateDir", "App dir already exists");
            return file;
        }
    }

    /**
     * Flags map to packages as in shareVideo: 1 com.whatsapp, 2 com.instagram.android, 3
     * com.facebook.katana, 4 com.bsb.hike, 5 com.facebook.orca. A missing app shows a toast and
     * gives false. Any other flag, including 0 and 6, skips the check and returns true.
     */
    public static boolean checkIfAppInstallForAction(Activity activity, int flag) {
        switch (flag) {

            case 1: {
                if (!Utility.appInstalledOrNot(activity, "com.whatsapp")) {
                    showToast(activity, "Install WhatsApp first");
                    return false;
                } else return true;
            }
            case 2: {
                if (!Utility.appInstalledOrNot(activity, "com.instagram.android")) {
                    showToast(activity, "Install Instagram first");
                    return false;
                } else return true;
            }
            case 3: {
                if (!Utility.appInstalledOrNot(activity, "com.facebook.katana")) {
                    showToast(activity, "Install Facebook first");
                    return false;
                } else return true;
            }
            case 5: {
                if (!Utility.appInstalledOrNot(activity, "com.facebook.orca")) {
                    showToast(activity, "Install Facebook Messenger first");
                    return false;
                } else return true;
            }

            case 4: {

                if (!Utility.appInstalledOrNot(activity, "com.bsb.hike")) {
                    showToast(activity, "Install Hike First");
                    return false;
                } else return true;
            }
        }

        return true;
    }

    /**
     * Fire-and-forget: the request runs asynchronously and its response only goes to
     * LikeResponseHandler, which logs it; nothing is returned to the caller.
     */
    public static void postLike(String videoId, String uniqueKey) {
        RequestParams params = new RequestParams();
        params.put("VideoID", videoId);
        params.put("UniqueKey", uniqueKey);
        Utility.get("postLike", params, new LikeResponseHandler());
    }

    /**
     * Same request shape as postLike but to "postDisLike"; DislikeResponseHandler ignores a
     * successful response.
     */
    public static void postDisLike(String videoId, String uniqueKey) {
        RequestParams params = new RequestParams();
        params.put("VideoID", videoId);
        params.put("UniqueKey", uniqueKey);
        Utility.get("postDisLike", params, new DislikeResponseHandler());
    }

    /**
     * filePath is the file name handed to createFile, not a full path, so it is resolved inside
     * the app folder. Choice 0 opens the video for viewing, 6 offers every share target, 1 and 2
     * address one package each, and 3 to 5 go through the per-app helpers. Any other value only
     * triggers the media scan.
     */
    public static void shareVideo(Activity activity, int choice, String filePath) {
        Log.d("myReceiver", "shareFileCalled");
        // The media scan runs asynchronously and only logs its result. It scans the path built by
        // createFile, with underscores turned into spaces; the share below sends that same file
        // through the FileProvider declared in the manifest.
        MediaScannerConnection.scanFile(activity, new String[]{Utility.createFile(filePath).getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
        // The authority is the app's package name plus ".fileprovider", and it must equal the
        // authority of the provider declared in the manifest, otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", Utility.createFile(filePath));
        // Sets both the data and the MIME type to "video/mp4", so only apps that can play that
        // type are offered. A device with none shows a toast instead of crashing.
        if (choice == 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setDataAndType(uri, "video/mp4");
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Utility.showToast(activity, "Not any app found that handle Video");
            }
        } else if (choice == 6) {
            try {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Download Videos for WhatsApp status");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, Utility.SHARE_TEXT);

                activity.startActivity(Intent.createChooser(shareIntent, "Choose one..."));
            } catch (Exception e) {
                showToast(activity, "Open The Video");
            }
        } else if (choice == 1) {
            try {
                shareIntent = new Intent(Intent.ACTION_SEND);
                // setPackage limits the send to one app. When that app is absent, startActivity
                // throws ActivityNotFoundException, which becomes the install toast.
                shareIntent.setPackage("com.whatsapp");

                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Download Videos for WhatsApp status");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, Utility.SHARE_TEXT);

                // Lets the receiving app read the content URI from FileProvider, which it
                // otherwise could not open.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(shareIntent, "Choose one..."));
            } catch (ActivityNotFoundException e) {
                showToast(activity, "Install WhatsApp first");
            }
        } else if (choice == 2) {
            try {
                shareIntent = new Intent(Intent.ACTION_SEND);
                // Same as the branch for choice 1, but addressed to com.instagram.android.
                shareIntent.setPackage("com.instagram.android");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Download Videos for WhatsApp status");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                shareIntent.putExtra(Intent.EXTRA_TEXT, Utility.SHARE_TEXT);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(shareIntent, "Choose one..."));

            } catch (ActivityNotFoundException e) {
                Utility.showToast(activity, "Install Instagram first");

            }
        } else if (choice == 3) {
            // Choices 3 to 5 pass the same fixed subject and SHARE_TEXT to helpers that look up
            // matching activities themselves and show their own install toast.
            shareFacebook(activity, uri, "Download Videos for WhatsApp status", SHARE_TEXT);
        } else if (choice == 4) {
            shareHike(activity, uri, "Download Videos for WhatsApp status", SHARE_TEXT);
        } else if (choice == 5) {
            shareMessenger(activity, uri, "Download Videos for WhatsApp status", SHARE_TEXT);
        }

    }

    private static void shareFacebook(Activity activity, Uri uri, String subject, String body) {
        List<Intent> targetShareIntents = new ArrayList<>();

        if (Utility.appInstalledOrNot(activity, "com.facebook.katana")) {
            final String app = "com.facebook.katana";
            PackageManager pm = activity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            // The probe Intent carries only the action and type; it is used for the query and
            // never started.
            final List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
            for (int i = 0; i < activityList.size(); i++) {
                ResolveInfo activityForPackage = activityList.get(i);
                String name = activityForPackage.activityInfo.packageName;
                Log.i("Package Name", name);
                // contains, not equals, so any package whose name includes the target string is
                // also picked up.
                if (name.contains(app)) {
                    Intent justTheFacebookIntent = new Intent();
                    // Names the exact activity with ComponentName, so the send goes to that
                    // activity and no resolver runs for it.
                    justTheFacebookIntent.setComponent(new ComponentName(name, activityList.get(i).activityInfo.name));
                    justTheFacebookIntent.setAction(Intent.ACTION_SEND);
                    justTheFacebookIntent.setType("video/*");
                    justTheFacebookIntent.putExtra(Intent.EXTRA_TEXT, body);
                    justTheFacebookIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    justTheFacebookIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    justTheFacebookIntent.setPackage(name);
                    targetShareIntents.add(justTheFacebookIntent);
                }
                if (targetShareIntents.isEmpty()) {
                    System.out.println("Do not Have Intent");

                } else {
                    System.out.println("Have Intent");
                    // remove(0) makes the first collected Intent the chooser's main target and
                    // keeps it out of the list. The rest are added as EXTRA_INITIAL_INTENTS, so
                    // they are shown first among the options.
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    activity.startActivity(chooserIntent);
                }
            }
        } else Utility.showToast(activity, "Install Facebook First");
    }

    /**
     * Built like shareFacebook, with com.facebook.orca as the target package and its own install
     * toast.
     */
    private static void shareMessenger(Activity activity, Uri uri, String subject, String body) {
        List<Intent> targetShareIntents = new ArrayList<Intent>();

        if (Utility.appInstalledOrNot(activity, "com.facebook.orca")) {
            final String app = "com.facebook.orca";
            PackageManager pm = activity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            final List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
            for (int i = 0; i < activityList.size(); i++) {
                ResolveInfo activityForPackage = activityList.get(i);
                String name = activityForPackage.activityInfo.packageName;
                Log.i("Package Name", name);
                if (name.contains(app)) {
                    Intent justTheFacebookIntent = new Intent();
                    justTheFacebookIntent.setComponent(new ComponentName(name, activityList.get(i).activityInfo.name));
                    justTheFacebookIntent.setAction(Intent.ACTION_SEND);
                    justTheFacebookIntent.setType("video/*");
                    justTheFacebookIntent.putExtra(Intent.EXTRA_TEXT, body);
                    justTheFacebookIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    justTheFacebookIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    justTheFacebookIntent.setPackage(name);
                    targetShareIntents.add(justTheFacebookIntent);
                }
                if (targetShareIntents.isEmpty()) {
                    System.out.println("Do not Have Intent");

                } else {
                    System.out.println("Have Intent");
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    activity.startActivity(chooserIntent);
                }
            }
        } else Utility.showToast(activity, "Install Facebook Messenger First");
    }

    /**
     * Built like shareFacebook, with com.bsb.hike as the target package and its own install toast.
     */
    private static void shareHike(Activity activity, Uri uri, String subject, String body) {
        List<Intent> targetShareIntents = new ArrayList<Intent>();

        if (Utility.appInstalledOrNot(activity, "com.bsb.hike")) {
            final String app = "com.bsb.hike";
            PackageManager pm = activity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            final List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
            for (int i = 0; i < activityList.size(); i++) {
                ResolveInfo activityForPackage = activityList.get(i);
                String name = activityForPackage.activityInfo.packageName;
                Log.i("Package Name", name);
                if (name.contains(app)) {
                    Intent justTheFacebookIntent = new Intent();
                    justTheFacebookIntent.setComponent(new ComponentName(name, activityList.get(i).activityInfo.name));
                    justTheFacebookIntent.setAction(Intent.ACTION_SEND);
                    justTheFacebookIntent.setType("video/*");
                    justTheFacebookIntent.putExtra(Intent.EXTRA_TEXT, body);
                    justTheFacebookIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    justTheFacebookIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    justTheFacebookIntent.setPackage(name);
                    targetShareIntents.add(justTheFacebookIntent);
                }
                if (targetShareIntents.isEmpty()) {
                    System.out.println("Do not Have Intent");

                } else {
                    System.out.println("Have Intent");
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    activity.startActivity(chooserIntent);
                }
            }
        } else Utility.showToast(activity, "Install Hike First");
    }


    /**
     * Does nothing once the rater has been clicked. Otherwise a stored first-load date of 0 counts
     * as unset and is replaced by the current time in milliseconds, so later calls keep that first
     * value. The stored date and download count are then only logged; this method never shows a
     * rater.
     */
    public static void showAppRaterOnDownload(Context context) {
        PrefManager prefManager = new PrefManager(context);
        if (!prefManager.isAppRaterClicked()) {
            if (prefManager.getDateFirstLoadedApp() == 0) {
                prefManager.setDateFirstLoadedApp(System.currentTimeMillis());
            }
            Log.d("myRaterCount", "Date long : " + (prefManager.getDateFirstLoadedApp()));
            Log.d("myRaterCount", "count Download : " + (prefManager.getAppRaterDownloadCount()));

        }
    }


    /**
     * Resolves selectableItemBackground against the context's theme. getResourceId returns the
     * default 0 when the attribute is not set, so callers may get 0. recycle returns the
     * TypedArray to the framework, and the array must not be used afterwards.
     */
    public static int getClickableBG(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
        int backgroundResource = a.getResourceId(0, 0);
        a.recycle();
        return backgroundResource;
    }


    /**
     * Borderless ripples exist from API 21 (LOLLIPOP) on, so older devices fall back to the
     * bordered selectable background. The lookup and the default of 0 work as in getClickableBG.
     */
    public static int getClickableBGBorderLessIfGreaterThen21(Context context) {
        TypedArray a;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            a = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackgroundBorderless});
        } else {
            a = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
        }
        int backgroundResource = a.getResourceId(0, 0);
        a.recycle();
        return backgroundResource;
    }

    /**
     * densityDpi / 160 is the scale factor from dp to pixels: at 480 dpi, 10 dp becomes 10 * 3 =
     * 30 px. The cast truncates, so 1 dp at 240 dpi (1.5) becomes 1.
     */
    public static int convertDpToPixel(int dp, Context context) {

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    
    /**
     * The inverse of convertDpToPixel: at 480 dpi, 31 px / 3 = 10.33 is truncated to 10 dp, so a
     * round trip can lose precision.
     */
    public static int convertPixelsToDp(int px, Context context) {

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        float dp = px / (metrics.densityDpi / 160f);
        return (int) dp;
    }


    /**
     * optString gives "" for a missing key, so missing names or images still build an entry. Only
     * entries whose "videos" value is empty are dropped. A non-object element makes getJSONObject
     * throw and aborts the whole parse.
     */
    public static ArrayList<Hindi> parseLanguageVideos(JSONArray videoList) throws JSONException {
        ArrayList<Hindi> videoDatumArrayList = new ArrayList<>();
        for (int i = 0; i < videoList.length(); i++) {
            JSONObject jsonObject = videoList.getJSONObject(i);


            String title = jsonObject.optString("v_name");
            String thumbImage = jsonObject.optString("images");
            String videoPath = jsonObject.optString("videos");


            if (!videoPath.equals("")) {
                videoDatumArrayList.add(new Hindi.Builder().withTitle(title).withThumbImage(thumbImage)
                        .withVideoPath(videoPath)
                        .build());
            }
        }
        return videoDatumArrayList;
    }



    /**
     * getString throws JSONException when any of the six required keys is missing, which aborts
     * the whole list rather than skipping that entry. "File_Size" is optional and defaults to 0.
     * The full array is printed to standard out before parsing.
     */
    public static ArrayList<ModelVideo> parseVideos(JSONArray videoList) throws JSONException {
        System.out.println("VideoData......................"+videoList.toString());
        ArrayList<ModelVideo> videoDatumArrayList = new ArrayList<>();
        for (int i = 0; i < videoList.length(); i++) {
            JSONObject jsonObject = videoList.getJSONObject(i);
            String videoId = jsonObject.getString("VideoID");
            String title = jsonObject.getString("Title");
            String thumbImage = jsonObject.getString("ThumbImage");
            String videoPath = jsonObject.getString("VideoPath");
            String tags = jsonObject.getString("Tags");
            String likes = jsonObject.getString("Likes");
            long fileSize = 0;
            if (jsonObject.has("File_Size"))
                fileSize = jsonObject.getLong("File_Size");

            // Entries with an empty ThumbImage are dropped, so the returned list can be shorter
            // than the input array.
            if (!thumbImage.equals("")) {
                videoDatumArrayList.add(new ModelVideo.Builder().withVideoID(videoId).withTitle(title).withThumbImage(thumbImage)
                        .withVideoPath(videoPath).withTags(tags).withLikes(likes).withFileSize(fileSize)
                        .build());
            }
        }
        return videoDatumArrayList;
    }

    /**
     * Every field is read with optString, so missing keys yield "" instead of an exception.
     * "videosize" falls back to 0, and so does optLong when the value is not numeric. Entries
     * whose "images" value is empty are dropped.
     */
    public static ArrayList<ModelVideo> parseServiceVideos(JSONArray videoList) throws JSONException {
        ArrayList<ModelVideo> videoDatumArrayList = new ArrayList<>();
        for (int i = 0; i < videoList.length(); i++) {
            JSONObject jsonObject = videoList.getJSONObject(i);


            String videoId = jsonObject.optString("videos");
            String title = jsonObject.optString("videos");
            String thumbImage =jsonObject.optString("images");
            String videoPath = jsonObject.optString("videos");
            String tags = jsonObject.optString("images");
            String likes = jsonObject.optString("images");
            long fileSize = 0;
            if (jsonObject.has("videosize"))
                fileSize = jsonObject.optLong("videosize");

            if (!thumbImage.equals("")) {
                videoDatumArrayList.add(new ModelVideo.Builder().withVideoID(videoId).withTitle(title).withThumbImage(thumbImage)
                        .withVideoPath(videoPath).withTags(tags).withLikes(likes).withFileSize(fileSize)
                        .build());
            }
        }
        return videoDatumArrayList;
    }

    /**
     * Builds one ModelVideo per category object and keeps every entry, with no filter. Fields read
     * with optString become "" when missing, thumburl1 to thumburl8 are copied as separate
     * thumbnails, and the file size is always 0.
     */
    public static ArrayList<ModelVideo> parseCategory(JSONArray videoList) throws JSONException {
        ArrayList<ModelVideo> videoDatumArrayList = new ArrayList<>();
        for (int i = 0; i < videoList.length(); i++) {
            JSONObject jsonObject = videoList.getJSONObject(i);


            String videoId = jsonObject.optString("category_name");
            String title = jsonObject.optString("category_name");
            String thumbImage =jsonObject.optString("category_name");
            String thumbImage1 =jsonObject.optString("thumburl1");
            String thumbImage2 =jsonObject.optString("thumburl2");
            String thumbImage3 =jsonObject.optString("thumburl3");
            String thumbImage4 =jsonObject.optString("thumburl4");
            String thumbImage5 =jsonObject.optString("thumburl5");
            String thumbImage6 =jsonObject.optString("thumburl6");
            String thumbImage7 =jsonObject.optString("thumburl7");
            String thumbImage8 =jsonObject.optString("thumburl8");
            String videoPath = jsonObject.optString("category_name");
            String tags = jsonObject.optString("category_name");
            String likes = jsonObject.optString("category_name");
            long fileSize = 0;

            videoDatumArrayList.add(new ModelVideo.Builder().withVideoID(videoId).withTitle(title).withThumbImage(thumbImage).withThumbImage1(thumbImage1).withThumbImage2(thumbImage2).withThumbImage3(thumbImage3).withThumbImage4(thumbImage4).withThumbImage5(thumbImage5).withThumbImage6(thumbImage6).withThumbImage7(thumbImage7).withThumbImage8(thumbImage8)
                        .withVideoPath(videoPath).withTags(tags).withLikes(likes).withFileSize(fileSize)
                        .build());

        }
        return videoDatumArrayList;
    }


    /**
     * Used by postLike. A failure only prints the stack trace; a success decodes the Base64 body
     * and logs it.
     */
    static class LikeResponseHandler extends TextHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            throwable.printStackTrace();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            try {
                // The body is logged twice: once inside getJsonStringFromBase64 and again here.
                // The general Exception catch also covers IllegalArgumentException from a body
                // that is not valid Base64.
                Log.d("myRes", Utility.getJsonStringFromBase64(responseString));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Used by postDisLike. Failures print their stack trace and successful responses are ignored.
     */
    static class DislikeResponseHandler extends TextHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            throwable.printStackTrace();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {

        }
    }
}
