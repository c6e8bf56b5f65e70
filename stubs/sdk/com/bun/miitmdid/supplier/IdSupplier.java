// Stand-in for the MSA device-identifier SDK's supplier (not here).
package com.bun.miitmdid.supplier;

public interface IdSupplier {

  String getOAID();

  void shutDown();
}
