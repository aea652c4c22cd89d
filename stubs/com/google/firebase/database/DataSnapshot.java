// Stand-in for a Firebase Realtime Database snapshot (see FirebaseDatabase): the value it was read with.
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        // Unlike Firebase, this casts without converting.
        return (T) value;
    }
}
