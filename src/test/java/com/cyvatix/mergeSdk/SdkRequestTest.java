/*
 * Drives SdkRequest against a fresh SdkBackend in each test and checks both the answers and what
 * the server received. The path takes the form service/1001/15/n, with n 1 for init and role, 2
 * for sign-in and login, 3 for order and pay, and 4 for checkPay; the JSON body is checked too.
 * The tests also check what SdkCore keeps after each call and that login and check data stay out
 * of the CyvaTixSDK log.
 */
package com.cyvatix.mergeSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvatix.mergeSdk.backend.SdkBackend;
import com.cyvatix.mergeSdk.merge.SdkCore;
import com.cyvatix.mergeSdk.merge.param.OrderParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;
import com.cyvatix.mergeSdk.merge.verify.SdkRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkRequestTest {

  private SdkBackend backend;

  /**
   * Each test gets a new backend, so the accounts and the order count start empty.
   */
  @Before
  public void startBackend() throws Exception {
    backend = SdkBackend.start();
  }

  @After
  public void stopBackend() throws Exception {
    backend.stop();
  }

  /**
   * Package-private so that GdtUtilTest can sign in. The names go into the JSON unescaped, so they
   * must contain no quotes or backslashes.
   */
  static SDKToken signIn(String user, String pwd) {
    return SdkRequest.signIn("{\"user\":\"" + user + "\",\"pwd\":\"" + pwd + "\"}");
  }

  /**
   * Searches every CyvaTixSDK log line for the text; the tests use it to show that a value was not
   * logged.
   */
  private static boolean logged(String text) {
    return ShadowLog.getLogsForTag("CyvaTixSDK").stream().anyMatch(log -> log.msg.contains(text));
  }

  private static OrderParams order(String productID) {
    OrderParams order = new OrderParams();
    order.setProductID(productID);
    order.setMergeOrder("{\"gameOrder\":\"g-1\"}");
    order.setYsdkLoginData("ysdk-login");
    return order;
  }

  @Test
  public void initIsAnsweredForTheAppAndChannel() throws Exception {
    assertEquals(1, new JSONObject(SdkRequest.init()).getInt("code"));
    assertEquals("usinit/1001/15/1", backend.lastPath());
    assertEquals("1.0.0", backend.lastBody().getString("usGameVersion"));
    assertEquals(CyvaTixApplication.getOaid(), backend.lastBody().getString("oaid"));
  }

  @Test
  public void signInRegistersANewUserAndARefusalKeepsTheLastToken() {
    SDKToken token = signIn("ann", "pw1");
    assertTrue(token.isSuc());
    assertEquals("ann", token.getUsername());
    // isReg is 1 because ann is new to this backend.
    assertEquals(1, token.getIsReg());
    assertEquals("ussignin/1001/15/2", backend.lastPath());
    SDKToken refused = signIn("ann", "other");
    assertFalse(refused.isSuc());
    assertEquals("wrong password", refused.getMsg());
    // The refused call leaves the earlier token in SdkCore.
    assertEquals(token.getToken(), SdkCore.getInstance().getToken());
  }

  @Test
  public void loginTakesTheChannelUser() {
    SDKToken token = SdkRequest.login("channel-7");
    assertTrue(token.isSuc());
    assertEquals("channel-7", token.getUsername());
    assertEquals(token.getUserID(), SdkCore.getInstance().getUserId());
    assertEquals("uslogin/1001/15/2", backend.lastPath());
    assertFalse(logged("channel-7"));
  }

  @Test
  public void createOrderAndSubmitPaySendTheTokenAndYsdkLoginData() throws Exception {
    SDKToken token = signIn("bob", "pw");
    JSONObject created = new JSONObject(SdkRequest.createOrder(order("gem-1")));
    assertEquals("usorder/1001/15/3", backend.lastPath());
    assertEquals(token.getToken(), backend.lastBody().getString("token"));
    assertEquals("ysdk-login", backend.lastBody().getString("ysdkLoginData"));
    // The first order's ID is the appId path segment 1001 followed by 100001 plus the number of
    // earlier orders, 0 here, which gives 1001100001.
    assertEquals("1001100001", created.getJSONObject("data").getString("orderID"));
    JSONObject payed = new JSONObject(SdkRequest.submitPay(order("gem-2")));
    assertEquals("uspay/1001/15/3", backend.lastPath());
    assertEquals("gem-2", backend.lastBody().getString("productID"));
    assertEquals("ysdk-login", backend.lastBody().getString("ysdkLoginData"));
    assertEquals(token.getUserID(), payed.getJSONObject("data").getString("userID"));
  }

  @Test
  public void checkPayAnswersUnpaidUntilTheOrderIsPaid() throws Exception {
    signIn("cy", "pw");
    String orderID = new JSONObject(SdkRequest.createOrder(order("gem-1"))).getJSONObject("data").getString("orderID");
    // checkPay takes the login data from SdkCore, not from the order, and sends it inside
    // extension as JSON text.
    SdkCore.getInstance().setYsdkLoginData("ysdk-check");
    assertEquals("not paid", new JSONObject(SdkRequest.checkPay(orderID, 1)).getString("msg"));
    assertEquals("uscheckpay/1001/15/4", backend.lastPath());
    assertEquals("ysdk-check", new JSONObject(backend.lastBody().getString("extension")).getString("ysdkLoginData"));
    assertFalse(logged("ysdk-check"));
    // Only after markPaid does the same check answer code 1.
    backend.markPaid(orderID);
    assertEquals(1, new JSONObject(SdkRequest.checkPay(orderID, 1)).getInt("code"));
  }

  @Test
  public void submitRoleGoesByTheSdkChannelWithTheUser() throws Exception {
    SDKToken token = signIn("dee", "pw");
    UserExtraData role = new UserExtraData();
    role.setRoleID("r-9");
    JSONObject answer = new JSONObject(SdkRequest.submitRole(role));
    assertEquals("usrole/1001/15/1", backend.lastPath());
    assertEquals(token.getUserID(), backend.lastBody().getString("userID"));
    assertEquals("r-9", answer.getJSONObject("data").getString("roleID"));
  }

  @Test
  public void aServerThatDoesNotAnswerGivesAnEmptyTokenAndAFailedOrder() throws Exception {
    // With the server gone, sign-in gives an empty token whose msg is null, and createOrder
    // returns a fixed failure text instead of throwing.
    backend.stop();
    SDKToken token = signIn("eve", "pw");
    assertFalse(token.isSuc());
    assertNull(token.getMsg());
    assertEquals("下单失败..", SdkRequest.createOrder(order("gem-1")));
  }
}
