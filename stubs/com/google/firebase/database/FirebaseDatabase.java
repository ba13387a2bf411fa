// Stand-in for Firebase's FirebaseDatabase: a small client of the Realtime Database's REST form.
//
// Setting: the Java system property "watchvideo.firebase.url" is the database URL
// (e.g. http://127.0.0.1:8080). A read of <path> GETs <URL>/<path>.json; while the property is
// not set, every read ends in onCancelled.
package com.google.firebase.database;

public class FirebaseDatabase {

    static final String URL_PROPERTY = "watchvideo.firebase.url";

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
