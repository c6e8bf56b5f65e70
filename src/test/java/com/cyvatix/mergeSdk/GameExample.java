/*
 * Runs the whole SDK flow once as a game would and prints the answers instead of asserting them. A
 * local SdkBackend serves init, sign-in, channel login, two orders, a pay check and a role.
 * GdtUtil is then run through a refused and a granted permission with its log echoed, and last a
 * PrefsStore value is read back through a new instance.
 */
package com.cyvatix.mergeSdk;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cyvatix.mergeSdk.backend.SdkBackend;
import com.cyvatix.mergeSdk.merge.param.OrderParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.utils.GdtUtil;
import com.cyvatix.mergeSdk.merge.utils.PrefsStore;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;
import com.cyvatix.mergeSdk.merge.verify.SdkRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game's part: `mvn -B test -Dtest=GameExample` calls each job as a game would and prints what it gives. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

  @Test
  public void playTheGame() throws Exception {
    // Started before any SdkRequest call, because it is what answers them.
    SdkBackend backend = SdkBackend.start();
    System.out.println("OAID: " + CyvaTixApplication.getOaid());
    System.out.println("init: " + SdkRequest.init());
    SDKToken token = SdkRequest.signIn("{\"user\":\"player1\",\"pwd\":\"secret\"}");
    System.out.println("signIn: user " + token.getUsername() + ", userID " + token.getUserID() + ", isReg " + token.getIsReg());
    // The same user with another password, so the printed msg is the refusal's.
    System.out.println("signIn, wrong password: " + SdkRequest.signIn("{\"user\":\"player1\",\"pwd\":\"nope\"}").getMsg());
    token = SdkRequest.login("channel-player1");
    System.out.println("login: user " + token.getUsername() + ", userID " + token.getUserID());
    // Keeps the ID of the last order created, the gems-300 one, for checkPay and the GDT reports.
    String orderID = null;
    for (String product : new String[] {"gems-60", "gems-300"}) {
      OrderParams order = new OrderParams();
      order.setProductID(product);
      order.setNums(1);
      order.setMoney(600);
      order.setTotal(600);
      String created = SdkRequest.createOrder(order);
      // A failed answer has no data, so getJSONObject throws and ends the run.
      orderID = new JSONObject(created).getJSONObject("data").getString("orderID");
      System.out.println("createOrder " + product + ": " + created);
      System.out.println("submitPay " + product + ": " + SdkRequest.submitPay(order));
    }
    // Nothing here calls markPaid, so the backend answers that the order is not paid.
    System.out.println("checkPay " + orderID + ": " + SdkRequest.checkPay(orderID, 1));
    UserExtraData role = new UserExtraData();
    role.setRoleID("role-1");
    role.setRoleName("Hero");
    role.setRoleLevel(1);
    System.out.println("submitRole: " + SdkRequest.submitRole(role));
    backend.stop();

    // Robolectric now echoes every Android log line to stdout, and setting this back to null stops
    // the echo.
    ShadowLog.stream = System.out;
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Called before the permission is granted, so GdtUtil asks for READ_PHONE_STATE, which the
    // next line prints.
    GdtUtil.getInstance().init(activity, "action-set-1", "secret-key-1");
    System.out.println("GDT init asked for: " + shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
    // Init runs again once the permission is granted; GdtUtilTest shows reports are logged only
    // after an init that had it.
    GdtUtil.getInstance().init(activity, "action-set-1", "secret-key-1");
    GdtUtil.getInstance().reportStartApp();
    GdtUtil.getInstance().reportRegister();
    GdtUtil.getInstance().reportAppStay();
    GdtUtil.getInstance().reportPurchase("6.00", orderID);
    GdtUtil.getInstance().reportCheckout(orderID, "gems", "gems-300", 600, "CNY", true);
    GdtUtil.getInstance().updateLevel(2);
    GdtUtil.getInstance().createRole("role-1");
    ShadowLog.stream = null;

    PrefsStore prefs = new PrefsStore(activity, "game_settings");
    prefs.putString("lastServer", "s1");
    System.out.println("PrefsStore lastServer: " + new PrefsStore(activity, "game_settings").getString("lastServer", ""));
  }
}
