/*
 * Builds and sends the signed server calls for init, sign-in, login, role submission, order
 * creation, payment submission and payment check. Each method fills a JSONObject with device
 * fields and channel ids plus call-specific data, and builds a path of service name, app id,
 * channel id and sub-channel id. It signs the path, JSON text and app key together with MD5,
 * lowercased, and posts the JSON and sign through HttpUtils. Sign-in and login responses pass
 * through parseToken, which stores a successful token in SdkCore. createOrder, submitPay and
 * submitRole send that stored token, so they rely on an earlier successful login.
 */
package com.cyvatix.mergeSdk.merge.verify;

import android.text.TextUtils;

import com.cyvatix.mergeSdk.CyvaTixApplication;
import com.cyvatix.mergeSdk.merge.OSUtils;
import com.cyvatix.mergeSdk.merge.SDKTools;
import com.cyvatix.mergeSdk.merge.SdkCore;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.OrderParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.utils.HttpUtils;
import com.cyvatix.mergeSdk.merge.utils.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkRequest {

  /**
   * data must be JSON holding "user" and "pwd". A missing key throws JSONException, which is
   * caught below and yields an empty SDKToken.
   */
  public static SDKToken signIn(String data) {
    SDKToken sdkToken;
    try {
      JSONObject origJo = new JSONObject(data);
      JSONObject authParams = new JSONObject();
      authParams.put("udid", SdkCore.getInstance().getUdid());
      authParams.put("usSdkVersion", SdkCore.getInstance().getSdkVersion());
      authParams.put("oaid", CyvaTixApplication.getOaid());
      authParams.put("brand", SDKTools.getBrand());
      authParams.put("model", SDKTools.getModel());
      authParams.put("mobileVersion", SDKTools.getVersion());
      authParams.put("isWifi", SDKTools.isWifi(SdkCore.getInstance().getContext()));
      authParams.put("romType", OSUtils.getRomType());
      authParams.put("isRoot", SDKTools.isRoot());
      authParams.put("user", origJo.getString("user"));
      authParams.put("pwd", origJo.getString("pwd"));
      authParams.put("sdkChannelID", SdkCore.getInstance().getSdkChannelId());
      authParams.put("subChannelID", SdkCore.getInstance().getSubChannelId());
      StringBuilder urlBuilder = new StringBuilder();
      String paramsTmp = "ussignin" + "/" + SdkCore.getInstance().getAppId() + "/" + SdkCore.getInstance()
          .getLoginChannelId() + "/" + SdkCore.getInstance().getLoginSubChannelId();
      String url = "https://ussignin.gamesdk.example/" + paramsTmp;
      LogUtil.d("url：" + url);
      // The sign input is the path, then the JSON's toString, then the app key. For path
      // "ussignin/A/L/S" and key K, the hash covers "ussignin/A/L/S{...json...}K". Any field added
      // to authParams after this point would be posted but not signed.
      urlBuilder.append(paramsTmp).append(authParams).append(SdkCore.getInstance().getAppKey());
      String sign = Md5Util.md5(urlBuilder.toString()).toLowerCase();
      // the password is left out of the log
      JSONObject logParams = new JSONObject(authParams.toString());
      logParams.remove("pwd");
      LogUtil.e("authParams:" + logParams);
      String resp = HttpUtils.post(url, authParams, sign);
      sdkToken = parseToken(resp);
    } catch (Exception e) {
      e.printStackTrace();
      sdkToken = new SDKToken();
    }

    return sdkToken;
  }

  /**
   * Same flow as signIn, but the channel's login extension string replaces the user and password
   * fields.
   */
  public static SDKToken login(String extension) {
    SDKToken sdkToken;
    try {
      JSONObject authParams = new JSONObject();
      authParams.put("udid", SdkCore.getInstance().getUdid());
      authParams.put("usSdkVersion", SdkCore.getInstance().getSdkVersion());
      authParams.put("oaid", CyvaTixApplication.getOaid());
      authParams.put("brand", SDKTools.getBrand());
      authParams.put("model", SDKTools.getModel());
      authParams.put("mobileVersion", SDKTools.getVersion());
      authParams.put("isWifi", SDKTools.isWifi(SdkCore.getInstance().getContext()));
      authParams.put("romType", OSUtils.getRomType());
      authParams.put("isRoot", SDKTools.isRoot());
      authParams.put("extension", extension);
      authParams.put("sdkChannelID", SdkCore.getInstance().getSdkChannelId());
      authParams.put("subChannelID", SdkCore.getInstance().getSubChannelId());
      StringBuilder urlBuilder = new StringBuilder();
      String paramsTmp = "uslogin" + "/" + SdkCore.getInstance().getAppId() + "/" + SdkCore.getInstance()
          .getLoginChannelId() + "/" + SdkCore.getInstance().getLoginSubChannelId();
      String url = "https://uslogin.gamesdk.example/" + paramsTmp;
      LogUtil.d("url：" + url);
      LogUtil.d("subChannelID：" + SdkCore.getInstance().getLoginSubChannelId());
      urlBuilder.append(paramsTmp).append(authParams).append(SdkCore.getInstance().getAppKey());
      String sign = Md5Util.md5(urlBuilder.toString()).toLowerCase();
      // the channel's login data is left out of the log
      JSONObject logParams = new JSONObject(authParams.toString());
      logParams.remove("extension");
      LogUtil.e("authParams:" + logParams);
      String resp = HttpUtils.post(url, authParams, sign);
      sdkToken = parseToken(resp);
    } catch (Exception e) {
      e.printStackTrace();
      sdkToken = new SDKToken();
    }

    return sdkToken;
  }

  public static String checkPay(String orderStr, int payState) {
    String resPayNotify = "";
    try {
      StringBuilder urlBuilder = new StringBuilder();
      JSONObject jsonObject = new JSONObject();
      // payState and the ysdk login data are sent only when the SDK channel id is the string "15"
      // and the pay channel id is the int 15. Otherwise extension is an empty string.
      if (("15".equals(SdkCore.getInstance().getSdkChannelId()) &&
          15 == SdkCore.getInstance().getPayChannelId())) {
        JSONObject extension = new JSONObject();
        extension.put("payState", payState);
        extension.put("ysdkLoginData",
            SdkCore.getInstance().getYsdkLoginData());
        // The nested object is stored as text, so inside the signed JSON it appears as an escaped
        // string, not an object.
        jsonObject.put("extension", extension.toString());
      } else {
        jsonObject.put("extension",
            "");
      }

      jsonObject.put("udid", SdkCore.getInstance().getUdid());
      jsonObject.put("oaid", CyvaTixApplication.getOaid());
      jsonObject.put("brand", SDKTools.getBrand());
      jsonObject.put("model", SDKTools.getModel());
      jsonObject.put("mobileVersion", SDKTools.getVersion());
      jsonObject.put("isWifi", SDKTools.isWifi(SdkCore.getInstance().getContext()));
      jsonObject.put("romType", OSUtils.getRomType());
      jsonObject.put("isRoot", SDKTools.isRoot());
      jsonObject.put("usSdkVersion", SdkCore.getInstance().getSdkVersion());
      jsonObject.put("sdkChannelID", SdkCore.getInstance().getSdkChannelId());
      jsonObject.put("subChannelID", SdkCore.getInstance().getSubChannelId());
      jsonObject.put("orderID", orderStr);
      // This path uses the check-pay channel ids, not the pay or login ids.
      String paramsTmp =
          "uscheckpay" + "/" + SdkCore.getInstance().getAppId() + "/" + SdkCore.getInstance().getCheckPayChannelId() + "/" + SdkCore
              .getInstance().getCheckPaySubChannelId();
      String url = "https://uscheckpay.gamesdk.example/" + paramsTmp;
      LogUtil.d("url：" + url);
      urlBuilder.append(paramsTmp).append(jsonObject).append(SdkCore.getInstance().getAppKey());
      String sign = Md5Util.md5(urlBuilder.toString()).toLowerCase();
      // the channel's login data is left out of the log
      JSONObject logParams = new JSONObject(jsonObject.toString());
      logParams.remove("extension");
      LogUtil.e("payNotifyParams:" + logParams);
      resPayNotify = HttpUtils.post(url, jsonObject, sign);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return resPayNotify;
  }


  public static String createOrder(OrderParams orderParams) {
    LogUtil.e("orderParams:" + orderParams);
    String result;
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("udid", SdkCore.getInstance().getUdid());
      jsonObject.put("usSdkVersion", SdkCore.getInstance().getSdkVersion());
      jsonObject.put("oaid", CyvaTixApplication.getOaid());
      jsonObject.put("brand", SDKTools.getBrand());
      jsonObject.put("model", SDKTools.getModel());
      jsonObject.put("mobileVersion", SDKTools.getVersion());
      jsonObject.put("isWifi", SDKTools.isWifi(SdkCore.getInstance().getContext()));
      jsonObject.put("romType", OSUtils.getRomType());
      jsonObject.put("isRoot", SDKTools.isRoot());
      jsonObject.put("sdkChannelID", SdkCore.getInstance().getSdkChannelId());
      jsonObject.put("subChannelID", SdkCore.getInstance().getSubChannelId());
      jsonObject.put("token", SdkCore.getInstance().getToken());
      jsonObject.put("orderInfo", orderParams.getMergeOrder());

      // Unlike checkPay, this test uses the login channel id, so ysdkLoginData is added when the
      // SDK channel is "15" and the login channel is 15.
      if (("15".equals(SdkCore.getInstance().getSdkChannelId()) &&
          15 == SdkCore.getInstance().getLoginChannelId())) {
        jsonObject.put("ysdkLoginData",
            orderParams.getYsdkLoginData());
      }

      StringBuilder urlBuilder = new StringBuilder();
      // Order creation and submitPay both sign under the pay channel and pay sub-channel ids.
      String paramsTmp =
          "usorder" + "/" + SdkCore.getInstance().getAppId() + "/" + SdkCore.getInstance().getPayChannelId() + "/" + SdkCore
              .getInstance().getPaySubChannelId();
      String url =
          "https://usorder.gamesdk.example/" + paramsTmp;
      LogUtil.d("url：" + url);
      LogUtil.d("url:::" + url);

      urlBuilder.append(paramsTmp).append(jsonObject).append(SdkCore.getInstance().getAppKey());
      String sign = Md5Util.md5(urlBuilder.toString()).toLowerCase();
      result = HttpUtils.post(url, jsonObject, sign);
    } catch (Exception e) {
      e.printStackTrace();
      // A failure returns fixed text rather than a server response, so callers must compare
      // against this string to detect it.
      result = "下单失败..";
    }
    return result;
  }

  /**
   * Sends the order field by field, unlike createOrder's single orderInfo value, and applies the
   * same ysdk condition based on the login channel.
   */
  public static String submitPay(OrderParams orderParams) {
    LogUtil.e("orderParams:" + orderParams);
    String result;
    try {
      JSONObject addOrderParams = new JSONObject();
      addOrderParams.put("udid", SdkCore.getInstance().getUdid());
      addOrderParams.put("usSdkVersion", SdkCore.getInstance().getSdkVersion());
      addOrderParams.put("oaid", CyvaTixApplication.getOaid());
      addOrderParams.put("brand", SDKTools.getBrand());
      addOrderParams.put("model", SDKTools.getModel());
      addOrderParams.put("mobileVersion", SDKTools.getVersion());
      addOrderParams.put("isWifi", SDKTools.isWifi(SdkCore.getInstance().getContext()));
      addOrderParams.put("romType", OSUtils.getRomType());
      addOrderParams.put("isRoot", SDKTools.isRoot());
      addOrderParams.put("sdkChannelID", SdkCore.getInstance().getSdkChannelId());
      addOrderParams.put("subChannelID", SdkCore.getInstance().getSubChannelId());
      addOrderParams.put("uid", orderParams.getUid());
      addOrderParams.put("nums", orderParams.getNums());
      addOrderParams.put("money", orderParams.getMoney());
      addOrderParams.put("total", orderParams.getTotal());
      addOrderParams.put("payLevel", orderParams.getPayLevel());
      addOrderParams.put("gameOrder", orderParams.getGameOrder());
      addOrderParams.put("productID", orderParams.getProductID());
      addOrderParams.put("productName", orderParams.getProductName());
      addOrderParams.put("roleID", orderParams.getRoleID());
      addOrderParams.put("roleName", orderParams.getRoleName());
      addOrderParams.put("roleLevel", orderParams.getRoleLevel());
      addOrderParams.put("serverID", orderParams.getServerID());
      addOrderParams.put("serverName", orderParams.getServerName());
      addOrderParams.put("token", SdkCore.getInstance().getToken());
      addOrderParams.put("notifyUrl", orderParams.getNotifyUrl());
      addOrderParams.put("extension", orderParams.getExtension());

      if (("15".equals(SdkCore.getInstance().getSdkChannelId()) &&
          15 == SdkCore.getInstance().getLoginChannelId())) {
        addOrderParams.put("ysdkLoginData",
            orderParams.getYsdkLoginData());
      }

      StringBuilder urlBuilder = new StringBuilder();
      String paramsTmp =
          "uspay" + "/" + SdkCore.getInstance().getAppId() + "/" + SdkCore.getInstance().getPayChannelId() + "/" + SdkCore
              .getInstance().getPaySubChannelId();
      String url =
          "https://uspay.gamesdk.example/" + paramsTmp;
      LogUtil.d("url：" + url);

      urlBuilder.append(paramsTmp).append(addOrderParams).append(SdkCore.getInstance().getAppKey());
      String sign = Md5Util.md5(urlBuilder.toString()).toLowerCase();
      result = HttpUtils.post(url, addOrderParams, sign);
    } catch (Exception e) {
      e.printStackTrace();
      result = "下单失败..";
    }
    return result;
  }

  public static String submitRole(UserExtraData extraData) {
    // This mutates the caller's object: userID is replaced by SdkCore's user id before being read
    // into the request.
    extraData.setUserID(SdkCore.getInstance().getUserId());
    String result;
    try {
      JSONObject submitParams = new JSONObject();
      submitParams.put("udid", SdkCore.getInstance().getUdid());
      submitParams.put("usSdkVersion", SdkCore.getInstance().getSdkVersion());
      submitParams.put("oaid", CyvaTixApplication.getOaid());
      submitParams.put("brand", SDKTools.getBrand());
      submitParams.put("model", SDKTools.getModel());
      submitParams.put("mobileVersion", SDKTools.getVersion());
      submitParams.put("isWifi", SDKTools.isWifi(SdkCore.getInstance().getContext()));
      submitParams.put("romType", OSUtils.getRomType());
      submitParams.put("isRoot", SDKTools.isRoot());
      submitParams.put("sdkChannelID", SdkCore.getInstance().getSdkChannelId());
      submitParams.put("subChannelID", SdkCore.getInstance().getSubChannelId());
      submitParams.put("token", SdkCore.getInstance().getToken());
      submitParams.put("dataType", extraData.getDataType());
      submitParams.put("userID", extraData.getUserID());
      submitParams.put("payLevel", extraData.getPayLevel());
      submitParams.put("roleID", extraData.getRoleID());
      submitParams.put("roleName", extraData.getRoleName());
      submitParams.put("roleLevel", extraData.getRoleLevel());
      submitParams.put("roleCreateTime", extraData.getRoleCTime());
      submitParams.put("serverID", extraData.getServerID());
      submitParams.put("serverName", extraData.getServerName());
      StringBuilder urlBuilder = new StringBuilder();
      String paramsTmp;
      // The role path uses either the SDK channel ids or the login channel ids, as SdkCore
      // decides; the chosen path is also part of the signed string.
      if (SdkCore.getInstance().useSdkChannelForRole()) {
        paramsTmp =
            "usrole" + "/" + SdkCore.getInstance().getAppId() + "/" + SdkCore.getInstance().getSdkChannelId() + "/" + SdkCore
                .getInstance().getSubChannelId();
      } else {
        paramsTmp =
            "usrole" + "/" + SdkCore.getInstance().getAppId() + "/" + SdkCore.getInstance().getLoginChannelId() + "/" + SdkCore
                .getInstance().getLoginSubChannelId();
      }
      String url =
          "https://usrole.gamesdk.example/" + paramsTmp;
      LogUtil.d("url：" + url);
      urlBuilder.append(paramsTmp).append(submitParams).append(SdkCore.getInstance().getAppKey());
      String sign = Md5Util.md5(urlBuilder.toString()).toLowerCase();
      // the session token is left out of the log
      JSONObject logParams = new JSONObject(submitParams.toString());
      // Only the logged copy loses the token; the posted and signed object keeps it.
      logParams.remove("token");
      LogUtil.e("submitParams:" + logParams);
      result = HttpUtils.post(url, submitParams, sign);
    } catch (Exception e) {
      e.printStackTrace();
      result = "提交角色信息失败!!";
    }
    return result;
  }

  /**
   * A null or empty response gives a default SDKToken. Only "code" equal to 1 counts as success,
   * because a missing code defaults to 0. On success each data field falls back to a default ("0"
   * for ids, "" for names and token, 0 for the flags), and the token is also stored in SdkCore.
   * For example, {"code":0,"msg":"x"} and {"msg":"x"} both return SDKToken("x"), and unparseable
   * text returns a default token.
   */
  private static SDKToken parseToken(String response) {
    SDKToken sdkToken;
    if (response == null || TextUtils.isEmpty(response)) {
      sdkToken = new SDKToken();
    } else {
      try {
        JSONObject jo = new JSONObject(response);
        int state = jo.optInt("code", 0);
        if (state == 1) {
          JSONObject jd = jo.optJSONObject("data");
          sdkToken = new SDKToken(jd.optString("userID", "0"), jd
              .optString("sdkUserID", "0"), jd.optString(
              "username", ""), jd.optString("sdkUserName", ""),
              jd.optString("token", ""), jd.optInt("isReg", 0), jd
              .optInt("isNextDayLogin", 0), jd.optString("extension", ""));
          SdkCore.getInstance().setSdkToken(sdkToken);
        } else {
          String msg = jo.optString("msg", "验证异常");
          LogUtil.e("auth failed. state = " + state + "; msg = " + msg);
          sdkToken = new SDKToken(msg);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        sdkToken = new SDKToken();
      }
    }
    return sdkToken;
  }

  /**
   * Adds the game version and an isEmulator flag taken from the light-sensor check, and signs
   * under the SDK channel ids. Unlike the other calls, this one returns null on any exception.
   */
  public static String init() {
    String result = null;
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("udid", SdkCore.getInstance().getUdid());
      jsonObject.put("usSdkVersion", SdkCore.getInstance().getSdkVersion());
      jsonObject.put("usGameVersion", SdkCore.getInstance().getGameVersion());
      jsonObject.put("oaid", CyvaTixApplication.getOaid());
      jsonObject.put("brand", SDKTools.getBrand());
      jsonObject.put("model", SDKTools.getModel());
      jsonObject.put("isEmulator", SDKTools.notHasLightSensorManager(SdkCore.getInstance().getContext()));
      jsonObject.put("mobileVersion", SDKTools.getVersion());
      jsonObject.put("isWifi", SDKTools.isWifi(SdkCore.getInstance().getContext()));
      jsonObject.put("romType", OSUtils.getRomType());
      jsonObject.put("isRoot", SDKTools.isRoot());
      jsonObject.put("sdkChannelID", SdkCore.getInstance().getSdkChannelId());
      jsonObject.put("subChannelID", SdkCore.getInstance().getSubChannelId());
      StringBuilder urlBuilder = new StringBuilder();
      String paramsTmp =
          "usinit" + "/" + SdkCore.getInstance().getAppId() + "/" + SdkCore.getInstance().getSdkChannelId() + "/" + SdkCore.getInstance().getSubChannelId();
      String url = "https://usinit.gamesdk.example/" + paramsTmp;
      LogUtil.d("url：" + url);
      urlBuilder.append(paramsTmp).append(jsonObject).append(SdkCore.getInstance().getAppKey());
      String sign = Md5Util.md5(urlBuilder.toString()).toLowerCase();
      LogUtil.e("sign:" + sign);
      LogUtil.e("params:" + jsonObject);
      result = HttpUtils.post(url, jsonObject, sign);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
