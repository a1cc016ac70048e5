// Stand-in for the Firebase Realtime Database DatabaseError (not the real library).
package com.google.firebase.database;

public final class DatabaseError {
  private final String message;

  private DatabaseError(String message) {
    this.message = message;
  }

  public static DatabaseError fromException(Throwable e) {
    return new DatabaseError(String.valueOf(e));
  }

  public String getMessage() {
    return message;
  }
}
