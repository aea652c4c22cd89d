// Stand-in for a Firebase Realtime Database reference (see FirebaseDatabase): listeners are kept, never called.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final String path;
    private final List<ValueEventListener> listeners = new ArrayList<>();

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Takes any name unchecked; Firebase throws on names holding '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String name) {
        return new DatabaseReference(path + "/" + name);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listeners.add(listener);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        return listener;
    }
}
