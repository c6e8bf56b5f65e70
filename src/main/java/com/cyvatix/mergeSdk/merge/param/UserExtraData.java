/*
 * Mutable holder for a role's details, which the game fills and passes to submitRole. The class
 * checks nothing, so unset ints and roleCTime stay 0 and unset strings stay null. In
 * SdkRequestTest only roleID is set, and the request still succeeds.
 */
package com.cyvatix.mergeSdk.merge.param;

public class UserExtraData {

  /**
   * No values for it are defined here, and it stays 0 unless set.
   */
  private int dataType;
  private String userID;
  private int payLevel;
  private String roleID;
  private String roleName;
  private int roleLevel;
  private long roleCTime;
  private String serverID;
  private String serverName;

  public int getDataType() {
    return dataType;
  }

  public void setDataType(int dataType) {
    this.dataType = dataType;
  }

  public String getUserID() {
    return userID;
  }

  public void setUserID(String userID) {
    this.userID = userID;
  }

  public int getPayLevel() {
    return payLevel;
  }

  public void setPayLevel(int payLevel) {
    this.payLevel = payLevel;
  }

  public String getRoleID() {
    return roleID;
  }

  public void setRoleID(String roleID) {
    this.roleID = roleID;
  }

  public String getRoleName() {
    return roleName;
  }

  public void setRoleName(String roleName) {
    this.roleName = roleName;
  }

  public int getRoleLevel() {
    return roleLevel;
  }

  public void setRoleLevel(int roleLevel) {
    this.roleLevel = roleLevel;
  }

  public long getRoleCTime() {
    return roleCTime;
  }

  public void setRoleCTime(long roleCTime) {
    this.roleCTime = roleCTime;
  }

  public String getServerID() {
    return serverID;
  }

  public void setServerID(String serverID) {
    this.serverID = serverID;
  }

  public String getServerName() {
    return serverName;
  }

  public void setServerName(String serverName) {
    this.serverName = serverName;
  }
}
