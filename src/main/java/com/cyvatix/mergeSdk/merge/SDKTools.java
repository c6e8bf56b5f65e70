/*
 * Static device probes with no shared state: identifiers, build strings, network type, known su
 * locations and the light sensor. Each method that takes a Context looks up its own system service
 * on every call.
 */
package com.cyvatix.mergeSdk.merge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;

public class SDKTools {

  private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
      "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};

  public static String getAndroidID(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  @SuppressLint({"MissingPermission", "HardwareIds"})
  public static String getDeviceID(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // Lint's permission warning is suppressed, so the caller must already hold READ_PHONE_STATE,
    // or the platform throws SecurityException.
    return tm.getDeviceId();
  }

  public static String getBrand() {
    return Build.BRAND;
  }

  public static String getModel() {
    return Build.MODEL;
  }

  public static String getVersion() {
    return Build.VERSION.RELEASE;
  }

  public static boolean isWifi(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm.getActiveNetworkInfo();
    // No active network gives null and so false, and mobile data or Ethernet also give false.
    return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  public static boolean isRoot() {
    // Stops at the first listed path that exists; only existence is checked, and the file is never
    // run.
    for (String path : SU_PATHS) {
      if (new File(path).exists()) {
        return true;
      }
    }
    return false;
  }

  /** No light sensor, as on an emulator. */
  public static boolean notHasLightSensorManager(Context context) {
    SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    return sm.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
  }
}
