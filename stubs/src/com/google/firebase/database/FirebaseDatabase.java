// Stand-in for the Firebase Realtime Database client (not the real library): reads its tree from a
// local JSON file, see DatabaseReference.
package com.google.firebase.database;

public final class FirebaseDatabase {
  private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

  private FirebaseDatabase() {
  }

  public static FirebaseDatabase getInstance() {
    return INSTANCE;
  }

  public DatabaseReference getReference() {
    return new DatabaseReference("");
  }
}
