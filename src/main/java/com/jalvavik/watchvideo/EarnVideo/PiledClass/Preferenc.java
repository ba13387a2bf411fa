package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the "reward_pref" preferences file: coins, profile and daily dates. A missing
 * string comes back as "".
 */
public class Preferenc {
    private static final String PRE_NAME = "reward_pref";
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    public Preferenc(Context context) {
        pref = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return pref.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        editor = pref.edit();
        editor.putInt(key, value);
        // commit() writes synchronously, as PrefManager does.
        editor.commit();
    }

    public String getString(String key) {
        return pref.getString(key, "");
    }

    public void putString(String key, String value) {
        editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
