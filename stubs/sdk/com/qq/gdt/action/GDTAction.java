// Stand-in for the GDT ad-tracking SDK (not here): it sends nothing and writes each call with its data to the log.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

  static final String TAG = "GDTAction";

  public static void init(Context context, String actionSetId, String secretKey) {
    Log.i(TAG, "init " + actionSetId);
  }

  public static void logAction(String actionType, JSONObject actionParam) {
    Log.i(TAG, actionType + " " + actionParam);
  }
}
