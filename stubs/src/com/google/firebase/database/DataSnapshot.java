// Stand-in for the Firebase Realtime Database DataSnapshot (not the real library): an object node's
// value is a HashMap of its children's values, a leaf's value the plain JSON value.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DataSnapshot {
  private final Object value;

  DataSnapshot(Object json) {
    this.value = toValue(json);
  }

  private static Object toValue(Object json) {
    if (json instanceof JSONObject) {
      HashMap<String, Object> map = new HashMap<>();
      for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
        String key = keys.next();
        map.put(key, toValue(((JSONObject) json).opt(key)));
      }
      return map;
    }
    if (json instanceof JSONArray) {
      ArrayList<Object> list = new ArrayList<>();
      for (int i = 0; i < ((JSONArray) json).length(); i++) {
        list.add(toValue(((JSONArray) json).opt(i)));
      }
      return list;
    }
    return json == JSONObject.NULL ? null : json;
  }

  public boolean exists() {
    return value != null;
  }

  public Object getValue() {
    return value;
  }

  public long getChildrenCount() {
    return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
  }
}
