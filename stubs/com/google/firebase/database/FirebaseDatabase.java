// Stand-in for Firebase Realtime Database, offline: references can be made and listened to,
// but no server is reached, so no listener is ever called back and the bundled data stays in force.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /**
     * Needs no initialised FirebaseApp, unlike Firebase's own.
     */
    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
