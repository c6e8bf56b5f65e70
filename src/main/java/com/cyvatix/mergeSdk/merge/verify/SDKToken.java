/*
 * Holds the result of a sign-in or login and never changes after construction. Only the
 * eight-argument constructor sets suc to true and fills the user fields. The one-argument form
 * keeps a refusal message, and the empty form leaves every field null, false or 0. SdkCore keeps
 * the latest one and reads token, userID and the two flags from it.
 */
package com.cyvatix.mergeSdk.merge.verify;

public class SDKToken {

  private boolean suc;
  private String msg;
  private String userID;
  private String sdkUserID;
  private String username;
  private String sdkUserName;
  private String token;
  /**
   * Int flags; SdkCore hands isReg and isNextDayLogin out as its GDT register and stay flags.
   */
  private int isReg;
  private int isNextDayLogin;
  private String extension;

  /** No answer, or none that could be read. */
  public SDKToken() {
  }

  /** Refused, with the server's msg. */
  public SDKToken(String msg) {
    this.msg = msg;
  }

  public SDKToken(String userID, String sdkUserID, String username, String sdkUserName, String token,
      int isReg, int isNextDayLogin, String extension) {
    this.suc = true;
    this.userID = userID;
    this.sdkUserID = sdkUserID;
    this.username = username;
    this.sdkUserName = sdkUserName;
    this.token = token;
    this.isReg = isReg;
    this.isNextDayLogin = isNextDayLogin;
    this.extension = extension;
  }

  public boolean isSuc() {
    return suc;
  }

  public String getMsg() {
    return msg;
  }

  public String getUserID() {
    return userID;
  }

  public String getSdkUserID() {
    return sdkUserID;
  }

  public String getUsername() {
    return username;
  }

  public String getSdkUserName() {
    return sdkUserName;
  }

  public String getToken() {
    return token;
  }

  public int getIsReg() {
    return isReg;
  }

  public int getIsNextDayLogin() {
    return isNextDayLogin;
  }

  public String getExtension() {
    return extension;
  }
}
