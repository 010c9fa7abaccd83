/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database): the database
 * is held in this process, so a read is never cancelled and nothing makes this error.
 */
package com.google.firebase.database;

public class DatabaseError {
}
