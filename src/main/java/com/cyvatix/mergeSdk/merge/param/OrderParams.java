/*
 * Mutable bag of an order's fields with plain getters and setters. Nothing is checked or derived,
 * so unset ints stay 0 and unset strings stay null. In SdkRequestTest, createOrder and submitPay
 * send productID and ysdkLoginData from it as they are.
 */
package com.cyvatix.mergeSdk.merge.param;

public class OrderParams {

  /**
   * The tests fill it with JSON text such as {"gameOrder":"g-1"}.
   */
  private String mergeOrder;
  /**
   * Separate from the ysdkLoginData in SdkCore: in SdkRequestTest this value goes out with
   * createOrder and submitPay, while checkPay takes the one in SdkCore.
   */
  private String ysdkLoginData;
  private String uid;
  /**
   * No link between nums, money and total is enforced; GameExample sets them to 1, 600 and 600.
   */
  private int nums;
  private int money;
  private int total;
  private int payLevel;
  private String gameOrder;
  private String productID;
  private String productName;
  private String roleID;
  private String roleName;
  private int roleLevel;
  private String serverID;
  private String serverName;
  private String notifyUrl;
  private String extension;

  public String getMergeOrder() {
    return mergeOrder;
  }

  public void setMergeOrder(String mergeOrder) {
    this.mergeOrder = mergeOrder;
  }

  public String getYsdkLoginData() {
    return ysdkLoginData;
  }

  public void setYsdkLoginData(String ysdkLoginData) {
    this.ysdkLoginData = ysdkLoginData;
  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public int getNums() {
    return nums;
  }

  public void setNums(int nums) {
    this.nums = nums;
  }

  public int getMoney() {
    return money;
  }

  public void setMoney(int money) {
    this.money = money;
  }

  public int getTotal() {
    return total;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  public int getPayLevel() {
    return payLevel;
  }

  public void setPayLevel(int payLevel) {
    this.payLevel = payLevel;
  }

  public String getGameOrder() {
    return gameOrder;
  }

  public void setGameOrder(String gameOrder) {
    this.gameOrder = gameOrder;
  }

  public String getProductID() {
    return productID;
  }

  public void setProductID(String productID) {
    this.productID = productID;
  }

  public String getProductName() {
    return productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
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

  public String getNotifyUrl() {
    return notifyUrl;
  }

  public void setNotifyUrl(String notifyUrl) {
    this.notifyUrl = notifyUrl;
  }

  public String getExtension() {
    return extension;
  }

  public void setExtension(String extension) {
    this.extension = extension;
  }

  /**
   * Unset fields print as null or 0, so an order with only productID gem-1 prints "...nums=0, ...,
   * productID=gem-1, productName=null, ...".
   */
  @Override
  public String toString() {
    // the channel's login data is left out of the log
    return "OrderParams{mergeOrder=" + mergeOrder + ", uid=" + uid + ", nums=" + nums
        + ", money=" + money + ", total=" + total + ", payLevel=" + payLevel + ", gameOrder=" + gameOrder
        + ", productID=" + productID + ", productName=" + productName + ", roleID=" + roleID
        + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", serverID=" + serverID
        + ", serverName=" + serverName + ", notifyUrl=" + notifyUrl + ", extension=" + extension + "}";
  }
}
