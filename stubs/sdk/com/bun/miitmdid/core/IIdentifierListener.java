// Stand-in for the MSA device-identifier SDK's callback (not here).
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {

  void OnSupport(boolean isSupport, IdSupplier supplier);
}
