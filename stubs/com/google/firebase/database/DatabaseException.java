// Stand-in for a Firebase Realtime Database exception (see FirebaseDatabase).
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    DatabaseException(String message) {
        super(message);
    }
}
