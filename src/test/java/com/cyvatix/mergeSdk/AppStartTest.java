/*
 * Robolectric tests of start-up: the application built from the manifest must be
 * CyvaTixApplication, and its onCreate must have filled SdkCore and the OAID. PrefsStore must keep
 * a value across instances while ignoring a null key.
 */
package com.cyvatix.mergeSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.cyvatix.mergeSdk.merge.SdkCore;
import com.cyvatix.mergeSdk.merge.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test
  public void startReadsTheSettingsAndTheOaid() {
    Application app = RuntimeEnvironment.getApplication();
    assertTrue(app instanceof CyvaTixApplication);
    SdkCore core = SdkCore.getInstance();
    assertSame(app, core.getContext());
    // These values match cyvatix_sdk.properties in the assets and the build's versionName.
    assertEquals(1001, core.getAppId());
    assertEquals("15", core.getSdkChannelId());
    assertEquals(4, core.getCheckPaySubChannelId());
    assertEquals("1.0.0", core.getGameVersion());
    String[] oaid = new String[1];
    // Asks the OAID SDK again and compares, so the stored value must be the one its supplier
    // gives.
    MdidSdkHelper.InitSdk(app, true, (isSupport, supplier) -> oaid[0] = supplier.getOAID());
    assertEquals(oaid[0], CyvaTixApplication.getOaid());
    assertTrue(CyvaTixApplication.isSupportOaid());
  }

  @Test
  public void prefsStoreReadsBackAStringAndIgnoresANullKey() {
    Application app = RuntimeEnvironment.getApplication();
    new PrefsStore(app, "game").putString("server", "s1");
    new PrefsStore(app, "game").putString(null, "s2");
    assertEquals("s1", new PrefsStore(app, "game").getString("server", null));
    // Mode 0 is MODE_PRIVATE, and a single entry shows that the null-key write stored nothing.
    assertEquals(1, app.getSharedPreferences("game", 0).getAll().size());
  }
}
