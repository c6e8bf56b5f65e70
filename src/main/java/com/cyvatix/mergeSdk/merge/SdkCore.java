/*
 * Keeps process-wide SDK state: init stores the Context and loads cyvatix_sdk.properties from
 * assets, the app and channel getters read those settings, and the login getters read whichever
 * SDKToken was set last. init must run before any call that uses the context, or that call fails
 * on a null context; CyvaTixApplication calls it from onCreate.
 */
package com.cyvatix.mergeSdk.merge;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SdkCore {

  private static final String SETTINGS_FILE = "cyvatix_sdk.properties";

  /**
   * Created by the first getInstance call and kept for the life of the process.
   */
  private static SdkCore instance;

  private Context context;
  private final Properties settings = new Properties();
  /**
   * Starts empty, so before any login getToken and getUserId give null and both flags give 0.
   */
  private SDKToken sdkToken = new SDKToken();
  private String ysdkLoginData;

  public static SdkCore getInstance() {
    if (instance == null) {
      instance = new SdkCore();
    }
    return instance;
  }

  public void init(Context context) {
    this.context = context;
    try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
      settings.load(in);
    } catch (IOException e) {
      LogUtil.e("settings not read: " + e);
    }
  }

  public Context getContext() {
    return context;
  }

  public String getUdid() {
    return SDKTools.getAndroidID(context);
  }

  public String getSdkVersion() {
    return settings.getProperty("sdkVersion");
  }

  public String getGameVersion() {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // An unknown package name gives "" instead of an exception.
      return "";
    }
  }

  public int getAppId() {
    return intSetting("appId");
  }

  public String getAppKey() {
    return settings.getProperty("appKey");
  }

  public String getSdkChannelId() {
    return settings.getProperty("sdkChannelID");
  }

  public String getSubChannelId() {
    return settings.getProperty("subChannelID");
  }

  public int getLoginChannelId() {
    return intSetting("loginChannelID");
  }

  public int getLoginSubChannelId() {
    return intSetting("loginSubChannelID");
  }

  public int getPayChannelId() {
    return intSetting("payChannelID");
  }

  public int getPaySubChannelId() {
    return intSetting("paySubChannelID");
  }

  public int getCheckPayChannelId() {
    return intSetting("checkPayChannelID");
  }

  public int getCheckPaySubChannelId() {
    return intSetting("checkPaySubChannelID");
  }

  public boolean useSdkChannelForRole() {
    // Only "true", in any letter case, gives true; a missing key gives false.
    return Boolean.parseBoolean(settings.getProperty("roleBySdkChannel"));
  }

  private int intSetting(String name) {
    // An absent key reads as "0" and gives 0, and appId=1001 gives 1001; a value that is not a
    // whole number throws NumberFormatException.
    return Integer.parseInt(settings.getProperty(name, "0"));
  }

  /** The last good token of a sign-in or login. */
  public void setSdkToken(SDKToken sdkToken) {
    this.sdkToken = sdkToken;
  }

  public String getToken() {
    return sdkToken.getToken();
  }

  public String getUserId() {
    return sdkToken.getUserID();
  }

  public int getGdtRegisterFlag() {
    return sdkToken.getIsReg();
  }

  public int getGdtStayFlag() {
    return sdkToken.getIsNextDayLogin();
  }

  public String getYsdkLoginData() {
    return ysdkLoginData;
  }

  public void setYsdkLoginData(String ysdkLoginData) {
    this.ysdkLoginData = ysdkLoginData;
  }
}
