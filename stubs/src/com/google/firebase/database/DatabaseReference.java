// Stand-in for the Firebase Realtime Database DatabaseReference (not the real library). Each
// addChildEventListener reads the JSON file named by the system property firebase.database.json
// (default stubs/firebase/database.json) and, after returning, posts to the main looper one
// onChildAdded per child at this path, in file order (nothing for a missing path), or onCancelled
// when the file can't be read. Later changes to the file are not delivered. A listener removed
// with removeEventListener gets no further calls.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public final class DatabaseReference {
  private static final Set<ChildEventListener> attached =
      Collections.synchronizedSet(new HashSet<ChildEventListener>());
  private final String path;

  DatabaseReference(String path) {
    this.path = path;
  }

  public DatabaseReference child(String childPath) {
    return new DatabaseReference(path.isEmpty() ? childPath : path + "/" + childPath);
  }

  public ChildEventListener addChildEventListener(final ChildEventListener listener) {
    attached.add(listener);
    Handler main = new Handler(Looper.getMainLooper());
    final JSONObject node;
    try {
      String file = System.getProperty("firebase.database.json", "stubs/firebase/database.json");
      Object found = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
      for (String key : path.split("/")) {
        if (!key.isEmpty() && found instanceof JSONObject) {
          found = ((JSONObject) found).opt(key);
        }
      }
      node = found instanceof JSONObject ? (JSONObject) found : new JSONObject();
    } catch (Exception e) {
      main.post(new Runnable() {
        @Override
        public void run() {
          if (attached.contains(listener)) listener.onCancelled(new DatabaseError());
        }
      });
      return listener;
    }
    main.post(new Runnable() {
      @Override
      public void run() {
        String previous = null;
        for (Iterator<String> keys = node.keys(); keys.hasNext() && attached.contains(listener); ) {
          String key = keys.next();
          listener.onChildAdded(new DataSnapshot(node.opt(key)), previous);
          previous = key;
        }
      }
    });
    return listener;
  }

  public void removeEventListener(ChildEventListener listener) {
    attached.remove(listener);
  }
}
