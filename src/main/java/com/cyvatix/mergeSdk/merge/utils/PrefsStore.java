/*
 * Thin wrapper over one named SharedPreferences file: reads strings with a caller default and
 * writes them through a single editor created in the constructor.
 */
package com.cyvatix.mergeSdk.merge.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
  private SharedPreferences prefs;
  private SharedPreferences.Editor editor;
  private Context context;

  public PrefsStore(Context context, String fileName) {
    this.context = context;
    prefs = this.context.getSharedPreferences(fileName,
        Context.MODE_APPEND);
    editor = prefs.edit();
  }

  public String getString(String option, String defString) {
    return prefs.getString(option, defString);
  }


  public void putString(String option, String value) {
    // A null key is ignored silently. commit writes synchronously on the calling thread, and its
    // boolean result is discarded.
    if (option != null) {
      editor.putString(option, value);
      editor.commit();
    }
  }

}
