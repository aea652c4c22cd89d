// Stand-in for Firebase Realtime Database's type token (see FirebaseDatabase).
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
