// Stand-in for the MSA device-identifier SDK (not here): it calls back with an OAID made for the device.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.bun.miitmdid.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

  public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
    String device = Build.FINGERPRINT
        + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    String oaid = UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
    listener.OnSupport(true, new IdSupplier() {
      @Override
      public String getOAID() {
        return oaid;
      }

      @Override
      public void shutDown() {
      }
    });
    return 0;
  }
}
