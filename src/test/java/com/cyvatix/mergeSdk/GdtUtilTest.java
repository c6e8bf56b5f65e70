/*
 * Checks GdtUtil through the lines it logs under the GDTAction tag. With READ_PHONE_STATE granted,
 * init and each report log in order. Without the permission, or with an empty secret key, nothing
 * is logged. A registering sign-in makes init report REGISTER.
 */
package com.cyvatix.mergeSdk;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cyvatix.mergeSdk.backend.SdkBackend;
import com.cyvatix.mergeSdk.merge.SdkCore;
import com.cyvatix.mergeSdk.merge.utils.GdtUtil;
import com.cyvatix.mergeSdk.merge.utils.Md5Util;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GdtUtilTest {

  private Activity activity;
  private GdtUtil gdt;

  @Before
  public void setUp() throws Exception {
    // Clears the private static singleton, so each test gets a GdtUtil that an earlier test has
    // not initialised.
    Field instance = GdtUtil.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    gdt = GdtUtil.getInstance();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Both flags are 0, so init logs no REGISTER line unless a test signs in again.
    SdkCore.getInstance().setSdkToken(new SDKToken("1", "1", "u", "u", "t", 0, 0, ""));
    // Drops the log lines from setUp and from earlier tests.
    ShadowLog.clear();
  }

  private static List<String> gdtLog() {
    return ShadowLog.getLogsForTag("GDTAction").stream().map(log -> log.msg).collect(Collectors.toList());
  }

  /**
   * The outer_action_id that most reports are expected to carry is the MD5 of the OAID.
   */
  private static String outerId() {
    return "{\"outer_action_id\":\"" + Md5Util.md5(CyvaTixApplication.getOaid()) + "\"}";
  }

  @Test
  public void initWithThePermissionThenEachReportReachesGdt() {
    shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
    gdt.init(activity, "set-1", "key-1");
    gdt.reportStartApp();
    gdt.reportAppStay();
    gdt.reportPurchase("6.00", "o-1");
    gdt.reportCheckout("o-1", "gem", "p-1", 600, "CNY", true);
    gdt.updateLevel(3);
    gdt.createRole("r-1");
    // reportAppStay reuses START_APP with length_of_stay 1 placed before the outer ID;
    // substring(1) drops outerId's opening brace so the two join into one object. reportPurchase
    // sends the order ID instead of the OAID hash.
    assertEquals(Arrays.asList("init set-1", "START_APP " + outerId(),
        "START_APP {\"length_of_stay\":1," + outerId().substring(1), "PURCHASE {\"value\":\"6.00\",\"outer_action_id\":\"o-1\"}",
        "COMPLETE_ORDER o-1 gem p-1 600 true CNY CNY true", "UPDATE_LEVEL 3", "CREATE_ROLE r-1"), gdtLog());
  }

  @Test
  public void initWithoutThePermissionAsksForItAndReportsNothing() {
    gdt.init(activity, "set-1", "key-1");
    gdt.reportStartApp();
    assertEquals(READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    assertEquals(Collections.emptyList(), gdtLog());
  }

  @Test
  public void anEmptySecretKeyStopsInit() {
    shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
    // With "" as the secret key, even the init line is missing.
    gdt.init(activity, "set-1", "");
    gdt.reportStartApp();
    assertEquals(Collections.emptyList(), gdtLog());
  }

  @Test
  public void initAfterARegisteringSignInReportsRegister() throws Exception {
    SdkBackend backend = SdkBackend.start();
    // A new name makes the token carry isReg 1, and it replaces the setUp token in SdkCore; the
    // backend is stopped before GDT runs.
    SdkRequestTest.signIn("new-player", "pw");
    backend.stop();
    shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
    gdt.init(activity, "set-1", "key-1");
    assertEquals(Arrays.asList("init set-1", "REGISTER " + outerId()), gdtLog());
  }
}
