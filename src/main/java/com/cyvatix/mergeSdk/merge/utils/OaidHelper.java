/*
 * Obtains the device OAID through MdidSdkHelper. initOaid starts the library with this object as
 * listener, then records in CyvaTixApplication whether OAID is supported, based on the returned
 * code. The library later calls OnSupport, which reads the OAID, shuts the supplier down and hands
 * the value to the callback.
 */
package com.cyvatix.mergeSdk.merge.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.cyvatix.mergeSdk.CyvaTixApplication;
import com.cyvatix.mergeSdk.merge.log.LogUtil;

public class OaidHelper implements IIdentifierListener {

  /**
   * May be null; OnSupport then reads and shuts down the supplier but delivers nothing.
   */
  private OaidCallback callback;

  public OaidHelper(OaidCallback callback) {
    this.callback = callback;
  }

  private  int initMdid(Context cxt) {
    return MdidSdkHelper.InitSdk(cxt, true, this);
  }

  @Override
  public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
    // A null supplier means the callback is never invoked for this attempt.
    if (idSupplier != null) {
      String oaid = idSupplier.getOAID();
      idSupplier.shutDown();
      //获取oaid
      if (callback != null) {
        callback.onOaid(oaid);
      }
    }
  }

  /**
   * Codes 1008611, 1008612, 1008613 and 1008615 mark OAID unsupported. 1008614 and any other code
   * mark it supported, so a delayed result still counts as supported and the value is expected
   * later through OnSupport.
   */
  public void initOaid(Context cxt) {
    int result = initMdid(cxt);
    if (result == 1008612) {
      LogUtil.d("INIT_ERROR_DEVICE_NOSUPPORT");
      CyvaTixApplication.setIsSupportOaid(false);
    } else if (result == 1008613) {
      LogUtil.d("INIT_ERROR_LOAD_CONFIGFILE");
      CyvaTixApplication.setIsSupportOaid(false);
    } else if (result == 1008611) {
      LogUtil.d("INIT_ERROR_MANUFACTURER_NOSUPPORT");
      CyvaTixApplication.setIsSupportOaid(false);
    } else if (result == 1008614) {
      LogUtil.d("INIT_ERROR_RESULT_DELAY");
      CyvaTixApplication.setIsSupportOaid(true);
    } else if (result == 1008615) {
      LogUtil.d("INIT_HELPER_CALL_ERROR");
      CyvaTixApplication.setIsSupportOaid(false);
    } else {
      LogUtil.d("setIsSupportOaid:" + result);
      CyvaTixApplication.setIsSupportOaid(true);
    }
  }


  public interface OaidCallback {

    void onOaid(@NonNull String oaid);
  }
}
