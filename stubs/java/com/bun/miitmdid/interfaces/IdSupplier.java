/*
 * Stand-in for the MSA OAID SDK's id holder (com.bun.miitmdid.interfaces.IdSupplier), which no
 * registry serves: whether the device supports the ids, and the ids themselves.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
