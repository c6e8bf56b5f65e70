// Stand-in for the GDT ad-tracking SDK's action helpers (not here): each call is written to the log.
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {

  public static void onUpdateLevel(int level) {
    Log.i(GDTAction.TAG, "UPDATE_LEVEL " + level);
  }

  public static void onCreateRole(String roleId) {
    Log.i(GDTAction.TAG, "CREATE_ROLE " + roleId);
  }

  public static void onCheckout(String orderId, String productType, String productID, int totalFee,
      boolean virtual, String currencyCode, String currency, boolean success) {
    Log.i(GDTAction.TAG, "COMPLETE_ORDER " + orderId + " " + productType + " " + productID + " " + totalFee
        + " " + virtual + " " + currencyCode + " " + currency + " " + success);
  }
}
