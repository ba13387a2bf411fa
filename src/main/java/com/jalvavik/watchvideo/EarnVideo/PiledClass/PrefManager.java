/*
 * Stores a few app settings by key in the private SharedPreferences file "app_pref". The
 * SharedPreferences handle is static, so the first constructor call opens it and every later
 * instance shares it whatever Context it is given. Each setter opens a fresh editor, writes one
 * value and commits it synchronously. Each getter returns a fixed default when nothing is stored:
 * "" for strings, 0 for numbers and false for flags.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    private static final String PRE_NAME="app_pref";
    private static final String KEY_UNIQUE_KEY="unique_key";
    private static final String KEY_UserAdMOBFB_KEY="fbadmob";
    private static final String KEY_IS_APP_RATER_CLICKED = "is_app_rater_shown";
    private static final String KEY_APP_RATE_THRESHOLD = "app_rate_threshold";
    private static final String KEY_APP_RATE_COUNT = "app_rate_count";
    private static final String KEY_APP_RATER_DOWNLOAD_COUNT = "rater_download";
    private static final String KEY_DATE_RATER_COUNT = "date_count_rater";
    private static final String KEY_AFTER_HEADER_APP_COUNT = "header_app_count";
    /**
     * Static and set only once, so it outlives any one instance and must be opened before any
     * getter or setter is used.
     */
    private static SharedPreferences pref;
    /**
     * Kept as a field but reassigned on each setter call; no value carries over between calls.
     */
    private SharedPreferences.Editor editor;
    public PrefManager(Context context) {
        if (pref==null)
            pref=context.getSharedPreferences(PRE_NAME,Context.MODE_PRIVATE);
    }
    public void setUserInfo(String key) {
        editor=pref.edit();
        editor.putString(KEY_UNIQUE_KEY, key);
        // commit writes to disk before returning, so a following getter on any instance sees the
        // new value.
        editor.commit();
    }

    public String getUniqueKey() {
        return pref.getString(KEY_UNIQUE_KEY, "");
    }
    public void setUserFBADMOB(String key) {
        editor=pref.edit();
        editor.putString(KEY_UserAdMOBFB_KEY, key);
        editor.commit();
    }

    public String getUserFBADMOB() {
        return pref.getString(KEY_UserAdMOBFB_KEY, "");
    }

    public void setAppRateCount(int count) {
        editor = pref.edit();
        editor.putInt(KEY_APP_RATE_COUNT, count);
        editor.commit();
    }

    public int getAppRateCount() {
        return pref.getInt(KEY_APP_RATE_COUNT, 0);
    }

    public void setAppRateThreshold(int count) {
        editor = pref.edit();
        editor.putInt(KEY_APP_RATE_THRESHOLD, count);
        editor.commit();
    }

    public int getAppRateThreshold() {
        return pref.getInt(KEY_APP_RATE_THRESHOLD, 0);
    }

    /**
     * Only sets the flag to true; nothing here sets it back to false.
     */
    public void setAppRaterClicked() {
        editor = pref.edit();
        editor.putBoolean(KEY_IS_APP_RATER_CLICKED, true);
        editor.commit();
    }

    public boolean isAppRaterClicked() {
        return pref.getBoolean(KEY_IS_APP_RATER_CLICKED, false);
    }
    public void setAppRaterDownloadCount(int count) {
        editor = pref.edit();
        editor.putInt(KEY_APP_RATER_DOWNLOAD_COUNT, count);
        editor.commit();
    }

    public int getAppRaterDownloadCount() {
        return pref.getInt(KEY_APP_RATER_DOWNLOAD_COUNT, 0);
    }

    /**
     * Uses the caller's key directly in the same file, so a key passed here must not equal one of
     * the constants above or it would overwrite that setting.
     */
    public void setPermissionStatus(String key, boolean value) {
        editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getPermissionStatus(String key) {
        return pref.getBoolean(key, false);
    }

    public void setDateFirstLoadedApp(long value) {
        editor = pref.edit();
        editor.putLong(KEY_DATE_RATER_COUNT, value);
        editor.commit();
    }


    /**
     * Returns 0 until setDateFirstLoadedApp has stored a value, so callers can use 0 to mean "not
     * yet set".
     */
    public long getDateFirstLoadedApp() {
        return pref.getLong(KEY_DATE_RATER_COUNT, 0);
    }


    public void setAfterHeaderAppCount(int count) {
        editor = pref.edit();
        editor.putInt(KEY_AFTER_HEADER_APP_COUNT, count);
        editor.commit();
    }

    public int getAfterHeaderAppCount() {
        return pref.getInt(KEY_AFTER_HEADER_APP_COUNT, 0);
    }
}
