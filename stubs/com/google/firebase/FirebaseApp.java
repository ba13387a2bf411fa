// Stand-in for Firebase's FirebaseApp: nothing to set up, as FirebaseDatabase takes its URL from a system property.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static void initializeApp(Context context) {
    }
}
