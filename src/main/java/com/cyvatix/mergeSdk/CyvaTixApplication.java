/*
 * Sets the app up at start: onCreate hands the context to the SdkCore singleton first, then asks
 * OaidHelper for the OAID, and its callback fills the static field that getOaid returns.
 */
package com.cyvatix.mergeSdk;

import android.app.Application;

import com.cyvatix.mergeSdk.merge.SdkCore;
import com.cyvatix.mergeSdk.merge.utils.OaidHelper;

public class CyvaTixApplication extends Application {

  /**
   * Empty until the OaidHelper callback runs, so an early reader can see the empty value.
   */
  private static String oaid = "";
  /**
   * Changed only through setIsSupportOaid, and false until then.
   */
  private static boolean isSupportOaid;

  @Override
  public void onCreate() {
    super.onCreate();
    SdkCore.getInstance().init(this);
    new OaidHelper(id -> oaid = id).initOaid(this);
  }

  public static String getOaid() {
    return oaid;
  }

  public static boolean isSupportOaid() {
    return isSupportOaid;
  }

  public static void setIsSupportOaid(boolean isSupport) {
    isSupportOaid = isSupport;
  }
}
