// Stand-in for the Firebase Realtime Database DatabaseError (not the real library).
package com.google.firebase.database;

public final class DatabaseError {
}
