package com.example.coolwearble.entity;

import java.util.HashMap;
import java.util.Map;

/** The map that each event hands to Flutter; toMap() gives a copy as it stands when sent. */
public class ConstraintsMap {
  private final Map<String, Object> mMap = new HashMap<>();

  public void putString(String key, String value) {
    mMap.put(key, value);
  }

  public void putInt(String key, int value) {
    mMap.put(key, value);
  }

  public void putMap(String key, Map<String, Object> value) {
    mMap.put(key, value);
  }

  public Map<String, Object> toMap() {
    return new HashMap<>(mMap);
  }
}
