/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which is not
 * served by Maven Central: see FirebaseDatabase.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
