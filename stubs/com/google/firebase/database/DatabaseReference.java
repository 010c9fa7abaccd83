/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database): a path in the
 * in-memory database of FirebaseDatabase.
 */
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase database;

    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        // No key check here; Firebase throws on '.', '#', '$', '[' or ']'.
        return new DatabaseReference(database, path.isEmpty() ? name : path + "/" + name);
    }

    /**
     * Stores the value (an object, a number, a string; null removes the path) and tells the
     * listeners at, above and below the path.
     */
    public void setValue(Object value) {
        database.write(path, value);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, false);
    }

    /**
     * The listener hears the value now and again after every later change at, above or below the path.
     */
    public void addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, true);
    }
}
