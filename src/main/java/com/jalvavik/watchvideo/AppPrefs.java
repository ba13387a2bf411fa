/*
 * Keeps three string settings in one private SharedPreferences file named by USER_PREFS. Each
 * setting is read with an empty-string default and written with a synchronous commit through one
 * editor shared by all setters. SecondPage stores an instance in SplashActivity.appPrefs and uses
 * the first-time value to decide whether to record the first pass.
 */
package com.jalvavik.watchvideo;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    public SharedPreferences appSharedPref;
    public SharedPreferences.Editor prefEditor;

    /**
     * This is the preferences file name, so every AppPrefs instance in the app reads and writes
     * the same file.
     */
    public static final String USER_PREFS = "USER PREFS";

    /**
     * These String fields hold the key names, not the stored values; each getter and setter passes
     * one of them to the preferences.
     */
    public String isFirstTimeLoading="isFirstTimeLoading";
    
    public String MoreDownloadURL="MoreDownloadURL";
    public String MoreFileName="MoreFileName";
    
    
    
    
    public AppPrefs(Context context) {
        this.appSharedPref = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        // One editor is made here and reused by every setter, and each setter commits right after
        // its put.
        this.prefEditor = appSharedPref.edit();
    }


    public String getMoreDownloadURL() {
        return appSharedPref.getString(MoreDownloadURL,"");
    }

    public void setMoreDownloadURL(String more) {
        prefEditor.putString(MoreDownloadURL, more).commit();
    }
    
    
    public String getMoreFileName() {
        return appSharedPref.getString(MoreFileName,"");
    }

    public void setMoreFileName(String more) {
        prefEditor.putString(MoreFileName, more).commit();
    }
    
    
    public String getIsFirstTimeLoading() {
        return appSharedPref.getString(isFirstTimeLoading,"");
    }

    public void setIsFirstTimeLoading(String more) {
        prefEditor.putString(isFirstTimeLoading, more).commit();
    }

    
   
}
