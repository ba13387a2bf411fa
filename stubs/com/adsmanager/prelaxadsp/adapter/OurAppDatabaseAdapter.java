// Stand-in for the prelaxadsp ad manager's OurAppDatabaseAdapter: its local store of promoted apps,
// kept in SharedPreferences. Nothing fills it but addRecord, which the app never calls (tests do).
package com.adsmanager.prelaxadsp.adapter;

import android.content.Context;
import android.content.SharedPreferences;

public class OurAppDatabaseAdapter {

    private final SharedPreferences records;

    public OurAppDatabaseAdapter(Context context) {
        records = context.getSharedPreferences("prelaxadsp_our_apps", Context.MODE_PRIVATE);
    }

    public int getRecordFoundOrNot() {
        return records.getAll().size();
    }

    public void addRecord(String packageName) {
        records.edit().putString(packageName, packageName).commit();
    }
}
