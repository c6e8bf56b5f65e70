/*
 * Maps the device maker, lowercased, to the name of its ROM family, and gives "OTHER" for any
 * maker not among the five listed.
 */
package com.cyvatix.mergeSdk.merge;

import android.os.Build;

import java.util.Locale;

public class OSUtils {

  /** The ROM that the device's maker ships. */
  public static String getRomType() {
    // Locale.ROOT keeps the lowercasing the same under every device language, so "VIVO" still
    // matches under a Turkish locale.
    switch (Build.MANUFACTURER.toLowerCase(Locale.ROOT)) {
      case "xiaomi":
        return "MIUI";
      case "huawei":
        return "EMUI";
      case "meizu":
        return "FLYME";
      case "oppo":
        return "COLOROS";
      case "vivo":
        return "FUNTOUCH";
      default:
        return "OTHER";
    }
  }
}
